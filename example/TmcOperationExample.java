// Plays the host platform: runs one operation through a TmcOperationServicePlugIn subclass.
import java.lang.reflect.Proxy;
import java.util.*;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.*;
import kd.bos.entity.plugin.args.*;
import kd.tmc.fbp.business.opservice.ITmcBizOppService;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;
import kd.tmc.fbp.opplugin.TmcOperationServicePlugIn;

/**
 * Provides one service proxy, one validator and no validator array; main then calls the plug-in's
 * hooks in the host's order.
 */
public class TmcOperationExample extends TmcOperationServicePlugIn {

    /**
     * Each call builds a new proxy with its own kept map, so values set through one proxy are
     * never seen by another.
     */
    public ITmcBizOppService getBizOppService() {
        Map<String, Object> kept = new HashMap<>();
        return (ITmcBizOppService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ITmcBizOppService.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    // Proxy passes null args for no-argument methods such as getSelector and
                    // getOperationResult; every interface method takes at most one argument, so
                    // args[0] is enough.
                    Object arg = args == null ? null : args[0];
                    // Setters only record their argument under the method name, so
                    // setOperationResult's value is what getOperationResult returns later.
                    if (name.startsWith("set")) {
                        kept.put(name, arg);
                    } else if (arg instanceof List) {
                        // beforeProcess is the only method taking a List, so the stored variables
                        // are printed with that stage.
                        System.out.println("variables: " + kept.get("setOperationVariable"));
                        System.out.println(name + ": " + ((List<?>) arg).size() + " entities");
                    } else if (arg instanceof Object[]) {
                        // Array stages print the row count, which is 2 for the rows built in main.
                        System.out.println(name + ": " + ((Object[]) arg).length + " entities");
                    }
                    // Proxy ignores the return value of void methods; getOperationResult returns
                    // whatever setOperationResult stored, or null before that.
                    return name.equals("getSelector") ? Arrays.asList("billno", "amount") : kept.get("setOperationResult");
                });
    }

    public AbstractTmcBizOppValidator getBizOppValidator() {
        return new AbstractTmcBizOppValidator() {
            public List<String> getSelector() {
                // amount is also in the service's selector and is expected to be merged in only
                // once.
                return Arrays.asList("amount", "currency");
            }
        };
    }

    public AbstractTmcBizOppValidator[] getBizOppValidators() {
        // Null means no validator array, which the provider interface allows.
        return null;
    }

    public static void main(String[] args) {
        TmcOperationExample plugIn = new TmcOperationExample();
        PreparePropertysEventArgs properties = new PreparePropertysEventArgs();
        // id keeps first place, and the merged selector keys follow it.
        properties.getFieldKeys().add("id");
        plugIn.onPreparePropertys(properties);
        System.out.println("field keys: " + properties.getFieldKeys());
        AddValidatorsEventArgs validators = new AddValidatorsEventArgs();
        plugIn.onAddValidators(validators);
        System.out.println("validators: " + validators.getValidators().size());
        // initializeOperationResult is expected to hand this same map to setOperationVariable, so
        // the currency entry shows up when beforeProcess prints the variables.
        plugIn.getOption().getVariables().put("currency", "CNY");
        // Must run before the stages, because the service gets its variables and result here.
        plugIn.initializeOperationResult(new OperationResult());
        plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs(
                Arrays.asList(new ExtendedDataEntity(), new ExtendedDataEntity())));
        DynamicObject[] rows = {new DynamicObject(), new DynamicObject()};
        plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(rows));
        plugIn.endOperationTransaction(new EndOperationTransactionArgs(rows));
        plugIn.afterExecuteOperationTransaction(new AfterOperationArgs(rows));
        plugIn.onReturnOperation(new ReturnOperationArgs(plugIn.getOperationResult()));
    }
}
