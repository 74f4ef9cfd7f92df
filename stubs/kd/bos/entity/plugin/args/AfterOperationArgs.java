// Host platform stand-in.
package kd.bos.entity.plugin.args;

import kd.bos.dataentity.entity.DynamicObject;

public class AfterOperationArgs extends BeginOperationTransactionArgs {

    public AfterOperationArgs(DynamicObject[] dataEntities) {
        super(dataEntities);
    }
}
