// Host platform stand-in.
package kd.bos.entity.plugin.args;

import kd.bos.dataentity.entity.DynamicObject;

public class RollbackOperationArgs extends BeginOperationTransactionArgs {

    public RollbackOperationArgs(DynamicObject[] dataEntitys) {
        super(dataEntitys);
    }

    public DynamicObject[] getDataEntitys() {
        return getDataEntities();
    }
}
