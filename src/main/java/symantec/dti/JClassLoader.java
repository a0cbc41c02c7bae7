/*
 * Loads classes by name in three steps: a cached class is returned first, then the system class
 * loader is tried, and otherwise the bytes of a .class file under the working directory go to the
 * native redefineClass from the jblender library. Only classes defined from files go into m_Cache,
 * and GetClassList returns their names. InstanceIncrement and InstanceDecrement keep a counter,
 * and InstanceDecrement returns its new value.
 */
package symantec.dti;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/******************************************************************************
** JCLASSLOADER CLASS

******************************************************************************/
class JClassLoader extends ClassLoader {

  static
  {
    // Loading the library in the static initializer makes redefineClass callable before any
    // instance exists. If the library cannot be loaded, class initialization fails.
    System.loadLibrary("jblender");
  }


  /******************************************************************************
  ** Variables...
  ******************************************************************************/
  private int m_InstanceCount;
  private Hashtable m_Cache;
  /******************************************************************************
  ** InstanceIncrement
  ******************************************************************************/
  void InstanceIncrement()
  {
    m_InstanceCount++;
  }
  /******************************************************************************
  ** InstanceDecrement
  ******************************************************************************/
  int InstanceDecrement()
  {
    // Returns the count after decrementing, so one increment followed by one decrement returns 0.
    return --m_InstanceCount;
  }
  /******************************************************************************
  ** GetClassList
  ******************************************************************************/
  String[] GetClassList()
  {
    String ClsList[];
    // The array is sized from the cache before the keys are enumerated. Hashtable key order is
    // unspecified, so names come back in no fixed order.
    ClsList = new String[m_Cache.size()];
    Enumeration eum = m_Cache.keys();
    String key;
    int index = 0;
    while (eum.hasMoreElements())
    {
      key = (String)eum.nextElement();
      ClsList[index] = new String(key);
      index++;
    }//end of while
    return ClsList;
  }//end of GetClassList
  /******************************************************************************
  ** redefineClass
  ******************************************************************************/
  public native Class redefineClass(byte bt[], int n1, int n2);
  /******************************************************************************
  ** JClassLoader
  ******************************************************************************/
  public JClassLoader()
  {
    m_Cache = new Hashtable();
  }//end of JClassLoader
  /******************************************************************************
  ** LoadClass
  ******************************************************************************/
  public Class LoadClass(String  name)
    throws ClassNotFoundException
    {
      // Always passes true, so a class found in the cache or read from a file is resolved before
      // it is returned.
      return loadClass(name,true);
    }//end of LoadClass
  /******************************************************************************
  ** loadClass
  ******************************************************************************/
  protected Class loadClass(String name, boolean flag)
    throws ClassNotFoundException
  {
    Class  cl;
    cl = (Class) m_Cache.get(name);
    if (cl == null)
    {
      try {
        // System classes take priority and return at once, without caching and without
        // resolveClass even when flag is true. Any Throwable from this lookup is discarded so that
        // the file lookup runs next.
        cl = super.findSystemClass(name);
        if (cl != null) return cl;
      } catch (Throwable foo) {};

      cl = loadClassFromFile(name);
      // A null result is not cached, so a class that failed to load is searched for again on the
      // next call.
      if (cl != null) m_Cache.put(name, cl);
    }

    if (cl == null) throw new ClassNotFoundException();

    if (flag) resolveClass(cl);
    return cl;
  }//end of loadClass
  /******************************************************************************
  ** loadClassFromFile
  ******************************************************************************/
  private synchronized Class loadClassFromFile(String name)
  {
    // Dots become the file separator, so "a.b.C" is read from the relative path "a/b/C.class".
    name = name.replace('.',File.separatorChar);
    // The path is relative, so it is resolved against the current working directory.
    name = new StringBuffer().append(name).append(".class").toString();

    FileInputStream fin = null;
    Class clazz = null;
    byte class_data[];
    int num_available;

    try
    {
      fin = new FileInputStream(name);
      // The buffer is sized by available() and filled by one read call, then the whole buffer goes
      // to redefineClass with offset 0 and its full length.
      num_available = fin.available();
      class_data = new byte[num_available];
      fin.read(class_data,0,num_available);
      clazz = redefineClass(class_data,0,class_data.length);
      fin.close();
    }
      catch (Throwable t)
      {
        // Any failure, including one inside redefineClass, closes the stream and returns null,
        // which loadClass turns into ClassNotFoundException.
        if (fin != null) try { fin.close(); } catch (Throwable v) {};
      }
    return clazz;
  }//end of loadClassFromFile
}//end of JClassLoader
