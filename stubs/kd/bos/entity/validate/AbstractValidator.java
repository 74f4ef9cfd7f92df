// Stand-in for the host platform's AbstractValidator.
package kd.bos.entity.validate;

public abstract class AbstractValidator {
}
