/*
 * Declares the calls a plug-in makes on its service. TmcOperationServicePlugInTest expects
 * setOperationVariable and setOperationResult at initialization. The stage calls follow in order,
 * and getOperationResult is read back after each one. afterProcessRollback runs when afterProcess
 * throws.
 */
package kd.tmc.fbp.business.opservice;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperationResult;

/**
 * 现金管理云操作对象：操作插件把每个阶段转交给它
 */
public interface ITmcBizOppService {

    List<String> getSelector();

    void setOperationVariable(Map<String, String> variables);

    void setOperationResult(OperationResult result);

    OperationResult getOperationResult();

    /**
     * This is the only stage that receives the valid extended entities as a List; the later stages
     * receive DynamicObject arrays.
     */
    void beforeProcess(List<ExtendedDataEntity> dataEntities);

    void process(DynamicObject[] dataEntities);

    void beforeCommit(DynamicObject[] dataEntities);

    void handlerException(DynamicObject[] dataEntities);

    void afterProcess(DynamicObject[] dataEntities);

    void afterProcessRollback(DynamicObject[] dataEntities);

    void onReturnOperation(OperationResult result);
}
