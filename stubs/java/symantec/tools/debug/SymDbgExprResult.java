/*
 * Stand-in for the vendor's debug API (symantec.tools.debug): the result of evaluating an
 * expression.
 */
package symantec.tools.debug;

public class SymDbgExprResult {
    public int status;
    public Object result;
}
