package symantec.itools.vcafe.beanhelp;

/** Class loader that can fall back to a native redefineClass. */
public abstract class RedefClassLoader extends ClassLoader
{
    static
    {
        // Loading the class fails with UnsatisfiedLinkError if the native library is missing from
        // the library path.
        System.loadLibrary("jblender");
    }

    /** The classes defined again by redefineClass0, by name; they are looked up first. */
    private final java.util.Hashtable classes = new java.util.Hashtable();

    protected final Class findLoadedClass2(String name)
    {
        Class c = (Class) classes.get(name);
        return c != null ? c : findLoadedClass(name);
    }

    /**
     * Returns null rather than throwing when neither the normal define nor the native redefine
     * succeeds.
     */
    protected final Class redefineClass(String name, byte[] b, int o,
                                              int length)
    {
        Class result;
        try
        {
            // defineClass throws LinkageError when the name is already defined by this loader,
            // which leads to the native path.
            result = defineClass(name, b, o, length);
        } catch (Error e)
        {
            result = null;
        }

        // If defineClass failed, try the native redefineClass0.
        // Any failure there yields null.
        try
        {
         if (result == null)
         {
            result = redefineClass0(name, b, o, length);
            if (result != null)
               classes.put(result.getName(), result);
         }
      } catch (Throwable t)
      {
       result=null;
      }
      
      return result;
    }

    private native Class redefineClass0(String name, byte[] b,
                                             int o, int length);
}
