package kd.tmc.fbp.opplugin;

import kd.tmc.fbp.business.opservice.ITmcBizOppService;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;

/**
 * 现金管理云操作插件：子类提供的云操作对象和验证器，没有的返回null
 */
public interface ITmcOperationServicePlugin {

    ITmcBizOppService getBizOppService();

    AbstractTmcBizOppValidator getBizOppValidator();

    AbstractTmcBizOppValidator[] getBizOppValidators();
}
