// Host platform stand-in.
package kd.bos.dataentity.entity;

public class DynamicObject {
}
