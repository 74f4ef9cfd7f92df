// Stand-in for the host platform's OperationResult.
package kd.bos.entity.operate.result;

public class OperationResult {
}
