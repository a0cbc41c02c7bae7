/*
 * Runs a thread named SymJInvokeThread whose run method hands control to the native NativeRun from
 * the jblender library, which is loaded when the class initializes. The thread also keeps a
 * Hashtable of objects registered through ProtectObject. Holding strong references keeps those
 * objects reachable for as long as this thread object is, until UnprotectObject removes them.
 */
package symantec.dti;

import java.util.Hashtable;

/******************************************************************************
**JINVOKETHREAD CLASS

******************************************************************************/
class JInvokeThread extends Thread {

  static
  {
    System.loadLibrary("jblender");
  }

  private Hashtable ProtectedObjects;

  /******************************************************************************
  ** JInvokeThread
  ******************************************************************************/
  public JInvokeThread()
  {
    ProtectedObjects = new Hashtable();
    this.setName("SymJInvokeThread");
  }//end of JInvokeThread
  /******************************************************************************
  ** run
  ******************************************************************************/
  public void run()
  {
    NativeRun();
  }//end of run
  /******************************************************************************
  ** ProtectObject
  ******************************************************************************/
  public void ProtectObject(Object o)
  {
    if (o == null) return;
    // Each object is its own key and value, and Hashtable matches by equals and hashCode. An
    // object equal to one already stored replaces it, and null is ignored because Hashtable
    // rejects null keys.
    try {ProtectedObjects.put(o,o);}
      catch (Exception e) {};
  }//end of ProtectObject
  /******************************************************************************
  ** UnprotectObject
  ******************************************************************************/
  public void UnprotectObject(Object o)
  {
    if (o == null) return;
    try {ProtectedObjects.remove(o);}
      catch (Exception e) {};
  }//end of UnprotectObject
  /******************************************************************************
  ** NativeRun
  ******************************************************************************/
  private native void NativeRun();
}//end of JInvokeThread
