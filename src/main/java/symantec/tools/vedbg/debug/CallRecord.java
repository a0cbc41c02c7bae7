package symantec.tools.vedbg.debug;

import symantec.tools.debug.RemoteStackFrame;

/**
 * A call stack entry: a stack frame and the context handle of the VM that owns it.
 */
public class CallRecord {
	RemoteStackFrame frame;
	int vmHandle;

	/**
	 * The handle is unboxed here, so a null handle throws at construction.
	 */
	public CallRecord(RemoteStackFrame frame, Integer vmHandle) {
		this.frame = frame;
		this.vmHandle = vmHandle.intValue();
	}

	public RemoteStackFrame GetRemoteStackFrame() { return frame; }

	public int GetVMContextHandle() { return vmHandle; }
}
