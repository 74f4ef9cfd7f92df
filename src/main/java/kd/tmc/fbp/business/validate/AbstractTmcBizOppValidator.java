/*
 * Validator base whose getSelector names extra fields to load; a null selector adds none.
 */
package kd.tmc.fbp.business.validate;

import java.util.List;

import kd.bos.entity.validate.AbstractValidator;

/**
 * 现金管理云操作验证器：getSelector给出验证要用的字段
 */
public abstract class AbstractTmcBizOppValidator extends AbstractValidator {

    public abstract List<String> getSelector();
}
