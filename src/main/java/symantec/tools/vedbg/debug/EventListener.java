package symantec.tools.vedbg.debug;

/**
 *  Helper Thread class to returning status back to user.
 */
public class EventListener implements KernelConstants, Runnable
{
    // Locks shared between the notifying and the waiting threads
    static Object eventLock = new Object();
    /**
     * The listener thread turns a Notify on eventLock into a wake on waitLock, so waiters block
     * only on waitLock.
     */
    static Object waitLock = new Object();
    static int returnStatus;
    
    public void run() 
    {
        for (;;) {
            synchronized(eventLock) {
                // A notify sent while this thread is not waiting is lost, so an event raised in
                // that gap does not wake WaitForReturnFromGo.
                try { eventLock.wait(); } catch (InterruptedException e) {}
            }
            synchronized (waitLock) {
                waitLock.notify();
            }
        }
    }

    /**
     Wait for the thread to return and notify of a return value
        @return the return status
    */
    public static int WaitForReturnFromGo() {
       synchronized(waitLock) {
	       try { waitLock.wait(); } catch (InterruptedException e) {}
       }
       // -1 is read as a terminate event and becomes status 7.
       if (returnStatus == -1) returnStatus = 7; // terminate event
       return returnStatus;
    }
    
    /**
     Done setting the status.  Notify users.
        @param status the return status
    */
    public static void Notify(int status) {
        // Set before the notify, though outside the lock, so the waiter may read the value without
        // synchronization.
        returnStatus = status;
      synchronized(eventLock) {
	      eventLock.notify();
      }
    }
} // class EventListener
