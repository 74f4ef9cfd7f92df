/*
 * Supplies the service and validators; the single validator is expected to be registered ahead of
 * the array's validators.
 */
package kd.tmc.fbp.opplugin;

import kd.tmc.fbp.business.opservice.ITmcBizOppService;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;

/**
 * 子类提供的云操作对象和验证器，没有的返回null
 */
public interface ITmcOperationServicePlugin {

    ITmcBizOppService getBizOppService();

    AbstractTmcBizOppValidator getBizOppValidator();

    AbstractTmcBizOppValidator[] getBizOppValidators();
}
