/*
 * Stand-in for the vendor's debug API (symantec.tools.debug): the result of loading a compiled
 * expression class.
 */
package symantec.tools.debug;

public class SymDbgLoadExpr {
    public int status, pc;
    public String sig;
}
