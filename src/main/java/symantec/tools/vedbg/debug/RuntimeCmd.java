/*
 * Runs an endless dispatch loop on its own thread: it waits on the bridge for the next command
 * code and forwards each recognized code to the matching DebugMain handler, passing true as the
 * first argument to every handler except DebugBreak. Codes without a case here, such as load, step
 * or evaluate, are answered through the bridge with DBG_E_Error. The loop has no exit path.
 */
package symantec.tools.vedbg.debug;

/**
 * Thread for running commands
 */
 
public class RuntimeCmd extends Thread implements KernelConstants {

	DebugMain debugMain;
	/**
	 * Set through SetDebug after construction; run never reads it.
	 */
	DebugKernel debug;
	Bridge bridge;

	public RuntimeCmd(DebugMain caller, Bridge bridge) {
		this.debugMain = caller;
		this.bridge = bridge;
	}

	public void SetDebug(DebugKernel debug) {
		this.debug = debug;

	}

	public void run() {
		int command;

		for (;;)
		{
			command = this.bridge.GetCommand(true);

			switch (command)
			{
			case DBG_JAVA_GETSRCINFOINDEXLIST:
				debugMain.GetSrcInfoIndexList(true);
				break;
			case DBG_JAVA_SETSRCBPT:
				debugMain.SetSrcBpt(true, true);
				break;
			// Set and clear share SetSrcBpt; its first flag selects setting (true) or clearing
			// (false).
			case DBG_JAVA_CLEARSRCBPT:
				debugMain.SetSrcBpt(false, true);
				break;
			case DBG_JAVA_CLOSEDEBUG:
				debugMain.CloseDebug(true);
				break;
			case DBG_JAVA_GETTHREADLIST:
				debugMain.GetThreadList(true);
				break;
			case DBG_JAVA_SETTHREADMODE:
				debugMain.SetThreadMode(true);
				break;
			case DBG_JAVA_BREAK:
				debugMain.DebugBreak();
				break;

			case DBG_JAVA_CLEAREXCEPTIONLIST:
				debugMain.ClearExceptionList(true); 
				break;

			case DBG_JAVA_ADDEXCEPTIONENTRY:
				debugMain.AddExceptionEntry(true); 
				break;
			case DBG_JAVA_JAVAEXEC:
				debugMain.JavaExec(true); 
				break;
			case DBG_JAVA_GETCONDBPTCOUNT:
				debugMain.GetCondBptCount(true);
				break;
			case DBG_JAVA_RELOADMETHOD:
				debugMain.ReloadMethod(true);
				break;
			case DBG_JAVA_FREEDATACONTEXTSET:
				debugMain.FreeDataContextSet(true);
				break;
			case DBG_JAVA_GETVMCONTEXTLIST:
				debugMain.GetVMContextList(true);
				break;
			default:
				// Commands not handled on this thread are reported as failed.
				bridge.FinishedCommand(true, DBG_E_Error);
			}
		}
	}		
}
