/*
 * Ties the platform's operation plug-in lifecycle to one service object and to optional
 * validators, both supplied by subclasses. Field keys that the service and validators ask for are
 * merged into the loaded properties, and the validators are registered for the operation. Each
 * transaction stage is forwarded to the matching service method. The service's result is then
 * copied back into operationResult. The service gets the operation variables and result object in
 * initializeOperationResult, and later stages read that result back from it.
 */
package kd.tmc.fbp.opplugin;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.plugin.args.ReturnOperationArgs;
import kd.bos.entity.plugin.args.RollbackOperationArgs;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.business.opservice.ITmcBizOppService;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;

/**
 * 现金管理云操作插件：本类为基类(模板),固化了接口方法和顺序
 */
public abstract class TmcOperationServicePlugIn extends AbstractOperationServicePlugIn implements ITmcOperationServicePlugin {

    /**
     * Filled on first access by getTmcBizOppService. It stays null while the subclass returns
     * none, and then every hook skips service work.
     */
    private ITmcBizOppService bizOppService = null;

    /**
     * 添加预置属性字段
     **/
    @SdkDeprecated
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        //动态对象包含的字段值
        List<String> lst = e.getFieldKeys();
        // A set, so a key named by both the service and a validator is added once. For example,
        // service ["a","b"] plus validator ["b","c"] adds a, b and c. Keys already in lst are not
        // checked, so one could be added again.
        Set<String> fieldSet = new HashSet<>();
        if (this.getTmcBizOppService() != null) {
            // Reads the field directly because the getter call just above has filled it.
            List<String> svsFieldList = bizOppService.getSelector();
            //获取服务中配置的字段
            if (svsFieldList != null && svsFieldList.size() > 0) {
                fieldSet.addAll(svsFieldList);
            }
        }
        //单个验证器配置字段
        AbstractTmcBizOppValidator oppValidator = this.getBizOppValidator();
        if (oppValidator != null) {
            List<String> vdtFieldList = oppValidator.getSelector();
            if (vdtFieldList != null && vdtFieldList.size() > 0) {
                fieldSet.addAll(vdtFieldList);
            }
        }
        //验证器组配置字段
        AbstractTmcBizOppValidator[] oppValidators = this.getBizOppValidators();
        if (oppValidators != null) {
            for (AbstractTmcBizOppValidator validator : oppValidators) {
                // Each array element is called directly, so a null entry would throw here.
                List<String> vdtFieldList = validator.getSelector();
                if (vdtFieldList != null && vdtFieldList.size() > 0) {
                    fieldSet.addAll(vdtFieldList);
                }
            }
        }

        // Appends to the event's own list in place, which is how the extra fields reach the loaded
        // entities.
        if (fieldSet.size() > 0) {
            lst.addAll(fieldSet);
        }
    }


    /**
     * 添加操作验证器
     **/
    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        AbstractTmcBizOppValidator validator = this.getBizOppValidator();
        if (validator != null) {
            // The single validator is registered ahead of the validator group.
            e.getValidators().add(validator);
        }
        AbstractTmcBizOppValidator[] validators = this.getBizOppValidators();
        if (validators != null) {
            e.getValidators().addAll(Arrays.asList(validators));
        }
    }

    /**
     * 设置现金管理云-云操作对象
     **/
    private ITmcBizOppService getTmcBizOppService() {
        // While the subclass returns null, it is asked again on every call.
        if (this.bizOppService == null) {
            this.bizOppService = this.getBizOppService();
        }
        return this.bizOppService;
    }

    /**
     * 初始化操作结果
     *
     * @param result 操作结果
     */
    @Override
    public void initializeOperationResult(OperationResult result) {
        super.initializeOperationResult(result);
        if (this.getTmcBizOppService() != null) {
            // Gives the service the option variables and the shared result object, which the later
            // stage hooks read back through getOperationResult.
            bizOppService.setOperationVariable(this.getOption().getVariables());
            bizOppService.setOperationResult(result);
        }
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        // Only entities that passed validation are handed to beforeProcess.
        List<ExtendedDataEntity> dataEntity = e.getValidExtDataEntities();
        if (this.getTmcBizOppService() != null) {
            // The result is copied into operationResult only after the call, so a throw leaves the
            // previous value in place.
            bizOppService.beforeProcess(dataEntity);
            //赋值回去
            this.operationResult = bizOppService.getOperationResult();
        }
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        if (this.getTmcBizOppService() != null) {
            bizOppService.process(e.getDataEntities());
            //赋值回去
            this.operationResult = bizOppService.getOperationResult();
        }
    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        super.endOperationTransaction(e);
        if (this.getTmcBizOppService() != null) {
            bizOppService.beforeCommit(e.getDataEntities());
            //赋值回去
            this.operationResult = bizOppService.getOperationResult();
        }
    }


    public void rollbackOperation(RollbackOperationArgs e) {
        if (this.getTmcBizOppService() != null) {
            // The rolled-back entities go to handlerException, and its result is picked up the
            // same way as in the other stages.
            bizOppService.handlerException(e.getDataEntitys());
            //赋值回去
            this.operationResult = bizOppService.getOperationResult();
        }
    }

    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        if (this.getTmcBizOppService() != null) {
            try {
                // If afterProcess throws, afterProcessRollback receives the same entities and the
                // original exception is rethrown, so the failure still reaches the caller.
                bizOppService.afterProcess(e.getDataEntities());
                //赋值回去
                this.operationResult = bizOppService.getOperationResult();
            } catch (Exception e1) {
                bizOppService.afterProcessRollback(e.getDataEntities());
                throw e1;
            }
        }
    }

    public void onReturnOperation(ReturnOperationArgs e) {
        if (this.getTmcBizOppService() != null) {
            // Passes the platform's final result to the service. operationResult is not reassigned
            // at this stage.
            bizOppService.onReturnOperation(e.getOperationResult());
        }
    }

}
