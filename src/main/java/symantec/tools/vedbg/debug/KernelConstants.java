/*
 * Declares the integer codes the debugger passes between its parts: notification and error
 * results, debuggee kinds, command numbers read from the bridge, thread modes, list limits and
 * byte sizes. Classes such as RuntimeCmd implement this interface so the names can be used
 * unqualified, for example as switch case labels. Every value is a static final constant, so it is
 * inlined into callers at compile time; changing one means recompiling every class that uses it.
 */
package symantec.tools.vedbg.debug;

/**
 * Internal debugger constants.
 */
public interface KernelConstants {
	// Notifications.
	public static final int DBG_N_Success			= 0;	// Event ok.
	/**
	 * Notification and error codes reuse the same numbers for success (0) and error (1), so a
	 * receiver must know which group a value came from before reading it.
	 */
	public static final int DBG_N_Error				= 1;	// Event not ok.
	public static final int DBG_N_SourceStep		= 2;	// Source line stepping.
	public static final int DBG_N_Breakpoint		= 3;	// Encountered a breakpoint.
	public static final int DBG_N_Exception			= 5;	// Handled exception.
	public static final int DBG_N_Stopped			= 6;	// User indicated stop.
	public static final int DBG_N_Terminated		= 7;	// Program exited.
	public static final int DBG_N_InitFailed		= 8;	// Initialization failed.
	// Errors.
	public static final int DBG_E_Success			= 0;
	/**
	 * Error codes have gaps: only the listed numbers are named, so a check over a range of codes
	 * must not assume that every value in between has a meaning.
	 */
	public static final int DBG_E_Error				= 1;
	public static final int DBG_E_Unchanged			= 3;
	public static final int DBG_E_ObsoleteInfo		= 4;
	public static final int DBG_E_InvalidIndex		= 5;
	public static final int DBG_E_InvalidType		= 6;
	public static final int DBG_E_InvalidObject		= 8;
	public static final int DBG_E_NotAnExpression	= 11;
	public static final int DBG_E_NoResultType		= 12;
	public static final int DBG_E_TransException	= 19;
	public static final int DBG_E_InvalidClass		= 21;
	public static final int DBG_E_MethodNotInClass	= 22;
	public static final int DBG_E_ClassNotLoaded	= 23;
	public static final int DBG_E_MethodMoved		= 24;
	public static final int DBG_E_MethodInUse		= 25;
	public static final int DBG_E_MethodChanged		= 26;
	public static final int DBG_E_IsNativeMethod	= 27;
	public static final int DBG_E_InvalidSuperClass	= 28;
	public static final int DBG_E_InvalidClassFields = 29;
	public static final int DBG_E_InvalidClassImplements = 30;
	public static final int DBG_E_InvalidClassMethods = 31;
	public static final int DBG_E_InvalidClassAccess = 32;
	public static final int DBG_E_OtherMethodChanged = 33;
	// Debuggee.
	public static final int DBG_C_SunJava			= 0;
	public static final int DBG_C_Native			= 1;
	public static final int DBG_C_Navigator			= 2;
	public static final int DBG_C_MicrosoftJava		= 3;
	// Commands sent to the debugger.
	public static final int DBG_JAVA_CONNECT				= 0;
	/**
	 * Command codes run without gaps from CONNECT at 0 to GETVMCONTEXTLIST at 28. RuntimeCmd
	 * dispatches only some of them and answers the rest with DBG_E_Error.
	 */
	public static final int DBG_JAVA_LOAD					= 1;
	public static final int DBG_JAVA_GETCALLSTACK			= 2;
	public static final int DBG_JAVA_GOSTEPINTO				= 3;
	public static final int DBG_JAVA_GOSTEPOVER				= 4;
	public static final int DBG_JAVA_GOBPT					= 5;
	public static final int DBG_JAVA_GETDATA				= 6;
	public static final int DBG_JAVA_GETSRCINFOINDEXLIST	= 7;
	public static final int DBG_JAVA_SETSRCBPT				= 8;
	public static final int DBG_JAVA_CLOSEDEBUG				= 9;
	public static final int DBG_JAVA_CLEARSRCBPT			= 10;
	public static final int DBG_JAVA_GETTHREADLIST			= 11;
	public static final int DBG_JAVA_SELECTTHREAD			= 12;
	public static final int DBG_JAVA_SETTHREADMODE			= 13;
	public static final int DBG_JAVA_COMPILE				= 14;	
	public static final int DBG_JAVA_BREAK					= 15;
	public static final int DBG_JAVA_CLEAREXCEPTIONLIST		= 16;
	public static final int DBG_JAVA_ADDEXCEPTIONENTRY		= 17;
	public static final int DBG_JAVA_GOSTEPOUT				= 18;
	public static final int DBG_JAVA_JAVAEXEC				= 19;
	public static final int DBG_JAVA_LOADEXPRESSION			= 20;
	public static final int DBG_JAVA_EVALUATE				= 21;
	public static final int DBG_JAVA_SETSRCCONDBPT			= 22;
	public static final int DBG_JAVA_GETCONDBPTCOUNT		= 23;
	public static final int DBG_JAVA_GETEXPRCONTEXTRANGE	= 24;
	public static final int DBG_JAVA_RELOADMETHOD			= 25;
	public static final int DBG_JAVA_FREEDATACONTEXTSET		= 26;
	public static final int DBG_JAVA_GOPOP					= 27;
	public static final int DBG_JAVA_GETVMCONTEXTLIST		= 28;

	// Static lists like callstack have a limit, should be a single one...
	public static final int DBG_MaxArrayList = 513;

	/**
	 * Truth values are kept as ints holding 0 or 1, not as Java booleans.
	 */
	public static final int FALSE = 0;
	public static final int TRUE = 1;
	public static final int TC_USEMODIFIER = -1;
	// Constants for type calls.
	public static final int TP_OBJECT = 17;
	// Notifications.
	public static final int DBG_N_None = -1;
	// Thread modes.
	public static final int DBG_T_Suspend = 0;
	/**
	 * The two thread modes use the same numbers as FALSE and TRUE, 0 for suspend and 1 for resume.
	 */
	public static final int DBG_T_Resume = 1;
	// Indicate invalid indexes.
	public static final int DBG_InvalidIndex = -1;

	/**
	 * Byte widths used when sizing data; sizeof_int matches the 4-byte width of a Java int.
	 */
	public static final int sizeof_byte = 1;
	public static final int sizeof_int  = 4;
	public static final int sizeof_DWORD = 4;

	/** Message resource bundle name */
	public static final String MSG_RES_BUNDLE =  "symantec.tools.vedbg.debug.MessageResource";
}
