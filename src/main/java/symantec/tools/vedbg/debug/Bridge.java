/*
 * Gives Java code native entry points into a debugger bridge library, loaded when the class is
 * first initialized. Its methods start a session, fetch and finish commands, read and write bytes,
 * ints and blocks at offsets, send messages and run a main class.
 */
package symantec.tools.vedbg.debug;

public class Bridge {

    static {
        // Fails with UnsatisfiedLinkError if the library is not on the library path.
        System.loadLibrary("VEDbgBridge");
    }

    public native int Initialize(String className, String connectToClient, String port, String cacheClassesDir);
    public native int GetCommand(boolean doDebuggerAction);
    public native void FinishedCommand(boolean continueProgramExecution, int kind);

    public native int GetDataByte(boolean doDebuggerAction, int offset);
    public native void SetDataByte(boolean doDebuggerAction, int offset, int value);
    public native int GetDataInt(boolean doDebuggerAction, int offset);
    public native void SetDataInt(boolean doDebuggerAction, int offset, int value);
    public native byte[] GetDataBlock(boolean doDebuggerAction, int offset, int blockLen);
    public native void SetDataBlock(boolean doDebuggerAction, int offset, byte[] buffer, int bufferLen);
    public native int[] GetDataWordBlock(boolean doDebuggerAction, int offset, int blockLen);

    public native void OutputDebugMessage(int length, String message);

    public native void RunMain(Class mainClass, String cmdLine[]);

    public static native String multiByteToWideChar(String in, int mode, int length);
    public static native int SetMultiByte(String src, byte dst[], int offset, int mode);

    /**
     * Mode values named for the conversion methods; their effect lies in the native code.
     */
    public static final int SMB_NORMAL = 0;
    public static final int SMB_UNICODE_TO_MB = 1;
    public static final int SMB_UTF_TO_UNICODE = 2;

}
