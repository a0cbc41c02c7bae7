/*
 * A thread whose run enters the native NativeRun from the javagate library, loaded when the class
 * initializes; protectObject keeps an object reachable in a Hashtable until unprotectObject
 * removes it.
 */
import java.util.Hashtable;

class javagate extends Thread 
{
    static
    {
	System.loadLibrary("javagate");
    }
	
    public void run()
    {
	NativeRun();
    }

    public javagate() {
	
    }

    public void protectObject(Object obj) {
	protectedObjects.put(obj,obj);
    }

    public void unprotectObject(Object obj) {
	protectedObjects.remove(obj);
    }
    
    private Hashtable protectedObjects = new Hashtable();

    private native void NativeRun();
}
