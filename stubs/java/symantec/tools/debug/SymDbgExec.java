/*
 * Stand-in for the vendor's debug API (symantec.tools.debug): starts the browser for applet
 * debugging, a host part that is not here; exec does nothing.
 */
package symantec.tools.debug;

public class SymDbgExec {
    public String getShortPath(String path) {
        return path;
    }

    public void exec(String commandLine) {
    }
}
