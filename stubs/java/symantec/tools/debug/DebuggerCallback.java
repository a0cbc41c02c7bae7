/*
 * Stand-in for the vendor's debug API (symantec.tools.debug), written on the JDK's JDI: what the
 * debugger is told about a debuggee VM. Only the members the debugger kernel calls.
 */
package symantec.tools.debug;

public interface DebuggerCallback {
    void printToConsole(String text) throws Exception;
    void breakpointEvent(RemoteThread t) throws Exception;
    void stepEvent(RemoteThread t) throws Exception;
    void exceptionEvent(RemoteThread t, String errorText) throws Exception;
    void threadDeathEvent(RemoteThread t) throws Exception;
    void quitEvent() throws Exception;
}
