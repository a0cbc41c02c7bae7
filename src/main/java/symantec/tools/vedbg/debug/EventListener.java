package symantec.tools.vedbg.debug;

/**
 *  Helper Thread class to returning status back to user.
 */
public class EventListener implements KernelConstants, Runnable
{
    // Lock shared between the notifying and the waiting threads
    static Object eventLock = new Object();
    /**
     * Set by Notify and cleared by the waiter, so an event raised before the waiter waits is kept.
     */
    static boolean pending;
    static int returnStatus;
    
    public void run() 
    {
        // Nothing to relay: WaitForReturnFromGo waits on eventLock itself, so the thread that
        // DebugMain starts ends at once.
    }

    /**
     Wait for the thread to return and notify of a return value
        @return the return status
    */
    public static int WaitForReturnFromGo() {
       synchronized(eventLock) {
	       while (!pending) {
	           try { eventLock.wait(); } catch (InterruptedException e) {}
	       }
	       pending = false;
	       // -1 is read as a terminate event and becomes status 7.
	       if (returnStatus == -1) returnStatus = DBG_N_Terminated; // terminate event
	       return returnStatus;
       }
    }
    
    /**
     Done setting the status.  Notify users.
        @param status the return status
    */
    public static void Notify(int status) {
      synchronized(eventLock) {
	      returnStatus = status;
	      pending = true;
	      eventLock.notifyAll();
      }
    }
} // class EventListener
