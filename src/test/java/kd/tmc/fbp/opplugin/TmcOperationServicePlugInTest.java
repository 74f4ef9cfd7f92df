package kd.tmc.fbp.opplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.plugin.args.ReturnOperationArgs;
import kd.bos.entity.plugin.args.RollbackOperationArgs;
import kd.tmc.fbp.business.opservice.ITmcBizOppService;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;

public class TmcOperationServicePlugInTest {

    private final Map<String, Object> handed = new HashMap<>();
    private OperationResult returned;
    private RuntimeException failure;
    private int asked;
    private ITmcBizOppService service = (ITmcBizOppService) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {ITmcBizOppService.class}, (proxy, method, args) -> {
                handed.put(method.getName(), args == null ? null : args[0]);
                switch (method.getName()) {
                    case "getSelector":
                        return Arrays.asList("a", "b");
                    case "getOperationResult":
                        return returned = new OperationResult();
                    case "afterProcess":
                        if (failure != null) {
                            throw failure;
                        }
                    default:
                        return null;
                }
            });
    private final DynamicObject[] rows = {new DynamicObject()};
    private final PlugIn plugIn = new PlugIn();

    private class PlugIn extends TmcOperationServicePlugIn {
        AbstractTmcBizOppValidator validator;
        AbstractTmcBizOppValidator[] validators;

        public ITmcBizOppService getBizOppService() {
            asked++;
            return service;
        }

        public AbstractTmcBizOppValidator getBizOppValidator() {
            return validator;
        }

        public AbstractTmcBizOppValidator[] getBizOppValidators() {
            return validators;
        }
    }

    private static AbstractTmcBizOppValidator validator(String... keys) {
        return new AbstractTmcBizOppValidator() {
            public List<String> getSelector() {
                return keys.length == 0 ? null : Arrays.asList(keys);
            }
        };
    }

    @Test
    public void mergesFieldKeysOnce() {
        plugIn.validator = validator("b", "c");
        plugIn.validators = new AbstractTmcBizOppValidator[] {validator("d"), validator()};
        PreparePropertysEventArgs e = new PreparePropertysEventArgs();
        e.getFieldKeys().add("id");
        plugIn.onPreparePropertys(e);
        List<String> keys = e.getFieldKeys();
        assertEquals("id", keys.get(0));
        assertEquals(5, keys.size());
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c", "d")), new HashSet<>(keys.subList(1, 5)));
    }

    @Test
    public void registersSingleValidatorBeforeGroup() {
        plugIn.validator = validator();
        plugIn.validators = new AbstractTmcBizOppValidator[] {validator(), validator()};
        AddValidatorsEventArgs e = new AddValidatorsEventArgs();
        plugIn.onAddValidators(e);
        assertEquals(Arrays.asList(plugIn.validator, plugIn.validators[0], plugIn.validators[1]), e.getValidators());
    }

    private void assertStage(String method, Object entities) {
        assertSame(entities, handed.remove(method));
        assertSame(returned, plugIn.getOperationResult());
        returned = null;
    }

    @Test
    public void forwardsEachStageAndCopiesResultBack() {
        OperationResult result = new OperationResult();
        plugIn.initializeOperationResult(result);
        assertSame(plugIn.getOption().getVariables(), handed.get("setOperationVariable"));
        assertSame(result, handed.get("setOperationResult"));
        List<ExtendedDataEntity> valid = Arrays.asList(new ExtendedDataEntity());
        plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs(valid));
        assertStage("beforeProcess", valid);
        plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(rows));
        assertStage("process", rows);
        plugIn.endOperationTransaction(new EndOperationTransactionArgs(rows));
        assertStage("beforeCommit", rows);
        plugIn.afterExecuteOperationTransaction(new AfterOperationArgs(rows));
        assertStage("afterProcess", rows);
        plugIn.rollbackOperation(new RollbackOperationArgs(rows));
        assertStage("handlerException", rows);
        plugIn.onReturnOperation(new ReturnOperationArgs(result));
        assertSame(result, handed.get("onReturnOperation"));
        assertEquals(1, asked);
    }

    @Test
    public void afterProcessFailureRollsBackAndRethrows() {
        failure = new IllegalStateException();
        try {
            plugIn.afterExecuteOperationTransaction(new AfterOperationArgs(rows));
            fail();
        } catch (IllegalStateException e) {
            assertSame(failure, e);
        }
        assertSame(rows, handed.get("afterProcessRollback"));
    }

    @Test
    public void withoutServiceStagesPassAndServiceIsAskedAgain() {
        service = null;
        OperationResult result = new OperationResult();
        plugIn.initializeOperationResult(result);
        plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs(Arrays.asList(new ExtendedDataEntity())));
        plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(rows));
        plugIn.endOperationTransaction(new EndOperationTransactionArgs(rows));
        plugIn.afterExecuteOperationTransaction(new AfterOperationArgs(rows));
        plugIn.rollbackOperation(new RollbackOperationArgs(rows));
        plugIn.onReturnOperation(new ReturnOperationArgs(result));
        plugIn.onPreparePropertys(new PreparePropertysEventArgs());
        assertSame(result, plugIn.getOperationResult());
        assertEquals(8, asked);
    }
}
