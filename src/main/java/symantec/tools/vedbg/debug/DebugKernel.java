package symantec.tools.vedbg.debug;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.tools.debug.ExecReRouter;
import symantec.tools.debug.RemoteArray;
import symantec.tools.debug.RemoteClass;
import symantec.tools.debug.RemoteDebugger;
import symantec.tools.debug.RemoteField;
import symantec.tools.debug.RemoteObject;
import symantec.tools.debug.RemoteStackFrame;
import symantec.tools.debug.RemoteStackVariable;
import symantec.tools.debug.RemoteThread;
import symantec.tools.debug.RemoteThreadGroup;
import symantec.tools.debug.RemoteValue;
import symantec.tools.debug.SymDbgExec;
import symantec.tools.debug.SymDbgExprFindContext;
import symantec.tools.debug.SymDbgExprResult;
import symantec.tools.debug.SymDbgLoadExpr;
import symantec.tools.vedbg.dd.RegServerI;

public class DebugKernel implements KernelConstants {
  // Local return values.
  static final int LE_Success = 0;	        // Success!!!
  static final int LE_InvalidClass = 1;	      // No class was passed in.
  static final int LE_ExpressionNotFound = 2; // Canot find expression.
  static final int LE_InvalidExpression = 3;  // expression is NOT valid
							  // in this context.
  static final int LE_InvalidSignature = 4;   // signature bad.
  static final int LE_AllocateFailed = 5;     // failed to allocate memory.
  static final int LE_InvalidByteCodes = 6;   // bad bytecodes.

  // Local return values.
  static final int GL_Success = 0;	        // Success!!!
  static final int GL_InvalidExpression = 1;  // quoted expression is not
							      // valid Java
  static final int GL_ClassNotFound = 2;      // Internal error.
  static final int GL_MethodNotFound = 3;     // no found this method name.
  static final int GL_NoDebugInformation = 4;     // included no debug 
                                                  // information.

  // Local return values.
  static final int RM_Success = 0;	      // Success!!!
  static final int RM_InvalidClass = 1;	      // No class was passed in.
  static final int RM_AllocateFailed = 2;     // Failed to allocate memory.
  static final int RM_MethodNotInClass = 3;   // Method for redifnition
						      // maybe incorrect.
  static final int RM_ClassNotLoaded = 4;
  static final int RM_MethodMoved = 5;
  static final int RM_MethodInUse = 6;	      // Method is active on the 
							      // stack.
  static final int RM_MethodChanged = 7;
  static final int RM_NativeMethod = 8;	      // cannot replace native code.
  static final int RM_InvalidSuperClass = 9;  // must have same superclass
					              // for redifnition.
  static final int RM_InvalidFields = 10;     // must have same number 
                                              // of fields.
  static final int RM_InvalidImplements = 11; // must have same number and
  			                      // order of interfaces.
  static final int RM_InvalidMethods = 12;    // must have same number and
				              // order of methods.
  static final int RM_InvalidAccess = 13;
  static final int RM_NoMethods = 14;    // there's nothing left to redefine.
  static final int RM_DuplicateMethodInList = 15;    // there's a duplicate
                                                     //method in redefinition list.

  RemoteDebugger mainDebug;                // initial debugger
  
  PrintStream debugPrintStream;            // Window PrintStream
  PrintStream consolePrintStream;          // Window PrintStream

  Bridge bridge;
  boolean remoteSession = false;          // Initial session was a remote
                                          // connection


  // Debugger list vars
  static Hashtable debuggers = null;
  boolean debuggerListChanged = false;
  boolean multipleDebuggers = false;

  RemoteDebugger curRemoteDebugger; 
  RemoteThread curRemoteThread;             // Current running thread
  RemoteThreadGroup curRemoteThreadGroup;   // Current thread group
  DebuggerInstance curDebuggerInstance;  

  RegServerI debugRegServer;               // interface to the registration server

  // vars
  static Hashtable dataContextHash = new Hashtable();    
  static Hashtable dataContextRefHash = new Hashtable();    

  static Hashtable srcClassIndexHash = new Hashtable();

  // vars (rmi support)
  static RemoteStackFrame rmiSkelReturnFrame = null;

  static CallRecord[] currentStack = null;
  static boolean validStack;

  private static final int DbgJavaCall_StackDifferent = 0;
  private static final int DbgJavaCall_StackTopOnly  = 1;
  private static final int DbgJavaCall_StackSame = 2;

  static RemoteThread[] currentThreadList = null;
  static int currentThreadListLength;
  static int currentThreadVMIndex = -1;

  private static Properties vedbgProp = null;

/**
* Remote Debugger interface
* Entrypoint for instantiating a remote debugger object
*/
public RemoteDebugger AddDebugger(DebuggerInstance dbi) {    	        
	debuggerListChanged = true;
	RemoteDebugger rd =  dbi.GetDebugger();
	// Debuggers are keyed by their hashCode, the same value GetVMContextHandle hands out, so
	// GetRemoteDebugger can look them up.
	debuggers.put(new Integer(rd.hashCode()),dbi);
	multipleDebuggers = (debuggers.size() > 1);
	return rd;
}

/**
* Globally query all debuggers to find specified class
*/
public RemoteClass[] findClass(String classname) {    	        
	int count = debuggers.size();
	Enumeration e = debuggers.elements();
	Vector classesHit = new Vector();
	
	// Debuggers that throw are skipped, so the result lists only the ones that answered.
	for (int i=0; i<count; i++) {
		DebuggerInstance dbi = (DebuggerInstance) e.nextElement();
		RemoteDebugger dbgr = dbi.GetDebugger();
		try {
			RemoteClass rc = dbgr.findClass(classname);
			if (rc != null) classesHit.addElement(rc);
		} catch (Exception ex) {}
	}
	int numClasses = classesHit.size();
	RemoteClass[] rca = new RemoteClass[numClasses];

	for (int i=0; i<numClasses; i++) {
	    rca[i] = (RemoteClass) classesHit.elementAt(i);			
	}
	return rca;
}

/**
* Set current Remote Debugger 
*/
public void SetCurRemoteDebugger(RemoteDebugger rd) {    		        
	curRemoteDebugger = rd;
	curDebuggerInstance = (DebuggerInstance)debuggers.get(new Integer(rd.hashCode()));
}

/**
* Get current Remote Debugger 
*/
public RemoteDebugger GetCurRemoteDebugger() {    		        
	return curRemoteDebugger;
}

/**
* Get debugger from vm index
*/
public RemoteDebugger GetRemoteDebugger(int vmIndex) {    		        
	// Index 0 always means the current debugger; an unknown index throws because dbi is null.
	if (vmIndex == 0) return curRemoteDebugger;
	DebuggerInstance dbi = (DebuggerInstance)debuggers.get(new Integer(vmIndex));
	return dbi.GetDebugger();
}

/**
* Set current Remote thread 
*/
public void SetCurRemoteThread(RemoteThread rt) {    	        	
    	curRemoteThread = rt;
}
	
/**
* Get curRemote thread
*/
public RemoteThread GetCurRemoteThread() {    	        	
    	return curRemoteThread;
}

/**
* Set current Remote thread group
*/
public void SetCurRemoteThreadGroup(RemoteThreadGroup rtg) {    	        	
	curRemoteThreadGroup = rtg;
}
	
/**
* Get current Remote thread group
*/
public RemoteThreadGroup GetCurRemoteThreadGroup() {    	        	
	return curRemoteThreadGroup;
}

/**
* Get Remote Debugger hashcode to use as vm context handle
*/
int GetVMContextHandle(RemoteDebugger dbg) {    	        	
	return dbg.hashCode();
}

/**
* Execute the application and run until the main is found
*/
int ExecuteAppToMain(boolean execRun, String ct) throws Exception {              
  // Exec mode 1 is applet mode, set when the constructor is given mode 2.
  boolean iApplet = (ExecReRouter.execMode == 1);
  
  // verify that application is a class being run directly
  int i, j;

  // Only command lines naming a .class file are run; otherwise 0 is returned without running
  // anything.
  int classIndex = ct.indexOf(".class");
  if (classIndex == -1) return 0;
  
  String[] command = new String[256];
  int curToken = 0;

  command[curToken++] = ct.substring(0, classIndex);
  // Arguments start after ".class " and are split on single spaces; no more than 255 arguments fit
  // in the array.
  j = classIndex + ".class ".length();	
  while (j < ct.length()) {
	i = ct.indexOf(' ',j);
	if (i == -1) {
		command[curToken++] = ct.substring(j);
		break;
	}
	command[curToken++] = ct.substring(j,i);
	j = i+1;
  }
  
  // load the class
  String classToLoad = iApplet ? "netscape.applet.AppletDebugger" : command[0];
  RemoteClass rc = mainDebug.findClass(classToLoad);
  if (rc==null) {
  	ResourceBundle messages = 
	ResourceBundle.getBundle("symantec.tools.vedbg.debug.MessageResource");
  	consolePrintStream.println(messages.getString("MSG_ERR_LOADCLASS1") + classToLoad + 
  		messages.getString("MSG_ERR_LOADCLASS2"));
	return 1;
  }
  
  // In applet mode the VM runs a placeholder class, and the applet is started by launching the
  // browser with the first argument.
  command[0] = iApplet ? "symantec.tools.debug.EmptyApp" : rc.getName();
	
  if (!execRun) {
  	// set a breakpoint on main
  	RemoteField rf;
  	// Applets break on aboutToInit and applications on main; none of this is done when execRun is
  	// set.
  	rf = rc.getMethod( iApplet ? "aboutToInit" : "main");
  	if (rf == null) {
		ResourceBundle messages = 
		ResourceBundle.getBundle("symantec.tools.vedbg.debug.MessageResource");
  		consolePrintStream.println(messages.getString("MSG_ERR_MAINNOTFOUND") + 
  			command[0]+ "\"");
		return 8;
  	}

  	String ret = rc.setBreakpointMethod(rf);
  	if (ret.length() > 0) {
		ResourceBundle messages = 
		ResourceBundle.getBundle("symantec.tools.vedbg.debug.MessageResource");    	
  		consolePrintStream.println(messages.getString("MSG_ERR_BREAKPOINT") + ret);
		return 1;
	}
  }
  
  // regardless of execRun, initialise the app
  if (!iApplet) {
  	RemoteThreadGroup rtg = mainDebug.run(curToken, command);

	if (rtg==null) {
		ResourceBundle messages = 
		ResourceBundle.getBundle("symantec.tools.vedbg.debug.MessageResource");
		consolePrintStream.println(messages.getString("MSG_ERR_EXECUTE1") + 
			command[0] + messages.getString("MSG_ERR_EXECUTE2"));
		return 1;
	}

  	curRemoteThreadGroup = rtg;	
	SetThread(0);
  } else {
  	curRemoteThreadGroup = null;	
  	SetThread(0);

	// launch the browser with the applet argument
	SymDbgExec sdbgExec = new SymDbgExec();    
	String nscpPath = ExecReRouter.getNSCPPath();
	if (nscpPath==null) nscpPath = "netscape.exe";    		    	
	nscpPath = sdbgExec.getShortPath(nscpPath); 
	// get appIdentifier
	String appIdentifier = new String(nscpPath + " " + command[1]);
	sdbgExec.exec(appIdentifier);
  }

  // we're waiting on init
  return EventListener.WaitForReturnFromGo();  
}

///////////////////////////////////////////////////////////////////////////  
// DebugKernal Constructor 
///////////////////////////////////////////////////////////////////////////  
public DebugKernel(Bridge _bridge, int _execMode,
	           String _rdServerContext, String _rdServerName, String _rdAccessKey,
	           PrintStream _debugPrintStream, 
	           PrintStream _consolePrintStream) throws Exception {
	 
	// init vars
	bridge = _bridge;

	debugPrintStream = _debugPrintStream;
	consolePrintStream = _consolePrintStream;

	// Rerouting is on while the debuggers are created and is switched off only if the main
	// debugger exists.
	ExecReRouter.execReRoute = true;
	ExecReRouter.execMode = (_execMode==2) ? 1 : 0;

        boolean disableGC = false;
	boolean verbose = false;

	if (LoadVEDbgProperties()) {
		disableGC = GetVEDbgPropertyBoolean("disablegc");
		verbose = GetVEDbgPropertyBoolean("verbose");
	}

	debuggers = new Hashtable();
	multipleDebuggers = false;

	// Create main debugger	
	if ( _rdServerName != null ) {  // create main debugger on a remote system
		try {
			mainDebug = AddDebugger( new DebuggerInstance(true, _rdServerName, _rdAccessKey, 
			verbose, disableGC, consolePrintStream, this ));
		} catch ( Exception ex ) {
			ResourceBundle messages = 
			ResourceBundle.getBundle("symantec.tools.vedbg.debug.MessageResource");
			consolePrintStream.println(messages.getString("MSG_ERR_CONNECT"));
			mainDebug = null;
		}
		// The session counts as remote only when the connection worked and an access key was
		// given.
		if ((mainDebug != null) && (_rdAccessKey != null)) {
			remoteSession = true;
		}
	} else { // create main debugger on the local system
		mainDebug = AddDebugger( new DebuggerInstance(true, verbose, disableGC, 
		consolePrintStream, this ));
		remoteSession = false;
	}


	if (mainDebug != null) {
		validStack = false;
		currentStack = null;
		ExecReRouter.execReRoute = false;
	}
            
	// set current debugger
	if (mainDebug != null) SetCurRemoteDebugger(mainDebug);
    
	// Other debuggers listed by the registration server are connected after the main one.
	if (_rdServerContext != null) {
		String[] debuggerList = QueryRemoteDebuggers(_rdServerContext);
		if (debuggerList != null) {
			for (int i=0; i<debuggerList.length; i++) {
				ConnectRemoteDebugger(debuggerList[i], verbose, disableGC);
			}
		}
	}
	
   	return;
}
 
///////////////////////////////////////////////////////////////////////////
// static data helper methods
///////////////////////////////////////////////////////////////////////////
static int SetDataDWORD(int value, byte[] data, int offset) {
	// Stores value little-endian, low byte first; 0x01020304 becomes 04 03 02 01. Returns offset +
	// 4 for chaining.
	data[offset++] = (byte) (value & 0xff);
	data[offset++] = (byte) ((value >> 8) & 0xff);
	data[offset++] = (byte) ((value >> 16) & 0xff);
	data[offset++] = (byte) ((value >> 24) & 0xff);
	return offset;
}

static int SetDataString(String stg, byte[] data, int offset, int char_set) {
	
	int len = stg.length();

        // The prefix is written before encoding so the data starts at offset + 2; the encoded
        // branch reaches back two bytes to overwrite it.
        data[offset++] = (byte) (len & 0xff);
        data[offset++] = (byte) ((len >> 8) & 0xff);
	
	if (char_set == 0) { 
		// The deprecated getBytes keeps only the low byte of each char, so this branch writes one
		// byte per character.
		stg.getBytes(0, len, data, offset);
	} else {
		len = Bridge.SetMultiByte(stg, data, offset, char_set);
		// rewrite the length prefix with the encoded length
		data[offset - 2] = (byte) (len & 0xff);
		data[offset - 1] = (byte) ((len >> 8) & 0xff);
	}
	// Returns the offset just past the written text, so calls can be chained; for "abc" at offset
	// 0 with char_set 0 the result is 5.
	return offset + len;
}

/**
 * Create a data context handle for an object, reference counting repeats.
 */
static int MakeDataContext(Object o)
{
   // The handle is the object's hashCode, so two distinct objects with equal hash codes share one
   // entry and the first stored object wins.
   int val = o.hashCode();
   Integer key = new Integer(val);
   
   // The first registration stores the object with no refcount entry; each repeat adds one, so
   // three registrations leave a refcount of 2, counting the repeats only.
   if (dataContextHash.containsKey(key)) {
   	
   	// update existing refCount to dataContext item
   	Integer refCountEntry = (Integer) dataContextRefHash.get(key);
   	int refCount = ((refCountEntry == null) ? 1 : refCountEntry.intValue() + 1);
   	dataContextRefHash.put(key, new Integer(refCount));
   	
   } else {
   	dataContextHash.put(key, o);
   }
   return val;
}

/**
 * Release one reference to a data context.
 */
static boolean DeleteDataContext(int hc)
{
	Integer key = new Integer(hc);
	// Without a refcount entry the object had a single registration, so that release removes it
	// from dataContextHash; with one, only the count drops.
	Integer refCountEntry = (Integer) dataContextRefHash.get(key); 
	if (refCountEntry != null) {
		int refCount = refCountEntry.intValue();
		refCount--;
		// When the count reaches zero only the refcount entry goes; the object stays until one
		// more release, matching the repeat-only count in MakeDataContext.
		if (refCount > 0) {
			// if entries still exist, update refCount
			dataContextRefHash.put(key, new Integer(refCount));
		} else {
			// else drop the refCount entry
			dataContextRefHash.remove(key);
		}
		return true;
	} 
	// Returns false when the handle is not registered at all.
	if (dataContextHash.remove(key) == null) return false;
	return true;	
}

static boolean DeleteDataContext(Object o)
{
	return DeleteDataContext(o.hashCode());
}

/**
 * Release the set of data contexts passed in from the bridge.
 */
void FreeDataContextSet(boolean fProtocol2) throws Exception {	
	// The count sits at data offset 1 and the handles start at offset 5, one word each.
	int num = bridge.GetDataInt(fProtocol2, 1);

	int[] hcs = bridge.GetDataWordBlock(fProtocol2, 5, num);
	
	for (int i=0; i<num; i++) {
		DeleteDataContext(hcs[i]);
	}
}

/**
 * Register a class under its hashcode for later source lookups.
 */
static int AddSrcInfoClassEntry(RemoteClass rc) {		
	// The returned handle is what the bridge later sends back as classIdx in SetSrcBpt,
	// SetSrcCondBpt and GetCondBptCount; an existing entry with that hash is kept, not replaced.
	int hc = rc.hashCode();
	Integer h = new Integer(hc);
	if (!srcClassIndexHash.containsKey(h)) {
		srcClassIndexHash.put(h, rc);
	}
	return hc;
}

/**
* GetSrcInfoIndexList
* Build Class Index List based off Source File name
*/
int GetSrcInfoIndexList(int vmContext, String srcFName, String cName, boolean fProtocol2) throws Exception {

	String clientFName;
        RemoteClass sourceRC;
	byte[] stringBuffer;
	RemoteDebugger dbgr = GetRemoteDebugger(vmContext);
    
	sourceRC = null;
	try {
		if (cName != null) {
			sourceRC = dbgr.findClass(cName);
		}
	} catch (Exception ex ) {}

	// Each entry is appended from offset 13 onward; the class count is written into byte 1 once
	// the search is done.
	int dataOffset = 13;
	int sourceCount = 0;
	
	if ( sourceRC == null) {
		// no class found by name -- could be bad name or from another vm -- so
		// search all classes by source file
		RemoteClass []sourceRCS = dbgr.listClasses();
			  
		int sourceOffset = 0;
		int sourceLen = 0;
	    
		// Sharing char buffer between compares.
		stringBuffer = new byte[1024*sourceRCS.length + 13];
		for ( int i = 0; i < sourceRCS.length; i++ ) {
			RemoteClass sourceRCTemp = sourceRCS[i];
			if ( sourceRCTemp != null ) {
				// Get source info;
				clientFName = sourceRCTemp.getSourceFileName();
				if ( clientFName == null )
					continue;
				// compare...
 				if ( clientFName.equalsIgnoreCase( srcFName )) {
					sourceCount++;
					// Entry layout: length-prefixed class name, then the class's source-lookup
					// handle as a DWORD.
					sourceLen = SetDataString(sourceRCTemp.getName(), stringBuffer, 0,0);
					sourceOffset = SetDataDWORD(AddSrcInfoClassEntry(sourceRCTemp), stringBuffer, sourceLen);
					bridge.SetDataBlock(fProtocol2, dataOffset, stringBuffer, sourceOffset);
					dataOffset += sourceOffset;

				}
			}
		}
	} else {
		stringBuffer = new byte[1024 + 13];
		int sourceLen, sourceOffset;
		// must already look ok, so just add...
		sourceCount++;
		// A class found by name is sent alone without checking its source file name.
		sourceLen = SetDataString(sourceRC.getName(), stringBuffer, 0, 0);
		sourceOffset = SetDataDWORD(AddSrcInfoClassEntry(sourceRC), stringBuffer, sourceLen);
		bridge.SetDataBlock(fProtocol2, dataOffset, stringBuffer, sourceOffset);
	}

	// Set the number of classes found	
	bridge.SetDataByte(fProtocol2, 1, sourceCount);
	return 0;
}

/**
 * This creates a call stack, following RMI skeleton frames into the
 * debugger that holds the matching stub.
 */
CallRecord[] dumpStack(boolean killRMISkel) throws Exception {
	Vector cRecords = new Vector();
	Vector cHashCodes = new Vector();

	RemoteStackFrame[] csf = curRemoteThread.dumpStack();
	// Frames are walked from the thread's current frame downward, skipping frames above it.
	int offset = curRemoteThread.getCurrentFrameIndex();
	int csfl = csf.length;	
	int i, count = 0;
	rmiSkelReturnFrame = null;
	int vmHC = GetVMContextHandle(curRemoteDebugger);
	
	while (offset < csfl) {
		String methodName = csf[offset].toString();
		// A frame whose text contains "_Skel" after position 0 is an RMI skeleton; it is not
		// listed, and the walk switches to the stack of the debugger whose thread holds the
		// matching "_Stub" frame.
		int p = methodName.indexOf("_Skel");
		if (p > 0) {
			if (offset > 0) {
				// get stub thru class name
				String rmiStubFrameName = new String(methodName.substring(0,p) + "_Stub");				
				methodName = csf[offset-1].getMethodName();
				
				int ndNum = debuggers.size();				
				Enumeration e = debuggers.elements();
				boolean fFound = false;
								
				for (i=0; i<ndNum; i++) {
					DebuggerInstance dbi = (DebuggerInstance) e.nextElement();
					RemoteDebugger dbgr = dbi.GetDebugger();
					
					// Only other debuggers are searched; a debugger with no current thread is
					// skipped.
					if (dbgr != curRemoteDebugger) {				
							// iterate thru each stack frame for 
							// method name
						RemoteThread rtd = dbi.GetCurRemoteThread();
						if (rtd == null ) continue;
						
						// The other stack replaces csf only when it holds the stub frame.
						RemoteStackFrame[] osf = rtd.dumpStack();
						for (int j=rtd.getCurrentFrameIndex(); 
							j<osf.length; j++) {
							RemoteStackFrame rsfTemp = osf[j];
							if ((rsfTemp.getMethodName().compareTo(methodName) == 0) &&
							 (rsfTemp.getRemoteClass().getName().compareTo(rmiStubFrameName) == 0)) {
								// found stub method
								// if this is second frame in the original stack, we've found the entry
								if (count==1) { // found entry frame
									rmiSkelReturnFrame = osf[j];
									// With killRMISkel the caller only wants rmiSkelReturnFrame,
									// so the walk stops and null is returned.
									if (killRMISkel) return null;	
								}
								j++;
								// continue with the frames below the stub
								RemoteStackFrame[] csfRMISub = new RemoteStackFrame[osf.length-j];            						
								System.arraycopy(osf,j,csfRMISub,0,osf.length-j);
								csf = csfRMISub;								
								vmHC = GetVMContextHandle(dbgr);								
	          						fFound = true;
	          						break;
							}
						}
					}
					if (fFound) {
						p=0;
						break;
					}
				}
				// After a switch the walk resumes at offset 0 of the new array; count still rises
				// so only the first hop can match count == 1.
				if (fFound) {
					csfl = csf.length;
					offset = 0;
					count++;
					continue;
				}
				// No VM holds the stub: the skeleton frame is listed like any other.
				cRecords.addElement(csf[offset]);
				cHashCodes.addElement(new Integer(vmHC));
			}
		} else {
			cRecords.addElement(csf[offset]);
			// Each record pairs a frame with the context handle of the debugger that owns it.
			cHashCodes.addElement(new Integer(vmHC));
		}
		offset++;
		count++;
	}
	
	int numRecords = cRecords.size();
	CallRecord[] cra = new CallRecord[numRecords];
	for (i=0; i<numRecords; i++) {
		cra[i] = new CallRecord(
			(RemoteStackFrame) cRecords.elementAt(i),
			(Integer) cHashCodes.elementAt(i));
	}	
	return cra;		
} 

/**
 * Mark the current stack as valid, or invalidate it and optionally drop it.
 */
static void ValidateStack(boolean fInvalidate, boolean fDeleteStack)
{
   // false marks the stack valid; true invalidates it and, with fDeleteStack, drops the cached
   // stack.
   if (!fInvalidate) {
      validStack = true;
      return;
   }

   validStack = false;
   if (fDeleteStack) {
   	currentStack = null;
   }
}
 
/**
 * GenerateCallStack
 * Sends the current call stack to the bridge, or only the changed top
 * frame when the lower frames match the previous call.
 * Returns 0 when sent, 3 when the stack is unchanged, 1 when empty.
 */
int GenerateCallStack() throws Exception  {
    
	// Stays StackSame when the new stack has the same length and every frame's text matches the
	// cached one.
	int diff = DbgJavaCall_StackSame;
		
	// Call stack information.    
	CallRecord []csNew = dumpStack(false);

	// Compare this stack with the previous invocation's stack.
	if ((currentStack == null) || (csNew.length != currentStack.length)) {
		// No previous call to compare, just return this one.
		diff = DbgJavaCall_StackDifferent;
	} else {
		// oldBuf holds the new frame and newBuf the cached one; only whether they differ matters.
		// A change at index 0 alone gives StackTopOnly; a change in any lower frame gives
		// StackDifferent.
		for (int i = 0; i < csNew.length; i++) {
			String oldBuf = csNew[i].GetRemoteStackFrame().toString();
			String newBuf = currentStack[i].GetRemoteStackFrame().toString();

			if (oldBuf.compareTo(newBuf) != 0) {
				if (i == 0) {
					diff = DbgJavaCall_StackTopOnly;
				} else {
					diff = DbgJavaCall_StackDifferent;
					break;
				}
			}
		}
	}
    
	int numStackEntries = 0;
	
	switch (diff) {
		case DbgJavaCall_StackTopOnly:
			// Only the replaced top frame's context is released; lower frames keep theirs.
			DeleteDataContext(currentStack[0].GetRemoteStackFrame().hashCode());
    
                	// No difference on lower frames, so still valid state.
			currentStack[0] = csNew[0];
			numStackEntries = 1;
			break;

		case DbgJavaCall_StackDifferent:                
			// Delete old references
			ValidateStack(false, false);
			if (currentStack != null) {
				for (int i = 0; i < currentStack.length; i++) {
					DeleteDataContext(currentStack[i].GetRemoteStackFrame().hashCode());
                                }
			}
                
			// Copy new stack        
		 	currentStack = csNew;        
		 	numStackEntries = csNew.length;
			break;
		
		
	  	case DbgJavaCall_StackSame:	                
			// An unchanged stack sends nothing to the bridge.
			return DBG_E_Unchanged;
 	}
    
	
	int lDataOffset = 0;
	int lEntryOffset;

	// Set the status first.
	bridge.SetDataInt(false, 1, numStackEntries);
	// Byte 5 tells the receiver whether only the top frame is being sent.
	bridge.SetDataByte(false, 5,
	  					(diff == DbgJavaCall_StackTopOnly) ? 1 : 0);
	 
    
	int hce;
	if (numStackEntries>0) {
      	// Allows 1024 bytes per frame; SetDataBlock is given only the bytes written for each
      	// entry.
      	byte[] rgData = new byte[6 + numStackEntries * 1024];
		lDataOffset = 6;
		
		for (int iEntry = 0; iEntry < numStackEntries; iEntry++) {
			CallRecord frame = currentStack[iEntry];
			RemoteStackFrame rsf = frame.GetRemoteStackFrame();
			// Entry layout: PC, method name encoded with char set 2, class name, vm context
			// handle, source file, line number, class source handle, frame data context handle.
			lEntryOffset = SetDataDWORD(rsf.getPC(), rgData, 0);

			// Copy in the string method names.
			lEntryOffset = SetDataString(rsf.getMethodName(), rgData, lEntryOffset, 2); 
			RemoteClass rc = rsf.getRemoteClass();

			// Signature is not really supported here...
			lEntryOffset = SetDataString(rc.getName(), rgData, lEntryOffset, 0);
			
			// vm context
			lEntryOffset = SetDataDWORD(frame.GetVMContextHandle(),rgData, lEntryOffset);

			// source file
			lEntryOffset = SetDataString((rc.getSourceFileName() == null) ? "" : rc.getSourceFileName(), rgData, lEntryOffset, 0);

			// Line number and class index.
			lEntryOffset = SetDataDWORD(rsf.getLineNumber(), rgData, lEntryOffset);
                        lEntryOffset = SetDataDWORD(AddSrcInfoClassEntry(rsf.getRemoteClass()), rgData, lEntryOffset);

			// Need to add in the stack context.
			hce = MakeDataContext(rsf);
			lEntryOffset = SetDataDWORD(hce, rgData, lEntryOffset);
		
			// set the data block.
			bridge.SetDataBlock(false, lDataOffset, rgData, lEntryOffset);
			lDataOffset += lEntryOffset;
		}
		return 0;
	 }
   	 // An empty new stack sends a zero count and returns 1.
   	 return 1;
}
/**
 * GetData
 * Returns the children of a data context: the locals and statics of a
 * stack frame, the fields of an object, or a range of array elements.
 */
int GetData() throws Exception {


	int hash = bridge.GetDataInt(false, 1);

	// The item context is bogus if the stack is now invalid.
	if (!validStack) {
		// Stack is now different.
		return DBG_E_ObsoleteInfo;
	}

	boolean fContext;
	int arrayMode = bridge.GetDataInt(false, 5);
   	// A non-zero word at offset 5 means an array range request; frames and objects refuse it with
   	// 6.
   	fContext = (arrayMode == 0) ? false : true;
    
	Hashtable saveItems = new Hashtable();
    
	// The context id is the hash handle handed out earlier.
	Object context = dataContextHash.get(new Integer(hash));
	if (context == null) {
		// An unknown or already released handle answers with zero items instead of an error.
		bridge.SetDataInt(false, 1, 0);
		return 0;
	}
 
	if (context instanceof RemoteStackFrame) {
		if (fContext) {
			return DBG_E_InvalidType;
		}
		RemoteStackFrame rsf = (RemoteStackFrame)context;
		RemoteStackVariable[] rsv = rsf.getLocalVariables();
		RemoteClass rc = rsf.getRemoteClass();
		RemoteField[] rfa = null;
		if (rc!=null) {
			String str = rc.description();
			// Static fields are skipped for classes whose description contains "(java.awt".
			if (str!=null && str.indexOf("(java.awt")==-1) { // protect us when this happens							
				rfa = rc.getFields();
			}
		}
		
		// return local variables and static (if applicable)
		
		if (rsv==null && rfa==null) {
			bridge.SetDataInt(false, 1, 0);
			return 0;
		}
	
		
		// A frame with no locals but with statics lists the statics alone.
		int localVarNum = (rsv == null) ? 0 : rsv.length;
		int staticVarNum = (rfa == null) ? 0 : rfa.length;
		
		bridge.SetDataInt(false, 1, 
			localVarNum+staticVarNum);

		if (localVarNum ==0 && staticVarNum == 0) {
			return 0;					
		}

		// record local variables
		int i,j,k;
		int listLen = 0;
		for (i=0; i<localVarNum; i++) {
			RemoteStackVariable rsv0 = rsv[i];
			String name = rsv0.getName();
			boolean scope = rsv0.inScope();
			String value;
			RemoteValue rv;
			if (scope) {
				rv = rsv0.getValue();
				value = (rv==null) ? "null" : rv.description();
			} else {
				value = null;
				rv = null;
			}
			// listLen estimates the block size: 16 bytes of overhead per item plus name, and 28
			// plus the value length for items in scope.
			listLen += name.length() + 16;
			if (scope==true) {
				listLen += value.length()+28;
			}
			saveItems.put(new Integer(i), 
				new DataRecord(name, null, null, scope, value, rv));
		}
		// record static variables
		j = 0;
		// Static records are stored after the locals, keyed from localVarNum on, so one table
		// holds both.
		k = i;
		while (j<staticVarNum) {
			RemoteField rf = rfa[j];
			
			String name = rf.getName();
			String mod = rf.getModifiers();
			String typeName = rf.getTypedName();
			String value;
			// Static values are read by field index from the class.
			RemoteValue rv = rc.getFieldValue(j);
			boolean scope;
			if (scope=(rv!=null)) {
				value = rv.description();
			} else {
				value = null;
			}
			listLen += name.length() + mod.length() + typeName.length() + 16;
			if (scope) {
				listLen += value.length()+28;
			}
			saveItems.put(new Integer(k), 
				new DataRecord(name, mod, typeName, scope, value, rv));
			j++; k++;
		}
		// create the datarecord block
      		byte[] rgData = new byte[5 + listLen];
		// Records are written from offset 5, after the four-byte count at offset 1.
		int dataOffset = 5; // skip 4 for 'numltems' and 1 to 'Item'
		for (i=0; i<localVarNum; i++) {
			DataRecord dr = (DataRecord) saveItems.get(new Integer(i));
			
			int lDataOffset = SetDataString(dr.name, rgData, 0, 2);
				    	
			// Member type 0 marks a local; statics and object fields use 1.
			lDataOffset = SetDataDWORD(0, rgData, lDataOffset);
					
			lDataOffset = SetDataDWORD((dr.inScope) ? 1 : 0, rgData, lDataOffset);

		   	if (dr.inScope) {
				int chOffset;
				// Translations
				RemoteValue rv = dr.rv;
				// Type id 17 stands for a null value here and in the array and evaluate paths.
				int typeId = TP_OBJECT; // type id used for null values
				if (rv != null) {
					typeId = rv.getType();
				}
				
				chOffset = SetDataDWORD(typeId, rgData, lDataOffset);
				lDataOffset = SetDataString(dr.value, rgData, chOffset, 1);				

				// Marks whether the local is a method argument.
				boolean modArgFlag = rsv[i].methodArgument();
				lDataOffset = SetDataDWORD((modArgFlag)?1:0,rgData,lDataOffset);

				int hasHash;
				if (rv != null) {
					boolean isArray = rv.isArray();
					hasHash = (rv.isObject() || isArray) ? 1 : 0;
					lDataOffset = SetDataDWORD(hasHash, rgData, lDataOffset);					

			    		// Objects and arrays get a size (0 for objects) and a fresh data context
			    		// handle so the client can expand them.
			    		if (hasHash != 0) {
						// handle arrays
						lDataOffset = SetDataDWORD((isArray) ? ((RemoteArray)rv).getSize() : 0, rgData, lDataOffset);
						hash = MakeDataContext(rv);
						lDataOffset = SetDataDWORD(hash, rgData, lDataOffset);
				    	}
				} else {
				   	lDataOffset = SetDataDWORD(0, rgData, lDataOffset);
				}
				
			}
			
			// advance the LB pager
			bridge.SetDataBlock(false, dataOffset, rgData, lDataOffset);

			dataOffset += lDataOffset;
		}
	    	// build remaining as static members
		j = 0;
		int memType;
		while (j<staticVarNum) {
			// i continues from localVarNum, matching the keys used when the statics were stored.
			DataRecord dr = (DataRecord)saveItems.get(new Integer(i));
			
			int lDataOffset = SetDataString(dr.name,rgData, 0, 2);
			memType = 1;
			lDataOffset = SetDataDWORD(memType, rgData, lDataOffset);
					   				
			// set fullname
			lDataOffset = SetDataString(dr.mod + dr.typeName, rgData, lDataOffset, 2);
			lDataOffset = SetDataDWORD((dr.inScope) ? 1:0, rgData, lDataOffset);

			if (dr.inScope) {
				// translations
				RemoteValue rv = dr.rv;
				// Statics are marked in scope only when their value is non-null, so rv is non-null
				// here.
				int typeVal = rv.getType();  
				lDataOffset = SetDataDWORD(typeVal, rgData, lDataOffset);
				lDataOffset = SetDataString(dr.value, rgData, lDataOffset, 1);
				lDataOffset = SetDataDWORD(0, rgData, lDataOffset);
		   				
				int rhasHash;
				boolean isArray = rv.isArray();
				rhasHash = (rv.isObject() || isArray) ? 1:0;
				lDataOffset = SetDataDWORD((rhasHash), rgData, lDataOffset);
				if (rhasHash != 0) {
					lDataOffset = SetDataDWORD((isArray) ? ((RemoteArray)rv).getSize() : 0, rgData, lDataOffset);
					hash = MakeDataContext(rv);
					lDataOffset = SetDataDWORD(hash, rgData, lDataOffset);					
				}
			}						

			bridge.SetDataBlock(false, dataOffset, rgData, lDataOffset);
			dataOffset += lDataOffset;
									
			j++;i++;
		
		} // end while
		return 0;

	}

	RemoteValue rv = (RemoteValue)context;

	// Field lister for objects
	if (rv.isObject()) {
		if (fContext) {
			return DBG_E_InvalidType;
		}
		
		RemoteField[] rf = ((RemoteObject)rv).getFields();

		// return nothing (empty context)
		if (rf==null) {
			bridge.SetDataInt(false, 1, 0);
			return 0;
		}

		bridge.SetDataInt(false, 1, rf.length);
		// early exit
		if (rf.length==0) {
			return 0;
		}

		int i;
		int listLen = 0;
		for (i=0; i<rf.length; i++) {
			RemoteField rf0 = rf[i];
			RemoteValue rv0;
			String value;
			String name = rf0.getName();
			// For objects the stored "modifier" slot actually holds the field's type name, and it
			// is sent as such.
			String typeName = rf0.getType().toString();
			// Field values are read by index, so the order must match getFields().
			if ((rv0 = ((RemoteObject) rv).getFieldValue(i)) != null) {
				value = rv0.description();
			} else {
				value = null;
			}
			listLen += name.length() + typeName.length() + 24;
			if (rv0 == null) {
				listLen += 24;
			} else {
				listLen += value.length() + 28;
			}
			saveItems.put(new Integer(i), 
				new DataRecord(name, typeName, null, true, value, rv0));
		}		
		// create the datarecord block
      		byte[] rgData = new byte[5 + listLen];
		int dataOffset = 5; // skip 4 for 'numItems' and 1 to 'item'
		for (i=0; i<rf.length; i++) {
			DataRecord dr = (DataRecord) saveItems.get(new Integer(i));
			
			int lDataOffset = SetDataString(dr.name, rgData, 0, 2);
			int memType = 1;

			lDataOffset = SetDataDWORD(memType, rgData, lDataOffset);

			lDataOffset = SetDataString(dr.mod, rgData, lDataOffset, 0);

			lDataOffset = SetDataDWORD((dr.inScope) ? 1 : 0, rgData, lDataOffset);

	    		if (dr.inScope) {
    				int chOffset;
				// Translations
				RemoteValue rv0 = dr.rv;
				if (rv0 == null) {
					// A null field value is sent with type id -1 and the text "null", unlike the
					// 17 used elsewhere.
					lDataOffset = SetDataDWORD(-1, rgData, lDataOffset);
					chOffset = SetDataString("null", rgData, lDataOffset, 0);
				   	lDataOffset = SetDataDWORD(0, rgData, chOffset);
				   	lDataOffset = SetDataDWORD(0, rgData, lDataOffset);
				} else {
					int typeId = rv0.getType();
					lDataOffset = SetDataDWORD(typeId, rgData, lDataOffset);
					chOffset = SetDataString(dr.value, rgData, lDataOffset, 1);
					lDataOffset = SetDataDWORD(0, rgData, chOffset);

					// Now handle all hash cases.
					int fhasHash;
					boolean isArray = rv0.isArray(); 
					fhasHash = (rv0.isObject() || isArray) ? 1 : 0;
					lDataOffset = SetDataDWORD(fhasHash, rgData, lDataOffset);
			    		
			    		if (fhasHash != 0) {
						// handle arrays
						int count = 0;
						if (isArray) {
							count = ((RemoteArray)rv0).getSize();
						}
						
						lDataOffset = SetDataDWORD(count, rgData, lDataOffset);

						hash = MakeDataContext(rv0);
						lDataOffset = SetDataDWORD(hash, rgData, lDataOffset);					
				    	}
				}
			} // end else
			// advance the LB pager
			bridge.SetDataBlock(false, dataOffset, rgData, lDataOffset);

			dataOffset += lDataOffset;
		}
		return 0;	/* all done */

	} else if (rv.isArray()) { // elements

		int elStart=0, elEnd=0;
		RemoteValue[] rva;
		if (fContext) {	// context enabled -- handle a range request
			// elStart and elEnd are inclusive bounds read from offsets 9 and 13.
			int elementsLen = ((RemoteArray)rv).getSize();
			elStart = bridge.GetDataInt(false, 9);
			elEnd = bridge.GetDataInt(false, 13);

			// error checking
			if (elStart > elEnd
			  || (elEnd - elStart) > DBG_MaxArrayList
			  || elStart >= elementsLen
			  || elStart < 0
			  || elEnd < 0) {
				return DBG_E_InvalidIndex;
			} else {
				if (elEnd >= elementsLen) {
					elEnd = elementsLen - 1;	/* set to last item */
				}
			}
			// A requested range such as 0..9 on a 4-element array becomes 0..3 after clipping.
			rva = ((RemoteArray)rv).getElements(elStart, elEnd);				
		} else {
			rva = ((RemoteArray)rv).getElements();
			if (rva !=null) {
				elEnd = rva.length-1;
			}
		}
		if (rva ==null || rva.length==0) {
			bridge.SetDataInt(false, 1, 0);
			return 0;
		}
		int i;
		// max. number items per block = 513
		int len = rva.length;
		// At most 513 elements are sent per request; the rest need a range request.
		if (len > DBG_MaxArrayList) {
			len = DBG_MaxArrayList;
		}
		
		bridge.SetDataInt(false, 1, len);
		// size index labels by the largest subscript
		String jIndex0 = "[" + elEnd + "]";
		int indexLen = 20 + jIndex0.length();
		
		int listLen = 0;
		for (i=0; i<len; i++) {
			RemoteValue rv0 = rva[i];
			listLen += indexLen;
			
			if (rv0 == null) {
				listLen += 24;
			} else {
				String value = rv0.description();
				listLen += value.length() + 28;
			}
		}		
		// create the datarecord block
      		byte[] rgData = new byte[5 + listLen];
   		int lDataOffset = 0;

		int dataOffset = 5;
		int element_count = len;// array elements to retrieve
		int dtype;
		for (int loop_index = 0; loop_index < element_count; loop_index++) {
			// Labels show the real subscript, offset by elStart for range requests.
			String jIndex = "[" + (elStart + loop_index) + "]";
   					
			lDataOffset = SetDataString(jIndex, rgData, 0, 0);
			lDataOffset = SetDataDWORD(0, rgData, lDataOffset);		
			lDataOffset = SetDataDWORD(1, rgData, lDataOffset);
		
			boolean vScope;
			RemoteValue rv0 = rva[loop_index];
			if (vScope = (rv0!=null)) {
				String value = rv0.description();

				// Translations
				dtype = rv0.getType();
				int chOffset;
				chOffset = SetDataDWORD(dtype, rgData, lDataOffset);
				chOffset = SetDataString(value, rgData, chOffset, 1);
				lDataOffset = SetDataDWORD(0, rgData, chOffset);

				// Now handle all hash cases.
				int hasHash;
				boolean isArray = rv0.isArray(); 
		    		hasHash = ((rv0.isObject() || isArray) ? 1 : 0);
				lDataOffset = SetDataDWORD(hasHash, rgData, lDataOffset);
			    		
			    	if (hasHash !=0) {
					lDataOffset = SetDataDWORD((isArray) ? ((RemoteArray)rv0).getSize() : 0, rgData, lDataOffset);
					hash = MakeDataContext(rv0);
					lDataOffset = SetDataDWORD(hash, rgData, lDataOffset);
			    	}
			  } else { // end if
					
				// translations
				dtype = TP_OBJECT;
				lDataOffset = SetDataDWORD(dtype, rgData, lDataOffset);
				lDataOffset = SetDataString("null", rgData, lDataOffset, 0);
			   	lDataOffset = SetDataDWORD(0, rgData, lDataOffset);			
			   	lDataOffset = SetDataDWORD(0, rgData, lDataOffset);				
			  }

			// advance pager
			bridge.SetDataBlock(false, dataOffset, rgData, lDataOffset);
			dataOffset += lDataOffset;
		} // end for
		return 0;		
	}
 	// A context that is neither frame, object nor array returns 1.
 	return 1;
}

/**
 *
 * GoRMISkelReturn
 * handles the obscurity of setting temporary breakpoint on the "other side" of the stub, 
 * and continuing execution of the program to complete the "step-over"
 *
 */

int GoRMISkelReturn() throws Exception  {
	if (rmiSkelReturnFrame != null) {
		RemoteClass rc = rmiSkelReturnFrame.getRemoteClass();
		// A one-shot breakpoint at the saved stub frame's PC stops the caller once the remote call
		// returns; the frame is cleared so it is used only once.
		rc.setOneShotBreakpoint(rmiSkelReturnFrame.getPC());
		rmiSkelReturnFrame = null;
		
		// GoContinue
		if (GoContinue() == 1) return 1;
		return GoStepOut();	// GoStepOut
	 }
	 return 1;			
}

/**
 * GoStepInto
 * Steps into the next call; an RMI stub call continues to the matching
 * server method and a skeleton frame returns to the caller side.
 */

int GoStepInto() throws Exception  {
    if (curRemoteThread == null) {
    	return 1;
    }

    // With several debuggers, the stack is walked first only to record rmiSkelReturnFrame, in case
    // the step lands in a skeleton.
    if (multipleDebuggers && (rmiSkelReturnFrame== null)) {
    	dumpStack(true);
    }

    try {
    	curRemoteThread.step(true);
    }
	catch ( IllegalAccessError iae ) {
		return 1;
    }
            
    // should be a breakpoint event
    int exitCode = EventListener.WaitForReturnFromGo();

	// Exit code 2 is the stop these RMI checks expect after a step.
	if (curRemoteThread != null && exitCode == 2) {
		if (multipleDebuggers) {					
			RemoteStackFrame rsf = curRemoteThread.dumpStack()[curRemoteThread.getCurrentFrameIndex()];
			String className = rsf.getRemoteClass().getName();
			// Landing in a "_Stub" class means the call goes to another VM, so breakpoints are set
			// on the same method in every class named without "_Stub".
			int p = className.indexOf("_Stub");

			// set temporary breakpoints on the matching server methods
			if (p > 0) {
				String rmiStubClassName = className.substring(0, p);
				String methodName = rsf.getMethodName();
				RemoteClass[] rca = findClass(rmiStubClassName);				
				Vector vRC = new Vector();
				int iLen = rca.length;
				for (int i=0; i<iLen; i++) {
					RemoteClass rc = rca[i];
					RemoteField rf = rc.getMethod(methodName);
					if (rf != null) {
   						// The clear is done first so an existing breakpoint is detected: an empty
   						// result means one was already set, and only the other classes are
   						// re-cleared after continuing.
   						String ret = rc.clearBreakpointMethod(rf);
   						rc.setBreakpointMethod(rf);
   						if (ret.length() != 0) {
   							vRC.addElement(rc);
   						}
   					}
   				}

				// Continue until the server side hits one of the method breakpoints.
				exitCode = GoContinue();

				// clear the temporary breakpoints set above				
				iLen = vRC.size();
				for (int i=0; i<iLen; i++) {
					RemoteClass rc = (RemoteClass) vRC.elementAt(i);
					rc.clearBreakpointMethod(rc.getMethod(methodName));
				}				
				return exitCode;
			} else {
				p = className.indexOf("_Skel");
				if (p > 0) {
					return GoRMISkelReturn();
				}
			}
		}
	}
	return exitCode;
}
   
/**
 * GoStepOver
 * Steps over the next line; a skeleton frame returns to the caller side.
 */
int GoStepOver() throws Exception  {
 	if (curRemoteThread == null) {
 		return 1;
	}
		     
	if (multipleDebuggers && (rmiSkelReturnFrame== null)) {
		dumpStack(true);
	}
		     
	try {
		curRemoteThread.next();
	}	
	catch ( IllegalAccessError iae ) {
		return 1;
	 }				

	// should be a breakpoint event
	int exitCode = EventListener.WaitForReturnFromGo();
	if (curRemoteThread != null && exitCode == 2) {
		if (multipleDebuggers) {					
			RemoteStackFrame rsf = curRemoteThread.dumpStack()[curRemoteThread.getCurrentFrameIndex()];
			String className = rsf.getRemoteClass().getName();
			if (className.indexOf("_Skel") > 0) {
				return GoRMISkelReturn();
			}
		}
	}
	return exitCode;			
}

/**
 * GoStepOut
 * Steps out of the current method; a skeleton frame returns to the caller side.
 */
int GoStepOut() throws Exception  {
	if (curRemoteThread == null) {
		return 1;
	 }
	
	if (multipleDebuggers && (rmiSkelReturnFrame== null)) {
		dumpStack(true);
	}
		   
	try {
		curRemoteThread.stepout();
	}
	catch ( IllegalAccessError iae ) {
		return 1;
	}			
	// should be a breakpoint event
	int exitCode = EventListener.WaitForReturnFromGo();


	if (curRemoteThread != null && exitCode == 2) {
		if (multipleDebuggers) {					
			RemoteStackFrame rsf = curRemoteThread.dumpStack()[curRemoteThread.getCurrentFrameIndex()];
			String className = rsf.getRemoteClass().getName();
			if (className.indexOf("_Skel") > 0) {
				return GoRMISkelReturn();
			}
		}
	}
	return exitCode;			
}

/**
* GoContinue
* Continue execution and wait for the next stop.
*/
int GoContinue() throws Exception {
	 
	if (curRemoteThread == null) {
		return 1;
	}

	// Picks the first thread group if none is current.
	SetDefaultThreadGroup(false);
						
	// The frame index goes back to the top because the stack changes once execution resumes; it
	// is reset first, since a thread that ends at once clears curRemoteThread.
	curRemoteThread.resetCurrentFrameIndex();
	curRemoteDebugger.cont();
	return EventListener.WaitForReturnFromGo();
}

/**
* GoPop
* Pops the current frame and waits for the next stop.
*/
int GoPop() throws Exception  {
		if (curRemoteThread == null)
			return 1;

		try {
			curRemoteThread.gopop();
		}			
		catch ( IllegalAccessError iae ) {
			return 1;
		}
		
		return EventListener.WaitForReturnFromGo();
}

/**
* SetSrcBpt
*
* Sets/Clears a line breakpoint within a particular class.  Returns 1 and
* prints the message on failure.
*/
int SetSrcBpt(boolean set, boolean dataMode) throws Exception  {
	int classIdx = bridge.GetDataInt(dataMode, 1);
	int lineNum = bridge.GetDataInt(dataMode, 5);

	RemoteClass rc = (RemoteClass)srcClassIndexHash.get(new Integer(classIdx));
	if (rc != null) {
		// A non-empty result string is an error message, printed to the console.
		String r = (set==true) ? rc.setBreakpointLine(lineNum) : rc.clearBreakpointLine(lineNum);
		if (r.length()>0) {					
			consolePrintStream.println(r);
			return 1;
		}
		return 0;
	}
	return 1;
}

/**
* Sets a conditional line breakpoint within a particular class.
*/
int SetSrcCondBpt() throws Exception  {    	

	int classIdx = bridge.GetDataInt(false, 1);
	RemoteClass rc = (RemoteClass)srcClassIndexHash.get(new Integer(classIdx));
	
	if (rc != null) {
		// The arguments come from offsets 5, 13 and 9, in that order.
		String r = rc.setCondBreakpointLine(bridge.GetDataInt(false, 5),
						    bridge.GetDataInt(false, 13),			
						    bridge.GetDataInt(false, 9));
		if (r.length()>0) {				
			consolePrintStream.println(r);
			return 1;					
		}
		return 0;
	}
	return 1;
}

/**
* Returns the limit count of a conditional breakpoint.
*/
int GetCondBptCount(boolean dataMode) throws Exception {    	
	int classIdx = bridge.GetDataInt(dataMode, 1);			
	int lineNum = bridge.GetDataInt(dataMode, 5);
	
	// find corresponding remote class
	RemoteClass rc = (RemoteClass) srcClassIndexHash.get(new Integer(classIdx));
	int count = 0;
	if (rc != null) {
		try {
			count = rc.getCondBreakpointLimitCount(lineNum);
		 } catch (Exception ex) { return 1; }
		bridge.SetDataInt(dataMode, 1, count);						
		return 0;
	} 
	return 1;
}

private void SetDefaultThreadGroup(boolean forceUpdate) throws Exception {

	if (curRemoteThreadGroup==null || forceUpdate==true) {
		// The first thread group reported by the debugger is used as the default.
		curRemoteThreadGroup = curRemoteDebugger.listThreadGroups(null)[0];
	}
}

private RemoteThread IndexToThread(int index) throws Exception {
	SetDefaultThreadGroup(false);
	RemoteThread[] rta;
	rta = curRemoteThreadGroup.listThreads(true);
	
	// Only indexes past the end give null; a negative index is not checked.
	if (index >= rta.length) {
		return null;
	} else {
		return rta[index];
	}	
}

/**
 * Makes the thread at the given index of the current group current.
 * Returns null when the index is out of range.
 */
RemoteThread SetThread(int index) throws Exception {
			
	// call thread list util to return the item
   	RemoteThread thread = IndexToThread(index);
		
	if (thread == null) {
		return null;
	}
    
	curRemoteThread = thread;
	return thread;
}

/**
 * GetThreadList
 * Sends the thread list of the given vm to the bridge.
 * Returns 3 when the list is unchanged, 0 when sent, 1 when empty.
 */
int GetThreadList(boolean fProtocol2) throws Exception  {	
	int vmContext = bridge.GetDataInt(fProtocol2, 9);
   
	RemoteThread[] trca = GetRemoteDebugger(vmContext).listThreadGroups(null)[0].listThreads(true);
	
	// The cached list applies only to the vm it came from; a different vm always sends the full
	// list.
	if (vmContext == currentThreadVMIndex) {
		boolean same = true;

		// compare threads to determine if threads have updated
		if (	currentThreadList == null 
		    ||	trca.length !=currentThreadList.length) {
			same = false;
		} else {
			for (int i=0; i<currentThreadList.length; i++) {
				// Threads are compared in order, so a reordering counts as a change.
				if (!trca[i].equals(currentThreadList[i])) {
					same = false;
					break;
				}
			}
		}
		
		// early exit...
		if (same) {
			return DBG_E_Unchanged;
		}

	} else {
		currentThreadVMIndex = vmContext;
	}
	
	// new threads, refresh ui
	currentThreadList = trca;
   	currentThreadListLength = trca.length;
	
	bridge.SetDataInt(fProtocol2, 1, 
		currentThreadListLength);

	// The selected index starts at -1 and is overwritten by entry 0, then by the current thread if
	// it appears later.
	bridge.SetDataInt(fProtocol2, 5,
		-1);

	if (currentThreadListLength > 0) {
		// L B Data offsets
		int lDataOffset;
		int dataOffset = 13;
      		byte[] rgData = new byte[13 + currentThreadListLength * 1024];
		for (int i = 0; i<currentThreadListLength; i++) {
			RemoteThread aThread = trca[i];

			// Entry layout: name plus description encoded with char set 2, then the status string.
			if (aThread.equals(curRemoteThread) || i==0) {
				bridge.SetDataInt(fProtocol2, 5, i);
			}

			String desc = new String(aThread.getName() + " " + aThread.description());
			lDataOffset = SetDataString(desc, rgData, 0, 2);
			String threadStatus = aThread.getStatus();
			lDataOffset = SetDataString(threadStatus, rgData, lDataOffset,0);

			bridge.SetDataBlock(fProtocol2, dataOffset, rgData, lDataOffset);
			dataOffset += lDataOffset;
		}
		return 0;
	}		
	return 1;
}

/**
 * SelectThread index is based on the index in the list box instead of the
 * specific thread item.
 */
int SelectThread() throws Exception  {  
		
	// get vm context index
	SetCurRemoteDebugger(GetRemoteDebugger(bridge.GetDataInt(false, 5)));

	curRemoteThreadGroup = curRemoteDebugger.listThreadGroups(null)[0];
	if (SetThread(bridge.GetDataInt(false, 1)) != null) {		
		return 0;
	}
	return 1;
}


/**
 * SetThreadMode index is based on the index in the list box instead of the
 * specific thread item; suspends or resumes the thread.
 */
int SetThreadMode(boolean fProtocol2) throws Exception  {   

	// get vm context index
	SetCurRemoteDebugger(GetRemoteDebugger(bridge.GetDataInt(fProtocol2, 5)));

	curRemoteThreadGroup = curRemoteDebugger.listThreadGroups(null)[0];
	int index = bridge.GetDataInt(fProtocol2, 1);
		   
	RemoteThread thread = IndexToThread(index);	   

	if (thread != null) {			
		// Suspend/
		if (bridge.GetDataInt(fProtocol2, 
			9) == 0) {

 			// A zero at offset 9 suspends; anything else resumes.
 			thread.suspend();
		} else {			
			thread.resume();
 		}
		return 0;
   	}
   	return 1;
}

/**
 * LoadExpression
 * Loads a compiled expression class into the current debugger.
 */
int LoadExpression() throws Exception  {
	
	int dataLen = bridge.GetDataInt(false, 1);
	byte[] classData = bridge.GetDataBlock(false, 
		5, dataLen);
	SymDbgLoadExpr le = curRemoteDebugger.loadExpressionClass(classData);
	
	// The PC is sent whatever the status; on success byte 5 shows whether the signature starts
	// with 'Z'.
	bridge.SetDataInt(false, 1, le.pc);	

	switch (le.status) {	
		case LE_Success:
			if (le.sig != null) {
				bridge.SetDataInt(false, 5,
					(le.sig.charAt(0)=='Z') ? 1 : 0);
			} else {
				return 1;
			}
			return 0;	

		case LE_InvalidClass:
		// Statuses are mapped to bridge codes: 1 and 6 become 8, 2 and 3 become 11, 4 becomes 12,
		// others 1.
		case LE_InvalidByteCodes:
			return DBG_E_InvalidObject;
				    	
		case LE_ExpressionNotFound:
		case LE_InvalidExpression:
			return DBG_E_NotAnExpression;

		case LE_InvalidSignature:
			return DBG_E_NoResultType;
	 }

	 return 1;
}
 
/**
 * ReloadMethod
 * Replaces a method with new class data.
 */
public int ReloadMethod(boolean fProtocol2) throws Exception  {
	
	int classNameLen = bridge.GetDataInt(fProtocol2, 1);
	int sigLen = bridge.GetDataInt(fProtocol2, 5);
	int methodNameLen = bridge.GetDataInt(fProtocol2, 9);
	int classDataLen = bridge.GetDataInt(fProtocol2, 13);

	// grab class name, sig data strings from the block
	String className = new String(bridge.GetDataBlock(fProtocol2, 
			17,
		 	classNameLen), 0);
		 	
	// A zero length gives null for the signature or method name.
	String methodSig = (sigLen==0) ? null : new String(bridge.GetDataBlock(fProtocol2, 
			17 + classNameLen,
		 	sigLen), 0);

	String methodName = (methodNameLen==0) ? null : new String(bridge.GetDataBlock(fProtocol2, 
			17 + classNameLen + sigLen,
		 	methodNameLen), 0);

	byte[] classDataBlock = bridge.GetDataBlock(fProtocol2, 
		17 + classNameLen + sigLen + methodNameLen,
		classDataLen);

	switch (curRemoteDebugger.reloadMethod(className, methodSig, methodName, classDataBlock)) {
		case RM_Success:         return 0;
		case RM_InvalidClass:		return DBG_E_InvalidClass;
		case RM_MethodNotInClass:	return DBG_E_MethodNotInClass;
		case RM_ClassNotLoaded:		return DBG_E_ClassNotLoaded;
		case RM_MethodMoved:		return DBG_E_MethodMoved;
		case RM_MethodInUse:		return DBG_E_MethodInUse;
		case RM_MethodChanged:		return DBG_E_MethodChanged;
		case RM_NativeMethod:		return DBG_E_IsNativeMethod;
		case RM_InvalidSuperClass:	return DBG_E_InvalidSuperClass;
		case RM_InvalidFields:		return DBG_E_InvalidClassFields;
		case RM_InvalidImplements:	return DBG_E_InvalidClassImplements;
		case RM_InvalidMethods:		return DBG_E_InvalidClassMethods;
		case RM_InvalidAccess:		return DBG_E_InvalidClassAccess;
		
		// These two codes, like unknown ones, fall through to 1.
		case RM_NoMethods:
		case RM_DuplicateMethodInList:
	
		default:                 return 1;
	}
}

/**
 * Evaluate
 * Evaluates the loaded expression on the current thread and sends the result.
 */
int Evaluate() throws Exception  {
	
	
	/* call EvaluateExpression to get a result */	
	SymDbgExprResult er = curRemoteDebugger.evaluateExpression(curRemoteThread,
		bridge.GetDataInt(false, 1));

	if (er.status == 0) {
		Object o = er.result;
		String value;

		// A null result is sent as the text "null" with type id 17 and no handle.
		boolean isNull = ((o==null) ? true : false);
		RemoteValue rv = null;

		bridge.SetDataInt(false, 1, 1);

		if (!isNull == true) {
			rv = (RemoteValue) o;
			value = rv.description();
		} else {
			value = new String("null");
		}

		// 44 bytes plus the value length cover the label, the four DWORDs and the two length
		// prefixes.
		byte[] rgData = new byte[5 + (value.length() + 44)];
		int lDataOffset = 0;

	   	lDataOffset = SetDataString("(result)", rgData, 0, 0);
	    	lDataOffset = SetDataDWORD(0, rgData, lDataOffset);
	    	lDataOffset = SetDataDWORD(1, rgData, lDataOffset);
				
		// Translation, string, hashkey value
		int typeId = (isNull==true) ? TP_OBJECT : rv.getType();

		lDataOffset = SetDataDWORD(typeId, rgData, lDataOffset);
		lDataOffset = SetDataString(value, rgData, lDataOffset, 1);
		lDataOffset = SetDataDWORD(0, rgData, lDataOffset);

		// Now handle all hash cases.
		int hasHash;
		boolean isArray = false;
		if (isNull == true) {
			hasHash = 0;
		} else {
			isArray = rv.isArray();
	    		hasHash = (rv.isObject() || isArray) ? 1 : 0;
	    	 }
	    	 
		lDataOffset = SetDataDWORD(hasHash, rgData, lDataOffset);
	    		
   		if (hasHash != 0) {
    			lDataOffset = SetDataDWORD((isArray) ? ((RemoteArray)rv).getSize() : 0, rgData, lDataOffset);
			int hash = MakeDataContext(rv);
			lDataOffset = SetDataDWORD(hash, rgData, lDataOffset);
	    	}

		// advance the LB pager
		bridge.SetDataBlock(false, 5, rgData, lDataOffset);
		
		return LE_Success;
	}
			
	bridge.SetDataInt(false, 1, 0);
	// Status 2 is an exception; its text is sent at offset 5 with code 19.
	if (er.status == 2) {
		String exceptionString;
	   	if (er.result == null) {
    			exceptionString = "(no exception information)";
	    	} else {
    			exceptionString = er.result.toString();
		}
		byte[] rgData = new byte[9 + exceptionString.length()];
	    	int lDataOffset = SetDataString(exceptionString, rgData, 0, 0);
	    	bridge.SetDataBlock(false, 5, 
			rgData, lDataOffset);
		return DBG_E_TransException;
    	}
	// Any other status with a null result still reports success.
	if (er.result == null) {		
	    	return LE_Success;
    	}
	return 1;
}

/**
 * GetExprContextRange
 * Sends the line range in which the expression can be evaluated.
 */
int GetExprContextRange() throws Exception  {

	SymDbgExprFindContext efc = curRemoteDebugger.getExpressionContextLines(
		bridge.GetDataInt(false, 1));

	if (efc==null) {
	   	return 1;
	}

	bridge.SetDataInt(false, 1, efc.start);
	bridge.SetDataInt(false, 5, efc.end);

	switch (efc.status) {
		// The start and end lines are sent before the status is checked.
		case GL_Success:          return 0;		

		case GL_InvalidExpression:          return DBG_E_NotAnExpression;

		case GL_ClassNotFound:
		case GL_MethodNotFound:          return DBG_E_InvalidObject;

		default:         return 1;
	}
}
	
/**
 *  ClearExceptionList
 *  Stops catching exceptions in all debuggers.
 */
void ClearExceptionList() throws Exception {

	int ndNum = debuggers.size();
	Enumeration e = debuggers.elements();

	for (int i=0; i<ndNum; i++) {
		DebuggerInstance dbi = (DebuggerInstance) e.nextElement();
		RemoteDebugger dbgr = dbi.GetDebugger();
		RemoteClass rca[] = dbgr.getExceptionCatchClassList();
		for (int j=0; j<rca.length; j++) {
			rca[j].ignoreExceptions();
		}
	}
}

/**
 * AddExceptionEntry
 * Catches exceptions of the named class in every debugger that has it.
 */

int AddExceptionEntry(String val) throws Exception {
	
	RemoteClass rca[] = findClass(val);

	for (int i=0; i<rca.length; i++) {
		rca[i].catchExceptions();
	}

	return 0;	
}

/**
 * GetVMContextList
 * Sends the list of debugger contexts, in full only when it has changed,
 * together with the index of the active one.
 */
int GetVMContextList(boolean fProtocol2) throws Exception  {

	if (debuggers != null) {
		int ndNum = debuggers.size();
			   
		bridge.SetDataInt(fProtocol2, 1, 
		  	ndNum);	
			   
		Enumeration e = debuggers.elements();
		// curDebuggerInstance must be set, since its name picks the active index.
		String activeDebuggerName = curDebuggerInstance.GetName();

		if (ndNum > 0) {
			// The full list is sent only once after a change, with flag 1 at offset 5; otherwise
			// flag 0 and just the active index are sent.
			if (debuggerListChanged) {
				debuggerListChanged = false;
				bridge.SetDataInt(fProtocol2, 5, 1);
				// 512 bytes are allowed per entry: the name and the vm context handle.
				byte[] rgData = new byte[13 + ndNum * 512];
				int nDataOffset = 13;
				boolean fFoundContext = false;
			
				for (int i=0; i<ndNum; i++) {
					int nWorkingHandle = 0;
					DebuggerInstance dbi = (DebuggerInstance) e.nextElement();
					String name = dbi.GetName();
					if (!fFoundContext) {
			   			// This is the context that is set.		
						if(name.compareTo(activeDebuggerName)==0 ) {
							bridge.SetDataInt(fProtocol2, 
							  9,
							  i);

							fFoundContext = true;
						}
					}
				
		      			nWorkingHandle = SetDataString(name, rgData, 0, 0);
					nWorkingHandle = SetDataDWORD(GetVMContextHandle(dbi.GetDebugger()), rgData, nWorkingHandle);
					bridge.SetDataBlock(fProtocol2, nDataOffset, rgData, nWorkingHandle);
					nDataOffset += nWorkingHandle;
				}
				return 0;
			} else {
				int i = 0;
				bridge.SetDataInt(fProtocol2, 5, 0);
				while (e.hasMoreElements()) {
					DebuggerInstance dbi = (DebuggerInstance) e.nextElement();
					String name = dbi.GetName();
					if(name.compareTo(activeDebuggerName)==0 ) {
						bridge.SetDataInt(fProtocol2, 9, i);
						return 0;
					}
					i++;
				}
				return 0;
			}
		}			
	}
	
	bridge.SetDataInt(fProtocol2, 1, 0);
	
	return 0;
}

private boolean LoadVEDbgProperties() {	
	String sep = System.getProperty("file.separator");
	String fileName = new String(System.getProperty("java.home") + sep + "lib" + sep + "vedbg.properties");
	
	InputStream is = null;
	try {
		vedbgProp = new Properties();					
	    	is = new BufferedInputStream( new FileInputStream( fileName ));
		vedbgProp.load( is );
		is.close();			
	} catch ( Exception ex ) {
		vedbgProp = null;
		try { if (is != null) is.close(); } catch ( Exception e ) {}
	}	
	if (vedbgProp == null) {
		return false;
	}
	return true;
}

private String GetVEDbgProperty(String key) {
	if (vedbgProp!=null) {
		return vedbgProp.getProperty(key);			
	}
	return null;
}

private boolean GetVEDbgPropertyBoolean(String key) {
	String s = null;
	
	if (vedbgProp != null) {
		s=vedbgProp.getProperty(key);
	}
	// Only "1" or "true", in any case, count as true; a missing file or key means false.
	if (s != null && (s.equalsIgnoreCase("1") || s.equalsIgnoreCase("true"))) return true;
	return false;
}

private String[] QueryRemoteDebuggers(String regServerStg) {
	String result = "//" + regServerStg + "/symantec_dd_dbregserver_server";

	consolePrintStream.print("Contacting debug registration server \"" + regServerStg + "\"...");	

	debugRegServer = null;
	// The lookup is retried until the name is bound; an unknown host or any other error gives up
	// and returns null.
	while ( true ) {
		try {
	  		debugRegServer = (RegServerI) Naming.lookup(result);
	  		consolePrintStream.println("connected");
	  		break;
		} catch ( UnknownHostException uhe ) {
	  		consolePrintStream.println( "\nRegistration host server not found, aborting." );
	  		return null;
	  	 } catch ( NotBoundException nbe ) {
	  		consolePrintStream.print(".");
	  	 } catch ( Exception e ) {
			consolePrintStream.println("QueryRemoteDebuggers exception:");
			e.printStackTrace();
                	return null;
         	}
	 }

	try {
		return(debugRegServer.GetServerList());
	} catch ( Exception e ) {
          	consolePrintStream.println("QueryRemoteDebuggers exception:");
		e.printStackTrace();
	}		
	return null;
}

void ConnectRemoteDebugger(String s, boolean isVerbose, boolean disableGC) {
	
	int p = s.indexOf('/');
	if (p<0) {
		System.out.println("Error:  invalid remote access key");
		return;
	}

	String serverName;
	try {
		serverName = s.substring(0,p);
	} catch (StringIndexOutOfBoundsException bae) {
		serverName = null;
	}
	// Entries have the form server/key; everything after the first '/' is the access key.
	String accessKey = s.substring(p+1);		
	if (serverName ==null || accessKey == null) {
		System.out.println("Error: invalid server entry!!!");
		return;
	}
		
	consolePrintStream.println("Connecting to remote debug server \"" + s + "\"...");
		
	try {				
		// create remote debugger
		AddDebugger( new DebuggerInstance(false, serverName, accessKey, 
		isVerbose, disableGC, consolePrintStream, this));
	} catch ( Exception ex) {
		consolePrintStream.println("Debug server not found, removing...");
		// A server that cannot be reached is removed from the registration server.
		try {
			debugRegServer.RemoveServer(serverName, accessKey);
		} catch ( RemoteException re ) {}
  	}	
}

int CloseDebug() throws Exception {
	int ndNum = debuggers.size();
	Enumeration e = debuggers.elements();

	for (int i=0; i<ndNum; i++) {
		DebuggerInstance dbi = (DebuggerInstance) e.nextElement();
		RemoteDebugger dbgr = dbi.GetDebugger();
		dbgr.close();
	}
	return 0;
}

int DebugBreak() throws Exception {
	int ndNum = debuggers.size();
	Enumeration e = debuggers.elements();

	for (int i=0; i<ndNum; i++) {
		DebuggerInstance dbi = (DebuggerInstance) e.nextElement();
		RemoteDebugger dbgr = dbi.GetDebugger();
		dbgr.debugBreak();
	}
	return 0;
}

} // eoc
