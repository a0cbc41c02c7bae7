package symantec.tools.vedbg.debug;

import java.io.PrintStream;
import java.util.ResourceBundle;

import symantec.tools.debug.DebuggerCallback;
import symantec.tools.debug.RemoteDebugger;
import symantec.tools.debug.RemoteObject;
import symantec.tools.debug.RemoteThread;

/**
 Debugger instance.
*/
public class DebuggerInstance implements KernelConstants, DebuggerCallback {
    // Debugger for a classpath package
    RemoteDebugger debugger;
    
    // Console Print Stream
    PrintStream console;
    
    // Remote GC
    int remoteGCThreshold;
    /**
     * When true, the threshold is never computed and remote objects are never collected.
     */
    boolean disableRemoteGC;
    
    // Debugger kernel
    DebugKernel kernel;
    
    // Session Name
    String name;
    
    // Current Remote Thread
    RemoteThread curRemoteThread;

    /**
     DebuggerInstance constructor
        @param debug if true this is a debugger instance for the main application. If false these are 
            instances for all other classpath connections.
        @param verbose show debugging commnunications?
        @param disableRemoteGC should we GC remote objects?
        @param console the console print stream
        @param kernel the kernel system
    */
    
    public DebuggerInstance (boolean debug, boolean verbose, boolean disableRemoteGC, PrintStream console, DebugKernel kernel) throws Exception {
        this(debug, null, null, verbose, disableRemoteGC, console, kernel);
    }
    
    /**
     DebuggerInstance constructor
        @param debug if true this is a debugger instance for the main application. If false these are 
            instances for all other classpath connections.
        @param relServer classpath path server
        @param relUser - classpath user name
        @param verbose show debugging commnunications?
        @param disableRemoteGC
        @param console the console print stream
        @param kernel the kernel system
    */
    public DebuggerInstance (boolean debug, String relServer, String relUser, boolean verbose, boolean disableRemoteGC, PrintStream console, DebugKernel kernel) throws Exception {
        this.console = console;
        this.kernel = kernel;
        debugger = new RemoteDebugger(relServer, relUser, this, verbose);
        
        // If debugger is not for the main, we need to start empty class to finish method connection
        if (!debug) {
            // A non-main connection runs this empty class so the remote method connection
            // completes.
            String[] cmd = new String[1];
            cmd[0] = "symantec.tools.debug.EmptyApp";
            debugger.run(1, cmd);
            // String.valueOf turns a null server into the text "null", so the name reads like
            // "null/user".
            name = new StringBuffer(String.valueOf(relServer)).append("/").append(relUser).toString();
        } else {
            name = "main"; // main program
        }
        this.disableRemoteGC = disableRemoteGC;
        
        // Calcuate remote GC Threshold
        if (!this.disableRemoteGC)
            remoteGCThreshold = debugger.totalMemory() / 5;
    }
    
    /**
     Print a message to the console
    */
    public synchronized void printToConsole(String msg) throws Exception {
            console.print(msg);
    }
    
    /**
     A breakpoint event happened
    */
    public synchronized void breakpointEvent(RemoteThread rt) throws Exception {
        int eventStatus;
        
        // A thread with no frames is reported as status 1 and is not made the current thread.
        if (rt.dumpStack().length > 0) {
		   curRemoteThread = rt;
	   	   kernel.SetCurRemoteThread(curRemoteThread);
            eventStatus = DBG_N_Breakpoint; // breakpoint event
        } else {
            eventStatus = 1; // no stack frames
        }
        // Collection runs after the current thread has been updated, so the new thread is among
        // the objects kept.
        CheckReleaseDebuggeeObjects();
        kernel.SetCurRemoteDebugger(debugger);
        EventListener.Notify(eventStatus);
    }
    
    /**
     A step event happened
    */
    public synchronized void stepEvent(RemoteThread rt) throws Exception {
        // Step operation ends
        int eventStatus;
        if (rt.dumpStack().length > 0) {
		   curRemoteThread = rt;
	   	   kernel.SetCurRemoteThread(curRemoteThread);
            eventStatus = DBG_N_SourceStep; // step event
        } else {
        	eventStatus = 1; // no stack frames
        }
        CheckReleaseDebuggeeObjects();
        kernel.SetCurRemoteDebugger(debugger);
        EventListener.Notify(eventStatus);
    }
    
    /**
     An exception event happened.  Show to the remote console that an exception was hit.
        @param rt the remote thread that caused the exception
        @param an the exception name
    */
    public synchronized void exceptionEvent(RemoteThread rt, String an) throws Exception {
        // Exception Event status error
        ResourceBundle rb = ResourceBundle.getBundle("symantec.tools.vedbg.debug.MessageResource");
        console.println(rb.getString("MSG_EXCEPTION1") + an + "\"");
        console.println(rb.getString("MSG_EXCEPTION2"));
        if (rt != null) {
            // The frame index is reset to the top so a later stack view starts at the throw point.
            rt.setCurrentFrameIndex(0); // top of the stack frame
            curRemoteThread = rt;
   	        kernel.SetCurRemoteThread(curRemoteThread);
        }
        CheckReleaseDebuggeeObjects();
        kernel.SetCurRemoteDebugger(debugger);
        EventListener.Notify(DBG_N_Exception); // exception event
    }
    
    /**
     A thread terminated its execution.  Show to the console the name of the thread.
        @param rt the remote thread that died
    */
    public synchronized void threadDeathEvent(RemoteThread rt) throws Exception {        
        ResourceBundle rb = ResourceBundle.getBundle("symantec.tools.vedbg.debug.MessageResource");
        console.println(rb.getString("MSG_APPTHREAD") + rt.getName() + rb.getString("MSG_TEMINATE"));
        kernel.SetCurRemoteDebugger(debugger);
        curRemoteThread = null;
	   kernel.SetCurRemoteThread(curRemoteThread);
    }
    
    /**
     The application has terminated.  Show to the console the same info.
    */
    public synchronized void quitEvent() throws Exception {        
        ResourceBundle rb = ResourceBundle.getBundle("symantec.tools.vedbg.debug.MessageResource");
        console.println(rb.getString("MSG_APPTEMINATE"));
        // The socket is closed before the terminate notification is sent, so waiters wake to a
        // closed session.
        debugger.closeDebugSocket();
        kernel.SetCurRemoteDebugger(debugger);
        EventListener.Notify(DBG_N_Terminated); // terminate event
    }
    
    /**
     Release objects we don't need
    */
    void CheckReleaseDebuggeeObjects() throws Exception {
        if (!disableRemoteGC && debugger.freeMemory() < remoteGCThreshold) {
            // Only the current thread and thread group are passed to gc, so these are the objects
            // kept.
            RemoteObject[] debuggeeObjects = new RemoteObject[2];
            debuggeeObjects[0] = kernel.GetCurRemoteThread();
            debuggeeObjects[1] = kernel.GetCurRemoteThreadGroup();
            debugger.gc(debuggeeObjects);
        }
    }
    
    /**
     Get the current remote debugger
        @return the debugger
    */
    public RemoteDebugger GetDebugger() { return debugger; }
    
    /**
     Get the current remote thread
        @return the remote thread
    */
    public RemoteThread GetCurRemoteThread() { return curRemoteThread; }  

    /**
     Remote Connection Name : main for the main application session.
    */
    public String GetName() { return name; }
}
