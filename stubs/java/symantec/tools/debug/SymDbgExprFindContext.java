/*
 * Stand-in for the vendor's debug API (symantec.tools.debug): the lines where an expression can
 * be evaluated.
 */
package symantec.tools.debug;

public class SymDbgExprFindContext {
    public int status, start, end;
}
