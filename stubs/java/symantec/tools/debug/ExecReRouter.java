/*
 * Stand-in for the vendor's debug API (symantec.tools.debug): the debuggee start mode (1 = applet
 * in a browser). The browser is a host part: there is no browser path here.
 */
package symantec.tools.debug;

public class ExecReRouter {
    public static boolean execReRoute;
    public static int execMode;

    public static String getNSCPPath() {
        return null;
    }
}
