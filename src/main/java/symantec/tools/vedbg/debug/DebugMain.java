package symantec.tools.vedbg.debug;

import java.io.PrintStream;
import java.util.ResourceBundle;

import symantec.tools.javac.JavaIDDE;
import symantec.tools.javac.Main;

/**
 External Debugger. Reads commands from the bridge and dispatches them to the debug kernel.
*/
public class DebugMain implements KernelConstants {
    // Debugger _core object (kernel)
    DebugKernel debug;
    // I/O Library object
    Bridge bridge;
    // Buffered Print Stream for returning debugger messages
    PrintStream debugPrintStream;
    // Buffered WriteOnly Stream
    PrintStream consolePrintStream;
    // EventListener Thread
    Thread listener = new Thread(new EventListener());

    //
    // Command parameter indexes
    //
    private static final int DbgJavaConnect_Mode_Idx     = 1;
    /**
     * The connect block carries the mode int at 1, a byte count at 5 and the entry text from 9, so
     * each field is four bytes apart.
     */
    private static final int DbgJavaConnect_Count_Idx    = 5;
    private static final int DbgJavaConnect_Entries_Idx  = 9;

    /**
     * Index 1 is shared by the load argument count and the run flag, and index 2 by the byte count
     * in and the process id out; which one applies depends on the command being handled.
     */
    private static final int DbgJavaLoad_ArgC_Idx        = 1;
    private static final int DbgJavaLoad_Count_Idx       = 2;
    /**
     * Written back after the load, so it overwrites the count byte read from the same offset.
     */
    private static final int DbgJavaLoad_Id_Idx          = 2;
    private static final int DbgJavaLoad_Args_Idx        = 3;
    private static final int DbgJavaLoad_Run_Idx         = 1;
    private static final int DbgJavaLoad_Handle_Idx      = 6;

    private static final int DbgJavaAddExcep_Count_Idx   = 1;
    private static final int DbgJavaAddExcep_Entries_Idx = 5;

    private static final int DbgJavaSrcInfoList_Count_Idx= 1;
    /**
     * The source-info block holds the file name length at 1, the method name length at 5, the line
     * int at 9 and both strings from 13.
     */
    private static final int DbgJavaSrcInfoList_Count2_Idx=5;
    private static final int DbgJavaSrcInfoList_Context_Idx=9;
    /**
     * The method name starts one byte past the end of the file name, at 13 + fileNameLength + 1.
     */
    private static final int DbgJavaSrcInfoList_Entries_Idx=13;

    private static final int DbgJavaCompile_ArgC_Idx     = 1;
    private static final int DbgJavaCompile_Count_Idx    = 2;
    /**
     * The compile block holds the argument count byte at 1, the text length int at 2 and the text
     * from 6; JavaExec reuses these offsets for its command line.
     */
    private static final int DbgJavaCompile_Args_Idx     = 6;
    
    /**
     Display exception information.
        @param msg - exception message
        @param e   - exception object
    */
    private void DisplayException (String msg, Exception e) {
        // The bundle is looked up on each call, so the message keys must exist in MessageResource
        // or getString throws MissingResourceException.
        ResourceBundle rb = ResourceBundle.getBundle("symantec.tools.vedbg.debug.MessageResource");
        consolePrintStream.println(rb.getString("MSG_ERR_INTERNAL1") + msg + rb.getString("MSG_ERR_INTERNAL2"));
        e.printStackTrace(consolePrintStream);
        consolePrintStream.flush();
    }
    
    /**
     Invoke Debug Connection Method inside DebugKernel
        @return DebugKernel representing DebuggerKernel
    */
    private DebugKernel Connect() {
    	// Method Variables
        int status = 1;
        
        // Load from memory mapped files (DataBlock)
        int count = bridge.GetDataByte(false, DbgJavaConnect_Count_Idx);
        // A zero count gives a null entry list, which connects with no host, user or password.
        String entryList = (count > 0) ? new String(bridge.GetDataBlock(false, DbgJavaConnect_Entries_Idx, count), 0) : null;
        
        // Initialize debugger variable
        debug = null;
        
        // Parsing entries of the form [host:]user/password or host
        String hostName = null;
        String user     = null;
        String password = null;
        ResourceBundle rb = ResourceBundle.getBundle("symantec.tools.vedbg.debug.MessageResource");
        if (entryList != null) {
            // Entries take the form "host", "host:user/password" or "user/password"; a bare name
            // containing '/' but no ':' is kept whole and parsed as user/password below.
            int index = entryList.indexOf(':');
            if (index < 0) {
                // No ':' and no '/', read the string as host name
                if (entryList.indexOf('/') < 0) {
                    hostName = entryList;
                    entryList = null; // done!
                }
            } else {
                // Have ':' separator, extract entry list's host name...
                try {
                    // indexOf has already bounded index, so this catch is not expected to fire.
                    hostName = entryList.substring(0, index);
                    entryList = entryList.substring(index + 1);
                } catch (StringIndexOutOfBoundsException e) {
                    consolePrintStream.println(rb.getString("MSG_ERR_MALFKEY") + entryList + "\"");
                    bridge.FinishedCommand(false, 0);
                    return null;
                }
            }
        }
        // Still non-null here means a user/password part remains, either after a host prefix or
        // with no host at all.
        if (entryList != null) {
            // Have entyList, seperate user's ID and password
            int index = entryList.indexOf('/');
            // A host prefix with no '/' after it, such as "host:abc", is refused as a bad access
            // key.
            if (index < 0) {
                consolePrintStream.println(rb.getString("MSG_ERR_ACCESSKEY") + entryList + "\"");
                bridge.FinishedCommand(false, 0);
                return null;
            }
            try {
                // Valid user ID?
                user  = entryList.substring(0, index);
            } catch (StringIndexOutOfBoundsException e) {
                user  = null;
            }
            // Valid password?
            password = entryList.substring(index + 1);
            // Both substrings are non-null at this point, so an empty user or password ("/pw" or
            // "user/") passes this check.
            if ((user == null) || (password == null)) {
                // Error condition in either user name or password
                consolePrintStream.println(rb.getString("MSG_ERR_PASSWORD") + entryList + "\"");
                bridge.FinishedCommand(false, 0);
                return null;
            }
            // Let user know what ID is used for connecting to the target platform
            consolePrintStream.println(rb.getString("MSG_CONNECTING1") + user + rb.getString("MSG_CONNECTING2") + "********" + "\"");
        }
        
        // Now calling kernel
        try {
            // Get connection mode
            int mode = bridge.GetDataInt(false, DbgJavaConnect_Mode_Idx);
            debug = new DebugKernel(bridge, mode, hostName, user, password, debugPrintStream, consolePrintStream);
            // Success needs the kernel to have produced a main debugger, not just a constructed
            // kernel object.
            status = (debug != null && debug.mainDebug != null) ? 1 : 0;
        } catch (Exception e) {
            DisplayException("Connect", e);
            status = 0;
        }
        
        // Done
        bridge.FinishedCommand(false, status);
        // Stays null when construction threw, and the command loop then hands that null to
        // RuntimeCmd.
        return debug;
    }
    
    /**
     Load the application
    
        In: DbgJavaLoad_Run_Idx (byte)
            DbgJavaLoad_Count_Idx (byte)
            DbgJavaLoad_Args_Idx (string)
        
        Out: DbgJavaLoad_Id_Idx (int: process id)
             DbgJavaLoad_Handle_Idx (int: process handle)
    */
    private void LoadApp()
    {
        int status = 1;
        // The load command is always answered on the non-remote channel.
        final boolean IsApplet = false;
        
        // Set up parameters
        int count = bridge.GetDataByte(IsApplet, DbgJavaLoad_Count_Idx);
        String cmdLine = new String(bridge.GetDataBlock(IsApplet, DbgJavaLoad_Args_Idx, count), 0);
        
        try {
            // The run flag shares offset 1 with the argument count.
            boolean breakOnMain = bridge.GetDataByte(IsApplet, DbgJavaLoad_Run_Idx) != 0;
            status = debug.ExecuteAppToMain(breakOnMain, cmdLine);
            // Inform client of the process id & handle of the debuggee
            bridge.SetDataInt(IsApplet, DbgJavaLoad_Id_Idx, debug.remoteSession ? 0 : debug.mainDebug.getProcessId());
            bridge.SetDataInt(IsApplet, DbgJavaLoad_Handle_Idx, debug.remoteSession ? 0 : debug.mainDebug.getProcessHandle());
        } catch (NoSuchMethodException e) {
            // 8 tells the client that no main method was found; 5 covers any other failure.
            status = 8;
        } catch (Exception e) {
            DisplayException("LoadApp", e);
            status = 5;
        }        
        
        // Return from LoadApp
        bridge.FinishedCommand(IsApplet, status);
    }

    /**
     Get the callStack
    */
    private void GetCallStack() {
        // Set up local vairables
        int status = 1;        

        // If thread has exited already we may be out of date.
        if (debug != null && debug.curRemoteThread != null) {
            // With no connection or no current thread the status stays 1 and no stack is generated.
            try {
                status = debug.GenerateCallStack();
            } catch (Exception e) {
                DisplayException("GetCallStack", e);
            }
        }
        
        // Finished reporting to translator app
        bridge.FinishedCommand(false, status);
    }

    /**
     Step inside functions
    */
    private void GoStepInto() {
        // set up local vairables
        int status = 1;

        try {
            status = debug.GoStepInto();
        } catch (Exception e) {
            DisplayException("GoStepInto", e);
            status = 5;
        }
        // Finished reporting to translator app
        bridge.FinishedCommand(false, status);
    }

    /**  
     Step over functions
    */
    private void GoStepOver() {
        // set up local vairables
        int status = 1;
        
        try {
            status = debug.GoStepOver();
        } catch (Exception e) {
            DisplayException("GoStepOver", e);
            status = 5;
        }
        // Finished reporting to translator app
        bridge.FinishedCommand(false, status);
    }

    /**
     Step out of the current function.
    */
    private void GoStepOut () {
        // set up local vairables
        int status = 1;
        
        try {
            status = debug.GoStepOut();
        } catch (Exception e) {
            DisplayException("GoStepOut", e);
            status = 5;
        }
        // Finished reporting to translator app
        bridge.FinishedCommand(false, status);   
    }

    /**
     Continue execution until the next breakpoint
    */
    private void GoBpt() {
        // set up local vairables 
        int status = 1;
        
        // The step, continue and pop handlers all report 5 when the kernel throws, in place of the
        // kernel's own status.
        try {
            status = debug.GoContinue();
        } catch (Exception e) {
            DisplayException("GoContinue", e);
            status = 5;
        }
        // Finished reporting to translator app
        bridge.FinishedCommand(false, status);
    }

    /**
     Unwind the current function.
    */
    private void GoPop() {
        // set up local vairables        
        int status = 1;
        try {
            status = debug.GoPop();
        } catch (Exception e) {
            DisplayException("GoPop", e);
            status = 5;
        }
        // Finished reporting to translator app
        bridge.FinishedCommand(false, status);
    }

    /**
     Get the data
    */
    private void GetData() {
        // set up local vairables
        int status = 1;
        try {
            // When the kernel throws, the status stays at its initial 1 and no error code is
            // reported.
            status = debug.GetData();
        } catch (Exception e) {
            DisplayException("GetData", e);
        }
        // Finished reporting to translator app
        bridge.FinishedCommand(false, status);
    }

    /*
     Generate List of Source Line Information
        @param inRemoteSession - Is this a remote session?
    */
    void GetSrcInfoIndexList (boolean inRemoteSession) {
        // set up local vairables
        int status = 1;

        // Load from memory mapped files
        int fileNameLength = bridge.GetDataByte(inRemoteSession, DbgJavaSrcInfoList_Count_Idx);
        // A zero-length file name still reads an empty block and is passed on as "".
        String fileName = new String(bridge.GetDataBlock(inRemoteSession, DbgJavaSrcInfoList_Entries_Idx, fileNameLength), 0);
        int contextLength = bridge.GetDataByte(inRemoteSession, DbgJavaSrcInfoList_Count2_Idx);
        // A zero context length means no method name, which is passed to the kernel as null.
        String methodName = contextLength > 0 ? 
            new String(bridge.GetDataBlock(inRemoteSession, DbgJavaSrcInfoList_Entries_Idx + fileNameLength + 1, contextLength), 0) : 
            null;
        
        // Perform the actual task
        try {
            int lineNumber = bridge.GetDataInt(inRemoteSession, DbgJavaSrcInfoList_Context_Idx);
            status = debug.GetSrcInfoIndexList(lineNumber, fileName, methodName, inRemoteSession);
        } catch (Exception e) {
            DisplayException("GetSrcInfoIndexList", e);
        }
        
        // Finished reporting to translator app
        bridge.FinishedCommand(inRemoteSession, status);
    }

    /*
     Set or clear the breakpoint
        @param bptSet or cleared?
        @param inRemoteSession - Is this a remote session?
    */
    void SetSrcBpt (boolean bptSet, boolean inRemoteSession) {
        // set up local vairables
        int status = 1;

        // Check status
        try {
            status = debug.SetSrcBpt(bptSet, inRemoteSession);
        } catch (Exception e) {
            DisplayException("SetSrcBpt", e);
            status = 5;
        }
        // Finished reporting to translator app
        bridge.FinishedCommand(inRemoteSession, status);
    }
    
    /*
     Set a conditional breakpoint
    */
    void SetSrcCondBpt () {
        // Local Variables
        int status = 1;

        // Check status
        try {
            status = debug.SetSrcCondBpt();
        } catch (Exception e) {
            DisplayException("SetSrcCondBpt", e);
            status = 5;
        }
        // Finished reporting to translator app
        bridge.FinishedCommand(false, status);
    }

    /*
     Get the number of conditional breakpoints
        @param inRemoteSession - Is this a remote session?
    */
    void GetCondBptCount (boolean inRemoteSession) {
        // Local Variables
        int status = 1;

        // Check status
        try {
            status = debug.GetCondBptCount(inRemoteSession);
        } catch (Exception e) {
            DisplayException("GetCondBptCount", e);
            status = 5;
        }
        // Finished reporting to translator app
        bridge.FinishedCommand(inRemoteSession, status);
    }

    /** 
     Halt the Debugger
         @return true if the debugger was closed successfully
    */
    boolean CloseDebug (boolean inRemoteSession) {
        // Local Variables
        int status = 1;
        
        try {
            status = debug.CloseDebug();
        } catch (Exception e) {
            DisplayException("CloseDebug", e);
            status = 5;
        }
        
        // Finished reporting to translator app
        bridge.FinishedCommand(inRemoteSession, status);
        // True only when the kernel returns 0; a thrown exception reports 5 and returns false.
        return status == 0;
    }

    /** 
     Private transition method to break 
    */
    boolean DebugBreak () {
        // Local variables
        int status = 1;
        
        try {
            status = debug.DebugBreak();
        } catch (Exception e) {
            DisplayException("DebugBreak", e);
            status = 5;
        }
        
        // Finished reporting to translator app
        bridge.FinishedCommand(true, status);
        return status == 0;
    }

    /*
     Get the list of threads.
    */
    void GetThreadList (boolean inRemoteSession) {
        // Local variables
        int status = 1;
        
        // Perform the actual task
        try {
            status = debug.GetThreadList(inRemoteSession);
        } catch (Exception e) {
            DisplayException("GetThreadList", e);
        }
        // Finished reporting to translator app
        bridge.FinishedCommand(inRemoteSession, status);
    }

    /*
     Tell remote debugger to switch thread.
    */
    private void SelectThread() {
        // Local variables
        int status = 1;
        
        // perform the actual task
        try {
            status = debug.SelectThread();
        } catch (Exception e) {
            DisplayException("SelectThread", e);
        }
        // Finished reporting to translator app
        bridge.FinishedCommand(false, status);
    }

    /**
     Set the thread mode.
    */
    void SetThreadMode(boolean inRemoteSession) {
        // Local variables
        int status = 1;
        
        // perform the actual task
        try {
            status = debug.SetThreadMode(inRemoteSession);
        } catch (Exception e) {
            DisplayException("SetThreadMode", e);
        }
        // Finished reporting to translator app
        bridge.FinishedCommand(inRemoteSession, status);
    }

    /*
     Compile the java source
     Use the version in javac
    */
    private void DoCompile() {
        // Load from memory mapped files
        String cmdLine = new String(
            bridge.GetDataBlock(false, DbgJavaCompile_Args_Idx, bridge.GetDataInt(false, DbgJavaCompile_Count_Idx)), 0
        );
        // The array is sized by the client's argument count; if the text holds more
        // space-separated tokens than that, an ArrayIndexOutOfBoundsException is thrown.
        String[] args = new String[bridge.GetDataByte(false, DbgJavaCompile_ArgC_Idx)];
        int start = 0;
        int index;
        int left = 0;
        // Splits on single spaces only, so two spaces in a row produce an empty argument, and a
        // trailing space ends the loop without adding one.
        while (start < cmdLine.length()) {
            index = cmdLine.indexOf(' ', start);
            if (index == -1) {
                args[left++] = new String(cmdLine.substring(start));
                break;
            }
            args[left++] = new String(cmdLine.substring(start, index));
            start = index + 1;
        }
        // Start compile
        new Main(new JavaIDDE(), "javac").compile(args); 
        // Always reports 0 once compile returns, whatever the compile outcome.
        bridge.FinishedCommand(false, 0);
    }

    /*
     Directly execute a java application
        @param inRemoteSession - remote session?
        status - 0: non-blocking return
                 1: command terminated
    */
    void JavaExec(boolean inRemoteSession) {
        // Local function variables
        int status = 1;

        String cmdLine = new String(
            bridge.GetDataBlock(inRemoteSession, DbgJavaCompile_Args_Idx, bridge.GetDataInt(inRemoteSession, DbgJavaCompile_Count_Idx)), 0
        );

        // The count includes the class name, so it must be at least 1 for the args array below to
        // have a non-negative size.
        if (bridge.GetDataByte(inRemoteSession, DbgJavaLoad_ArgC_Idx) < 1) {
            bridge.FinishedCommand(inRemoteSession, 1);
            return;
        }        
        // Parsing command string into args array; the first token is the class name
        String[] args = new String[bridge.GetDataByte(inRemoteSession, DbgJavaLoad_ArgC_Idx) - 1];
        int start = 0;
        int index;
        int left = 0;
        boolean isClassName = true;
        String className = null;
        while (start < cmdLine.length()) {
            index = cmdLine.indexOf(' ', start);
            if (index == -1) {
                String tmp = new String(cmdLine.substring(start));
                if (isClassName) {
                    className = tmp;
                    isClassName = false;
                } else {
                    args[left++] = tmp;
                }
                break;
            }
            String tmp = new String(cmdLine.substring(start, index));
            if (isClassName) {
                className = tmp;
                isClassName = false;
            } else {
                args[left++] = tmp;
            }
            start = index + 1;
        }
        if (className != null) {
            try {
                Class clazz = Class.forName(className);
                bridge.RunMain(clazz, args);
                // 0 is reported because RunMain may keep running; 1 means the command has already
                // terminated.
                status = 0;
            } catch (ClassNotFoundException ex) {
                // An unknown class is answered at once with 1, and the method returns before the
                // final report.
                bridge.FinishedCommand(inRemoteSession, 1);
                return;
            }
        } else {
            status = 1;
        }        
        // Done
        bridge.FinishedCommand(inRemoteSession, status);
    }

    /** Free the current set of exception list */
    public void ClearExceptionList(boolean inRemoteSession) { 
        // Free up the exception list entries
        try {
            debug.ClearExceptionList();
        } catch (Exception e) {
            DisplayException("ClearExceptionList", e);
        }
        
        // Done
        bridge.FinishedCommand(inRemoteSession, 1);
    }
        
    /**
     Add the class trap
    
     @inRemoteSession is this a remote session?
    */
    public void AddExceptionEntry(boolean inRemoteSession) {
        // Load from memory mapped files
        String exception = new String(bridge.GetDataBlock(
            inRemoteSession, DbgJavaAddExcep_Entries_Idx, bridge.GetDataByte(inRemoteSession, DbgJavaAddExcep_Count_Idx)), 0
        );
        int status = 1;
        
        try {
            // Add new entry into the debugger list
            status = debug.AddExceptionEntry(exception);
        } catch (Exception e) {
            DisplayException("AddExceptionEntry", e);
        }
        
        // Finished reporting to translator app
        bridge.FinishedCommand(inRemoteSession, status);
    }
    
    /** Load a new expression into the debugger, but don't evaluate it until requested */
    private void LoadExpression() {
        // local variables
        int status = 1;

        try {
            status = debug.LoadExpression();
        } catch (Exception e) {
            DisplayException("LoadExpression", e);
        }
        bridge.FinishedCommand(false, status);
    }

    /** 
	  Reload the method
	    @inRemoteSession is this a remote session?
    */
    public void ReloadMethod(boolean inRemoteSession) {
        // Local variables
        int status = 1;
        
        try {
        	status = debug.ReloadMethod(inRemoteSession);
        } catch (Exception e) {
            DisplayException("ReloadMethod", e);
        }
        
        // Finished reporting to translator app
        bridge.FinishedCommand(inRemoteSession, status);
    }
    
    /** Evaluate the expression previously loaded into the debugger */
    private void Evaluate() {
        // local variables
        int status = 1;

        try {
            status = debug.Evaluate();
        } catch (Exception e) {
            DisplayException("Evaluate", e);
        }
        bridge.FinishedCommand(false, status);
    }

    /** Get the start and end of current context for expression evaluation */
    private void GetExprContextRange() {
        // local variables
        int status = 1;

        // Handle exception
        try {
            status = debug.GetExprContextRange();
        } catch (Exception e) {
            DisplayException("GetExprContextRange", e);
        }
        bridge.FinishedCommand(false, status);
    }

    /** 
     Free the data context set for expression evaluation

    @inRemoteSession is this a remote session?
    */
    void FreeDataContextSet(boolean inRemoteSession)
    {
        // Local Variables
        int status = 0;
        
        // Handle exception
        try {
            debug.FreeDataContextSet(inRemoteSession);
        } catch (Exception e) {
            status = 1;
            DisplayException("FreeDataContextSet", e);
        }
        
        // Finished reporting to translator app
        bridge.FinishedCommand(inRemoteSession, status);
    }
    
    /** 
     Get the VM context list
    @inRemoteSession is this a remote session?
    */
    void GetVMContextList(boolean inRemoteSession)
    {
        // Local Variables
        int status = 0;
        
        // Handle exception
        try {
            debug.GetVMContextList(inRemoteSession);
        } catch (Exception e) {
            status = 1;
            DisplayException("GetVMContextList", e);
        }
        
        // Finished reporting to translator app
        bridge.FinishedCommand(inRemoteSession, status);
    }    
    
    /**
     Constructor of DebugMain.  (Entry point)
     Runs the command loop forever.
     
        @param cntlPort, userId, entryList, password - arguments passed to Bridge.Initialize
    */
    public DebugMain(String cntlPort, String userId, String entryList, String password) {
        // Start events listener
        listener.start();
		
        // Open up the file handles
        bridge = new Bridge();
        // The bridge must be initialized before the message routers and RuntimeCmd use it.
        bridge.Initialize(cntlPort, userId, entryList, password);

        // Buffered print steams (1: debug messages, 0: console)
	    debugPrintStream = new PrintStream(new MessageRouter(bridge, 1));
        consolePrintStream = new PrintStream(new MessageRouter(bridge, 0));
        
        // Now starting RuntimeCmd thread
        RuntimeCmd rcmd = new RuntimeCmd(this, bridge);
        // RuntimeCmd runs beside this loop, which blocks on GetCommand, and receives the kernel
        // through SetDebug once a connect is made.
        rcmd.start();
        
        // Now entering command loop
        boolean IsApplet = false;
        // Every command from this loop goes through the non-remote channel.
        int cmd = -1;
        // Never returns, so the constructor does not finish and main never gets back the created
        // object.
        while (true) {
            cmd = bridge.GetCommand(IsApplet);
            switch(cmd) {
                case DBG_JAVA_CONNECT:
                    rcmd.SetDebug(Connect());
                    break;
                case DBG_JAVA_LOAD:
                    LoadApp();
                    break;
                case DBG_JAVA_GETCALLSTACK:
                    GetCallStack();
                    break;
                case DBG_JAVA_GOSTEPINTO:
                    GoStepInto();
                    break;
                case DBG_JAVA_GOSTEPOVER:
                    GoStepOver();
                    break;
                // Command codes are not in numeric order; 15 has no case and falls to the default.
                case DBG_JAVA_GOSTEPOUT:
                    GoStepOut();
                    break;
                case DBG_JAVA_GOPOP:
                    GoPop();
                    break;
                case DBG_JAVA_LOADEXPRESSION:
                    LoadExpression();
                    break;
                case DBG_JAVA_EVALUATE:
                    Evaluate();
                    break;
                case DBG_JAVA_GOBPT:
                    GoBpt();
                    break;
                case DBG_JAVA_GETDATA:
                    GetData();
                    break;
                case DBG_JAVA_GETSRCINFOINDEXLIST:
                    GetSrcInfoIndexList(IsApplet);
                    break;
                case DBG_JAVA_SETSRCBPT:
                    SetSrcBpt(true, IsApplet);
                    break;
                case DBG_JAVA_SETSRCCONDBPT:
                    SetSrcCondBpt();
                    break;
                case DBG_JAVA_GETCONDBPTCOUNT:
                    GetCondBptCount(IsApplet);
                    break;
                case DBG_JAVA_CLEARSRCBPT:
                    SetSrcBpt(false, IsApplet);
                    break;
                case DBG_JAVA_CLOSEDEBUG:
                    // Just close all debuggers, the command loop keeps running
                    CloseDebug(IsApplet);
                    break;
                case DBG_JAVA_GETVMCONTEXTLIST:
                    GetVMContextList(IsApplet);
                    break;
                case DBG_JAVA_GETTHREADLIST:
                    GetThreadList(IsApplet);
                    break;
                case DBG_JAVA_SELECTTHREAD:
                    SelectThread();
                    break;
                case DBG_JAVA_SETTHREADMODE:
                    SetThreadMode(IsApplet);                    
                    break;
                case DBG_JAVA_COMPILE:
                    DoCompile();
                    break;
                case DBG_JAVA_CLEAREXCEPTIONLIST:
                    ClearExceptionList(IsApplet);
                    break;
                case DBG_JAVA_ADDEXCEPTIONENTRY:
                    AddExceptionEntry(IsApplet);
                    break;
                case DBG_JAVA_JAVAEXEC:
                    JavaExec(IsApplet);
                    break;
                case DBG_JAVA_FREEDATACONTEXTSET:
                    FreeDataContextSet(IsApplet);
                    break;
                case DBG_JAVA_GETEXPRCONTEXTRANGE:
                    GetExprContextRange();
                    break;
                case DBG_JAVA_RELOADMETHOD:
                    ReloadMethod(IsApplet);
                    break;	
                default:
                    // unknown command
                    bridge.FinishedCommand(IsApplet, 1);
                    break;
            }
        }
    }
    
    /**
     Main method
    */
    public static void main(String[] args) {
        // Exactly four arguments are expected; fewer throws ArrayIndexOutOfBoundsException.
        String controlPort = args[0];
        String entryUser = args[1];
        String entryList = args[2];
        String password = args[3];
        new DebugMain(controlPort, entryUser, entryList, password);
    }
    
} // class DebugMain
