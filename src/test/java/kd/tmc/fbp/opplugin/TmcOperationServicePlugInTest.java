/*
 * Acts as both the plug-in under test and its host. It subclasses TmcOperationServicePlugIn,
 * answers the three provider hooks with fixtures and calls the lifecycle methods itself in stage
 * order. A dynamic proxy implements the service and records in handed the argument each method
 * received, so assertions compare by identity what each stage forwarded. The asked counter shows
 * how often the plug-in fetched the service. JUnit builds a fresh instance for each test, so
 * handed, asked, failure and service start over every time.
 */
package kd.tmc.fbp.opplugin;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.*;
import kd.bos.entity.plugin.args.*;
import kd.tmc.fbp.business.opservice.ITmcBizOppService;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;

public class TmcOperationServicePlugInTest extends TmcOperationServicePlugIn {

    /**
     * Holds the last argument for each method name. No-argument calls store a fresh
     * OperationResult, which getOperationResult then returns, so each stage yields a new object
     * whose identity can be checked.
     */
    private final Map<String, Object> handed = new HashMap<>();
    private final OperationResult result = new OperationResult();
    private final DynamicObject[] rows = {new DynamicObject()};
    private final AbstractTmcBizOppValidator validator = validator("b", "c");
    /**
     * The empty validator returns a null selector, which must add nothing; d is the only key that
     * comes from the array.
     */
    private final AbstractTmcBizOppValidator[] validators = {validator("d"), validator()};
    private RuntimeException failure;
    private int asked;
    /**
     * Not final, so the no-service test can set it to null before operate runs.
     */
    private ITmcBizOppService service = (ITmcBizOppService) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {ITmcBizOppService.class}, (proxy, method, args) -> {
                String name = method.getName();
                handed.put(name, args == null ? new OperationResult() : args[0]);
                // Throws only after operate has passed cleanly and failure has been set.
                if (name.equals("afterProcess") && failure != null) {
                    throw failure;
                }
                // Return values of void methods are ignored by Proxy, so only getSelector and
                // getOperationResult results matter.
                return name.equals("getSelector") ? Arrays.asList("a", "b") : handed.get(name);
            });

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

    private static AbstractTmcBizOppValidator validator(String... keys) {
        return new AbstractTmcBizOppValidator() {
            public List<String> getSelector() {
                return keys.length == 0 ? null : Arrays.asList(keys);
            }
        };
    }

    @Test
    public void mergesFieldKeysOnceAndRegistersSingleValidatorFirst() {
        PreparePropertysEventArgs e = new PreparePropertysEventArgs();
        e.getFieldKeys().add("id");
        onPreparePropertys(e);
        // Only id has a fixed place. The merged keys after it come in no promised order, so they
        // are sorted before comparing. b comes from both the service and the validator but must
        // appear once.
        Collections.sort(e.getFieldKeys().subList(1, e.getFieldKeys().size()));
        assertEquals(Arrays.asList("id", "a", "b", "c", "d"), e.getFieldKeys());
        AddValidatorsEventArgs add = new AddValidatorsEventArgs();
        onAddValidators(add);
        assertEquals(Arrays.asList(validator, validators[0], validators[1]), add.getValidators());
    }

    private void assertHanded(String method, Object value) {
        // Uses remove, not get, so each check sees only its own stage's entry. With no service
        // nothing is recorded and null is expected.
        assertSame(service == null ? null : value, handed.remove(method));
    }

    private void assertStage(String method, Object entities) {
        assertHanded(method, entities);
        // After each stage, operationResult must be the object the service's getOperationResult
        // just returned. With no service it must stay the result passed to
        // initializeOperationResult.
        assertSame(service == null ? result : handed.remove("getOperationResult"), operationResult);
    }

    private void operate() {
        initializeOperationResult(result);
        // Checked with assertSame, so the option's own map must be passed, not a copy.
        assertHanded("setOperationVariable", getOption().getVariables());
        assertHanded("setOperationResult", result);
        List<ExtendedDataEntity> valid = Arrays.asList(new ExtendedDataEntity());
        beforeExecuteOperationTransaction(new BeforeOperationArgs(valid));
        assertStage("beforeProcess", valid);
        beginOperationTransaction(new BeginOperationTransactionArgs(rows));
        assertStage("process", rows);
        endOperationTransaction(new EndOperationTransactionArgs(rows));
        assertStage("beforeCommit", rows);
        afterExecuteOperationTransaction(new AfterOperationArgs(rows));
        assertStage("afterProcess", rows);
        rollbackOperation(new RollbackOperationArgs(rows));
        assertStage("handlerException", rows);
        onReturnOperation(new ReturnOperationArgs(result));
        // The return stage is checked only for the forwarded result, not for operationResult.
        assertHanded("onReturnOperation", result);
    }

    @Test
    public void forwardsEachStageAndRollsBackWhenAfterProcessFails() {
        operate();
        // Seven stage calls but one fetch, so a non-null service is expected to be kept after the
        // first call.
        assertEquals(1, asked);
        failure = new IllegalStateException();
        // The plug-in must rethrow this very exception after handing the same rows to
        // afterProcessRollback.
        assertSame(failure, assertThrows(IllegalStateException.class,
                () -> afterExecuteOperationTransaction(new AfterOperationArgs(rows))));
        assertSame(rows, handed.get("afterProcessRollback"));
    }

    @Test
    public void withoutServiceStagesPassAndServiceIsAskedAgain() {
        service = null;
        operate();
        // A null service is not kept, so each of the seven stage methods asks again:
        // initializeOperationResult, the five transaction stages and onReturnOperation.
        assertEquals(7, asked);
    }
}
