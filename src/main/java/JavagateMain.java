public class JavagateMain
{
	/**
	 * Starts the thread that runs NativeRun; main returns without waiting for it.
	 */
	public static void main(String args[])
	{
		// start the native thread
		(new javagate()).start();
	}
}
