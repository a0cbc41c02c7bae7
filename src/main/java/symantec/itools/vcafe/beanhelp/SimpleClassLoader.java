package symantec.itools.vcafe.beanhelp;

import java.awt.Toolkit;
import java.beans.BeanInfo;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * A simple class loader that loads its bytecodes from a file often developed to
 * work with project files.
 * <p>
 */
public class SimpleClassLoader extends RedefClassLoader
{
    /**
     * The URL prefix for "simple" URLs suitable for use with
     * <CODE>SimpleURLConnection</CODE>. These are URLs that are used by this
     * class loader to represent resources that are part of its bundle (in-jar
     * resources).
     */
    static public final String urlPrefix = "SIMPLE";

    /**
     * The protocol path property for java. This can be used to add a new
     * protocol handler to the set already defined by java. NOTE: when packages
     * in this list have their names changed, they should also be changed here.
     */
    private static final String protocolPathProp = "java.protocol.handler.pkgs";

    /** A debugging flag. */
    private static boolean debug = false;

    /** A cookie. */
    private String cookie;

    /** A hashtable. */
    private static Hashtable loaders = new Hashtable();

    /** A Visual Cafe specific class loader. */
    public static SimpleClassLoader ourLoader = null;

    /**
     * Shared across instances and incremented without locking, so concurrent construction can
     * repeat a cookie.
     */
    private static int snSimpleClassLoaderId = 0;

    /**
     * Loads the JAR file <CODE>fileName</CODE> and returns information about
     * the beans it contains, or null if it could not be loaded.
     */
    public JarInfo getJarInfo(String fileName)
    {
        LoadedJar theJar = null;
        JarInfo result = null;

        // A JAR already read by another loader is merged in rather than read again from disk.
        if (JarManager.getJarManager().previouslyLoaded(fileName))
            theJar = JarManager.getJarManager().mergeInJar(fileName, this);

        if (theJar == null)
        {
            theJar = JarManager.getJarManager().loadJar(fileName, this);
            // Force load of SwingBeanInfo so we can make sure that
            // localizer is set properly when it does its thing.
            // This addresses the problem where SwingBeanInfo gets
            // Loaded at the same time as Beans from swing.jar.
            if (fileName.toLowerCase().endsWith("swing.jar"))
            {
                try
                {
                    Class cls = this
                            .loadClass("com.sun.java.swing.beaninfo.SwingBeanInfo");
                    if (debug)
                        debug(new StringBuffer("swing hack loaded: ")
                                .append(cls).toString());
                } catch (Throwable t)
                {
                    // ignore
                }
            }
        }

        if (theJar != null)
        {
            // Recording the JAR as loaded and dropping it from the pending set keeps
            // applyDefinition from merging it again.
            htPreviouslyLoaded.put(fileName, fileName);
            htJarsToLoad.remove(fileName);

            result = createJarInfo(fileName, theJar.getClassList(), theJar
                    .getSerialList(), theJar.getManifest());
        } else
        {
            result = null;
        }

        // Runs a full collection after every JAR load, which can be slow when many JARs are loaded
        // in a row.
        System.gc();

        return (result);
    }

    /**
     * Loads a JAR without reloading it.
     */
    public boolean loadJar(String fileName)
    {
        return loadJar(fileName, false);
    }

    /**
     * An overloaded method that loads a JAR, and can possibly reload it.
     * 
     * @param fileName
     *            the name of the JAR.
     * @param reload
     *            whether to reload the JAR.
     */
    public boolean loadJar(String fileName, boolean reload)
    {
        // A reload applies only to a JAR this loader has already loaded; a first load ignores the
        // flag.
        if (!previouslyLoaded(fileName))
        {
            if (JarManager.getJarManager().previouslyLoaded(fileName))
            {
                JarManager.getJarManager().mergeInJar(fileName, this);
                htPreviouslyLoaded.put(fileName, fileName);
                htJarsToLoad.remove(fileName);
            } else
            {
                LoadedJar theJar = JarManager.getJarManager().loadJar(fileName,
                        this);

                if (theJar == null)
                {
                    return (false);
                } else
                {
                    htPreviouslyLoaded.put(fileName, fileName);
                    htJarsToLoad.remove(fileName);
                }
            }
        } else
        {
            if (reload)
            {
                // While set, setDefinition marks every stored class as dirty so loadClass defines
                // it again instead of reusing the cached Class.
                reloadMode = true;
                debug("loadJar: try to reload");
                JarManager.getJarManager().clearStaticInfo(fileName);

                if (JarManager.getJarManager().previouslyLoaded(fileName))
                {
                    debug("reloadJar: mergeInJar");
                    JarManager.getJarManager().mergeInJar(fileName, this);
                } else
                {
                    debug("reloadJar: loadJar");
                    LoadedJar theJar = JarManager.getJarManager().loadJar(
                            fileName, this);
                    if (theJar == null)
                    {
                        reloadMode = false;
                        return (false);
                    } else
                    {
                        htPreviouslyLoaded.put(fileName, fileName);
                        htJarsToLoad.remove(fileName);
                    }
                }
                reloadMode = false;
            }
        }

        System.gc();

        return (true);
    }

    /**
     * Loads a JAR file identified by <CODE> strJar </CODE> and invokes the
     * <CODE> DoOnBean.action</CODE> method for each <CODE>java.beans.Bean</CODE>
     * represented by the JAR file.
     */
    public static JarInfo loadJarDoOnBean(String strJar, DoOnBean doOnBean,
            SimpleClassLoader simpleLoader)
    {
        JarInfo jarInfo = simpleLoader.getJarInfo(strJar);
        if (jarInfo != null)
        {
            // An empty JAR is reported, and the loop below then does nothing.
            if (jarInfo.getCount() == 0)
                doOnBean.error("JAR file " + strJar + " didn't have any beans!");
            for (int i = 0; i < jarInfo.getCount(); i++)
            {
                String name = jarInfo.getName(i);
                BeanInfo beanInfo = jarInfo.getBeanInfo(i);
                // Entries without bean info are skipped silently.
                if (beanInfo == null)
                {
                    // may have been a non-bean JAR, e.g. it may have only had
                    // simple classes in it.
                } else
                {
                    doOnBean.action(jarInfo, beanInfo, name);
                }
            }
        }
        return jarInfo;
    }

    /**
     * Creates a jar information object.
     */
    private JarInfo createJarInfo(String fileName, Vector theClassList,
            Vector theSerialList, Manifest manifest)
    {
        Hashtable headers = new Hashtable();
        Hashtable union;

        JarInfo templateInfo;
        String strTemplateName;
        String strTemplateDescription;
        String strTemplateClass;
        String strSmallIconName;
        String strMediumIconName;
        String strLargeIconName;

        // Without a manifest every listed class becomes a bean candidate; a name in both lists
        // ends up flagged serialized, because the serial list is written second.
        if (manifest == null)
        {
            // We got a vector of classes probably from a search.
            Hashtable hdrtable;
            Enumeration eList;

            hdrtable = new Hashtable();

            for (eList = theClassList.elements(); eList.hasMoreElements();)
                hdrtable.put((String) eList.nextElement(), new Boolean(false));

            for (eList = theSerialList.elements(); eList.hasMoreElements();)
                hdrtable.put((String) eList.nextElement(), new Boolean(true));

            union = hdrtable;
        } else
        {
            union = new Hashtable();
            Enumeration eJarEntries = manifest.entries();

            while (eJarEntries.hasMoreElements())
            {
                MessageHeader hdr = (MessageHeader) eJarEntries
                        .nextElement();
                String nm = hdr.findValue("Name");
                String jb = hdr.findValue("Java-Bean");

                // Only manifest entries with Java-Bean: True are published as beans.
                if (jb != null && jb.equalsIgnoreCase("True"))
                {
                    boolean serbit = true;
                    String newName;

                    // Try to publish a bean for *.ser files as well if they
                    //'re there.
                    if (nm.endsWith(".class"))
                    {
                        serbit = false;
                        // Strips ".class", for example "a/B.class" becomes "a/B" and then "a.B"
                        // after the slash replacement.
                        newName = nm.substring(0, nm.length() - 6);
                    } else if (nm.endsWith(".ser"))
                    {
                        newName = nm.substring(0, nm.length() - 4);
                    } else
                    {
                        newName = nm;
                    }

                    // If an entry in a JAR uses /'s instead of .'s then
                    // translate.
                    newName = newName.replace('/', '.');

                    union.put(newName, new Boolean(serbit));

                    // Now, if this was published in the JAR as a java bean
                    // make it available to VC by putting in the hashtable
                    // of headers.
                    headers.put(newName, hdr);
                } else
                {
                    String pt = hdr.findValue("Project-Template");

                    // The first project-template entry ends the scan and returns template info
                    // instead of bean info, dropping any beans already collected.
                    if (pt != null && pt.equalsIgnoreCase("True"))
                    {
                        boolean blnTemplateClass = true;
                        strTemplateName = hdr.findValue("Template-Name");
                        strTemplateDescription = hdr
                                .findValue("Template-Description");
                        strTemplateClass = hdr.findValue("Template-Class");
                        strSmallIconName = hdr.findValue("Small-Icon-Name");
                        strMediumIconName = hdr.findValue("Medium-Icon-Name");
                        strLargeIconName = hdr.findValue("Large-Icon-Name");

                        if (debug)
                        {
                            debug(new StringBuffer("TempateName =  ").append(
                                    strTemplateName).toString());
                            debug(new StringBuffer("TempateDescription =  ")
                                    .append(strTemplateDescription).toString());
                            debug(new StringBuffer("TempateClass =  ").append(
                                    strTemplateClass).toString());
                            debug(new StringBuffer("SmallIconName =  ").append(
                                    strSmallIconName).toString());
                        }

                        templateInfo = new JarInfo(blnTemplateClass,
                                strTemplateName, strTemplateDescription,
                                strTemplateClass, strSmallIconName,
                                strMediumIconName, strLargeIconName);

                        return (templateInfo);
                    }
                }
            }
        }

        // The three arrays are filled in the hashtable's key order, so index i means the same
        // entry in each; headers has no entry for classes without a manifest.
        String[] names = new String[union.size()];
        boolean[] ser = new boolean[union.size()];
        MessageHeader[] mhbeans = new MessageHeader[union.size()];

        int i = 0;
        for (Enumeration eUnion = union.keys(); eUnion.hasMoreElements(); )
        {
            String nm = (String) eUnion.nextElement();
            names[i] = nm;
            ser[i] = ((Boolean) union.get(nm)).booleanValue();
            mhbeans[i] = (MessageHeader) headers.get(nm);
            i++;
        }

        return new JarInfo(fileName, this, names, ser, mhbeans);
    }

    /**
     * Reports whether the JAR file represented by <CODE>fileName</CODE> has
     * been loaded by the class loader.
     */
    public boolean previouslyLoaded(String fileName)
    {
        if (debug)
        {
            debug(new StringBuffer("JARs previously loaded: ").append(
                    htPreviouslyLoaded.size()).append(" ")
                    .append(fileName).toString());
            debug(new StringBuffer("JAR previously loaded : ").append(
                    htPreviouslyLoaded.contains(fileName)).toString());
        }

        // The lookup is by key; the debug line above uses contains, which checks values, and
        // matches only because key and value are the same string.
        return htPreviouslyLoaded.containsKey(fileName);
    }

    private SimpleClassLoader(String cookie, String localResourceDirectory)
    {
        if (debug)
            debug(new StringBuffer("(").append(cookie).append(")")
                    .toString());
        this.cookie = cookie;
        this.localResourceDirectory = localResourceDirectory;
        // Registers under the given cookie and replaces any earlier loader with that cookie;
        // createLoader checks for that case first.
        this.loaders.put(cookie, this);
    }

    public SimpleClassLoader(String szJARFileSet)
    {
        snSimpleClassLoaderId++;
        cookie = new StringBuffer("ProjectLoader").append(
                snSimpleClassLoaderId).toString();
        localResourceDirectory = null;
        loaders.put(cookie, this);

        if (debug)
            debug(new StringBuffer("(").append(cookie).append(")")
                    .toString());

        // Don't load the jars up front, do it on demand.
        htJarsToLoad = CreateClassPathHashtable(szJARFileSet);
    }

    public void RecreateClassPathHashtable(String szJARFileSet)
    {
        htJarsToLoad = CreateClassPathHashtable(szJARFileSet);
    }

    public Hashtable CreateClassPathHashtable(String szJARFileSet)
    {
        int p = 0;
        String SearchPathName = null;
        String strJarName;
        Vector SearchFileSet = new Vector();
        Hashtable htJARFileSet = new Hashtable();

        if (szJARFileSet != null)
        {
            // Splits on ';', for example "a.jar;b.zip;c.jar" keeps a.jar and c.jar. Empty segments
            // are kept and then dropped by the .jar filter.
            p = szJARFileSet.indexOf(';');

            if (p != -1) // if there is more than one path
            {
                while (p != -1) // loop through the paths
                {
                    p = szJARFileSet.indexOf(';'); // find ';'

                    if (p != -1)
                        SearchPathName = szJARFileSet.substring(0, p); // get
                                                                       // SearchPathName

                    if (SearchPathName != null)
                        SearchFileSet.addElement(SearchPathName); // add to Vector

                    // When no ';' is left, p is -1 and substring(0) leaves the remaining string
                    // unchanged, which ends the loop.
                    szJARFileSet = szJARFileSet.substring(p + 1, szJARFileSet
                            .length());
                }
            }

            if (szJARFileSet.length() > 0)
                SearchFileSet.addElement(szJARFileSet);

            for (Enumeration e = SearchFileSet.elements(); e.hasMoreElements();)
            {
                strJarName = (String) e.nextElement();
                if (strJarName.toLowerCase().endsWith(".jar"))
                {
                    if (debug)
                        debug(new StringBuffer("     Adding path: ").append(
                                strJarName).toString());
                    htJARFileSet.put(strJarName, strJarName);
                }
            }
        }

        return htJARFileSet;
    }

    /**
     * Returns the JAR files loaded so far.
     */
    public Hashtable getLoadedJars()
    {
        return htPreviouslyLoaded;
    }

    /**
     * Returns the JAR files still waiting to be loaded.
     */
    public Hashtable getJarsToLoad()
    {
        return htJarsToLoad;
    }

    /*
     * This Hashtable holds the jar files of this project's class path that
     * have not been loaded yet, keyed and valued by their path name.
     */
    private Hashtable htJarsToLoad = new Hashtable();

    /**
     * Contains path names of jar files loaded by the SimpleClassLoader.
     */
    private Hashtable htPreviouslyLoaded = new Hashtable(42);

    // Set while a JAR is being reloaded so redefined bytecodes are marked dirty.
    private boolean reloadMode = false;

    /**
     * Transient hash for storing in-jar resources holds the raw bytes.
     */
    private Hashtable resourceHash = new Hashtable();

    /**
     * Transient hash for storing in-jar resources kept to remember the mime type
     * of each stored resource.
     */
    private Hashtable mimeHash = new Hashtable();

    /**
     * Transient hash for storing overrides for locally stored information.
     */
    private Hashtable localOverrides = new Hashtable();

    /** The framework for keeping track of the bytecodes for your classes. */
    static private Hashtable bytecodes = new Hashtable();

    /**
     * Transient hash for keeping track of which bytecodes have been redefined so
     * they can be re-redefined.
     */
    static private Hashtable dirtyByte = new Hashtable();

    /** A local resource directory. */
    private String localResourceDirectory;

    static
    {

        // We need to put the library that houses the new protocol handlers
        // on the list of known protocol handlers. We do this here to make
        // this package callable (i.e., to separate this package out from
        // the .../vcafe package).
        Properties p = new Properties(System.getProperties());

        // When no handler packages were set before, the result starts with the string "null|".
        p.put(protocolPathProp, p.getProperty(protocolPathProp) + "|"
                + "symantec.itools.vcafe.beanhelp");

        System.setProperties(p);

        // We also create the VC specific class loader "ourLoader"
        // that will be used as the default class loader in VC
        ourLoader = createLoader("Visual Cafe", null);
    }

    //
    // Loading/defining your classes.
    //

    /**
     * Defines the bytecodes for a class with a given name.
     */
    public void setDefinition(String name, byte[] b)
    {
        // Mark the byte as stale: the old class def ain't no good.
        if (reloadMode)
        {
            // bytecodes and dirtyByte are static, so a definition stored by one loader is visible
            // to every SimpleClassLoader.
            dirtyByte.put(name, new Boolean(true));
        }
        bytecodes.put(name, b);
    }

    /**
     * Tries to apply all the class definitions in a vector of classes.
     */
    public synchronized void applyDefinitions(Vector classList)
    {
        if (debug)
            debug("ApplyDefinitions/START");

        for (Enumeration e = classList.elements(); e.hasMoreElements();)
        {
            String className = (String) e.nextElement();
            if (debug)
                debug(new StringBuffer("ApplyDefinitions/Considering ").append(
                        className).toString());

            // Classes this loader already defined are skipped; one failed definition is printed
            // and the rest still run.
            if (findLoadedClass2(className) == null)
            {
                try
                {
                    applyDefinition(className, true);
                } catch (Throwable t)
                {
                    System.err.println(t);
                }
            }
        }

        if (debug)
            debug("ApplyDefinitions/END");
    }

    /**
     * Tries to turn the stored bytecodes for the class <CODE>name</CODE> into
     * a Class object, loading the pending JARs if they are not known yet.
     */
    private Class applyDefinition(String name, boolean resolve)
    {
        if (debug)
            debug(new StringBuffer("applyDefinition(").append(name).append(
                    ")").toString());

        byte b[] = (byte[]) bytecodes.get(name);

        if (b == null)
        {
            // Didn't find the bytecodes.
            // Try looking in the JARs.
            if (debug)
                debug("  Looking in the known JAR files.");

            // A miss triggers merging every pending JAR at once, after which the pending set is
            // empty and later misses do not retry.
            if (!htJarsToLoad.isEmpty())
            {
                JarManager.getJarManager().mergeInJars(htJarsToLoad, this);

                for (Enumeration e = htJarsToLoad.elements(); e
                        .hasMoreElements();)
                {
                    String fileName = (String) e.nextElement();
                    htPreviouslyLoaded.put(fileName, fileName);
                }

                htJarsToLoad.clear();

                b = (byte[]) bytecodes.get(name);
            }
        }

        if (b == null)
        {
            if (debug)
                debug(new StringBuffer("     Class ").append(name).append(
                        " was not found.").toString());
            return null;
        }

        if (debug && dirtyByte.containsKey(name))
            debug(new StringBuffer("define dirty bytes: ").append(name)
                    .toString());

        // The dirty mark is cleared before the define, so a failed redefine is not retried on the
        // next loadClass.
        dirtyByte.remove(name);

        // Runs the define method and resolve the class.
        Class result = super.redefineClass(null, b, 0, b.length);
        if (result != null && resolve)
            resolveClass(result);

        if (result != null && !result.getName().equals(name))
        {
            System.err
                    .println("\nWARNING: file name versus class name mismatch");
            String jrFileName = name.replace('.', '/') + ".class";
            System.err.println("    JAR entry \"" + jrFileName + "\" was "
                    + "expected " + "to contain class \"" + name + "\"");
            System.err.println("    but instead contained class \""
                    + result.getName() + "\"");
            System.err
                    .println("    This may cause future class-loading problems.\n");
        }

        return result;
    }

    /**
     * Turns an input stream into a byte array.
     */
    private static byte[] getByteArray(InputStream in) throws IOException
    {
        int len = 0;
        byte buf[] = new byte[512];

        for (;;)
        {
            // Doubles the buffer when full, for example 512 to 1024 to 2048.
            if (len == buf.length)
            {
                byte nb[] = new byte[buf.length * 2];
                System.arraycopy(buf, 0, nb, 0, len);
                buf = nb;
            }
            int cnt = in.read(buf, len, buf.length - len);
            if (cnt < 0)
                break;
            len += cnt;
        }

        return Arrays.copyOf(buf, len);
    }

    /**
     * Loads a class from a file as a byte array and defines it as a Class.
     */
    public Class loadFromFile(String filename) throws ClassNotFoundException
    {
        if (debug)
            debug("loadFromFile/START");
        InputStream in = null;
        try
        {
            in = new FileInputStream(filename);
            byte[] b = getByteArray(in);
            Class result = super.redefineClass(null, b, 0, b.length);

            if (debug)
                debug("loadFromFile/END-OK");

            if (result != null)
                resolveClass(result);
            // The stream stays open if resolveClass throws; the catch block closes it.
            in.close();

            if (result == null)
                throw new ClassNotFoundException(filename);
            else
                return result;
        } catch (Throwable t)
        {
            if (debug)
                debug(new StringBuffer("LoadFromFile/caught ").append(t)
                        .append(" when loading from file ").append(filename)
                        .toString());
            try
            {
                if (in != null)
                    in.close();
            } catch (Throwable u)
            {
            }
            throw new ClassNotFoundException(filename);
        }
    }

    /**
     * Returns the class named <CODE>strClassName</CODE> if this loader has
     * already loaded it, otherwise null.
     */
    public Class findClass(String strClassName)
    {
        return findLoadedClass2(strClassName);
    }

    /**
     * searches the set of JARs for class 'strClassName' that originated in JAR
     * file (optionally: 'regarding') this.
     */
    public String findJarName(String strClassName, String strFileName)
    {
        // Keeps everything from the last backslash on, separator included, for example
        // "c:\\x\\a.jar" gives "\\a.jar". Without a backslash the whole name is kept.
        int p = strFileName.lastIndexOf('\\');
        if (p == -1)
            p = 0;
        strFileName = strFileName.substring(p, strFileName.length());
        String fullName;

        for (Enumeration e = htJarsToLoad.elements(); e.hasMoreElements();)
        {
            fullName = (String) e.nextElement();
            if (fullName.endsWith(strFileName))
            {
                // Each pending JAR whose path ends with the given name is loaded in turn until one
                // holds the class.
                loadJar(fullName); // Try it!
                if (JarManager.getJarManager().isClassFromJar(strClassName,
                        fullName))
                    return fullName;
            }
        }
        // If no matching JAR holds the class, every remaining pending JAR is merged and the result
        // comes from any JAR.
        JarManager.getJarManager().mergeInJars(htJarsToLoad, this);
        // We loaded all of the jar files, let's put them
        // on the 'already loaded' list so we don't
        // try to loaded them again.
        for (Enumeration e = htJarsToLoad.elements(); e.hasMoreElements();)
        {
            fullName = (String) e.nextElement();
            htPreviouslyLoaded.put(fullName, fullName);
        }
        htJarsToLoad.clear();
        return (JarManager.getJarManager().isClassInAnyJar(strClassName));
    }

    /**
     * Loads a class from a resource stored in a JAR file or other resource
     * accessible through the resource picker.
     */
    // Load from all directories, including "system" class path based dirs
    protected Class loadClass(String name, boolean resolve)
            throws ClassNotFoundException
    {
        if (debug)
            debug(new StringBuffer(">>>>> loadClass(").append(name).append(
                    ", ").append(resolve).append(
                    ")").toString());

        Class result = findLoadedClass2(name);
        // Dirty classes are defined again even when already loaded, so a reloaded JAR replaces the
        // stale definition.
        if (result == null || dirtyByte.containsKey(name))
            result = applyDefinition(name, resolve);

        if (result == null)
        {
            try
            {
                // Falls back to the system loader only after this loader's own bytecodes and JARs
                // are tried.
                result = findSystemClass(name);
                if (debug)
                    debug(new StringBuffer("  findSystemClass returned ")
                            .append(result).toString());
                return result;
            } catch (ClassNotFoundException cnfe)
            {
                // continue...
            }
        }

        if (result == null)
        {
            if (debug)
                debug(new StringBuffer("     ").append(name).append(
                        " was never found, throwing ClassNotFoundException.")
                        .toString());
            throw new ClassNotFoundException(name);
        }

        // A class found by applyDefinition with resolve set is resolved a second time here.
        if (resolve)
            resolveClass(result);

        if (debug)
            debug("<<<<< loadClass complete.");
        return result;
    }

    /**
     * Registers a producer that supplies the contents of the resource named
     * <CODE>name</CODE>, overriding any resource of that name in the bundle.
     */
    public void setLocalResourceSource(String name, InputStreamProducer producer)
    {
        localOverrides.put(name, producer);
    }

    /*
     * Puts raw data associated with a name into the resource reservoir.
     */
    void putLocalResource(String name, byte[] data, String mime)
    {
        resourceHash.put(name, data);
        mimeHash.put(name, mime);
    }

    /**
     * Reveals the URL of the file named <CODE>name</CODE> as provided by the
     * class loader. This method is used when you have a file that may or may not
     * override another file present in the bundle.
     */
    public URL getResource(String name)
    {
        if (debug)
            debug(new StringBuffer("getResource(").append(name).append(
                    ")").toString());

        // System resources take precedence, so a bundle resource cannot override one found on the
        // system path.
        URL r = ClassLoader.getSystemResource(name);
        if (r != null)
        {
            if (debug)
                debug(new StringBuffer("getResource(").append(name).append(
                        "): ").append(r).toString());
            return r;
        }

        return getLocalResource(name);
    }

    /**
     * Reveals the input stream to the file named <CODE>name</CODE> as provided
     * by the class loader. This method is used when you have a file that may or
     * may not override another file present in the bundle.
     */
    public InputStream getResourceAsStream(String name)
    {
        InputStream s = ClassLoader.getSystemResourceAsStream(name);
        if (s != null)
        {
            if (debug)
                debug(new StringBuffer("getResourceAsStream(")
                        .append(name).append(") is a system resource")
                        .toString());
            return s;
        }

        return getLocalResourceAsStream(name);
    }

    /**
     * Returns a URL pointing to the resource 'name'. Currently, this URL is to a
     * URLStreamHandler in the same package as this class.
     */
    private URL getLocalResource(String name)
    {
        if (debug)
            debug(new StringBuffer(">>>>> getLocalResource(").append(name)
                    .append(") class loader = ").append(this).toString());

        Object o = localOverrides.get(name);
        if (debug)
            debug(new StringBuffer("     local override is o = ")
                    .append(o).toString());

        if (o == null)
        {
            o = resourceHash.get(name);
            if (debug)
                debug(new StringBuffer("      ResourceHash check on ").append(
                        name).append(" = ").append(o).toString());
        }
        if (o == null && localResourceDirectory != null)
        {
            File f = new File(localResourceDirectory, name);
            // Any non-null marker is enough; only existence of the file matters to building the
            // URL.
            if (f.exists())
                o = new Integer("1");
        }
        if (o != null)
        {
            try
            {
                // The URL carries the cookie so the static getLocalResource can find this loader
                // again, for example "/SIMPLEVisual Cafe/+/img.gif".
                URL url = new URL("simpleresource", null, "/" + urlPrefix
                        + cookie + "/+/" + name);
                if (debug)
                    debug(new StringBuffer("       ").append(
                            url.toExternalForm()).toString());
                return url;
            } catch (Exception e)
            {
                if (debug)
                    debug(new StringBuffer("Exception ").append(e).append(
                            " while building a resource URL").toString());
                return null;
            }
        } else
            return null;
    }

    /**
     * Reveals an input stream to the resource 'name' that possibly has been
     * pushed up from a file directory or as a resource of this class loader.
     * Most often, such a resource corresponds to a resource recently added to
     * the in-jar resource bundle.
     */
    private InputStream getLocalResourceAsStream(String name)
    {
        if (debug)
            debug(new StringBuffer("getLocalResourceAsStream(").append(
                    name).append(")").toString());

        Object o = localOverrides.get(name);
        if (o != null)
        {
            // Local overrides take priority over bundled bytes and files.
            return ((InputStreamProducer) o).getInputStream();
        }

        o = resourceHash.get(name);
        if (o != null)
        {
            if (debug)
                debug(new StringBuffer("Found resource: ").append(name)
                        .append(" in the classloader: ").append(cookie)
                        .toString());
            byte[] buf = (byte[]) o;
            return new ByteArrayInputStream(buf);
        }

        if (localResourceDirectory != null)
        {
            File f = new File(localResourceDirectory, name);
            if (debug)
                debug(new StringBuffer("getLocalResourceAsStream for ").append(
                        name).append("? ").append(f).toString());
            try
            {
                return new FileInputStream(f);
            } catch (Exception e)
            {
                return null;
            }
        }

        return null;
    }

    /********** the following static methods serve the simpleresource protocol handler ***/

    /**
     * Establishes a <CODE>SimpleClassLoader</CODE> stored within a component
     * tree.
     */
    public static SimpleClassLoader createLoader(String cookie,
            String localResourceDirectory)
    {
        SimpleClassLoader cl = getLoader(cookie);
        if (cl != null)
        {
            // A different directory under the same cookie raises an Error.
            if (cl.localResourceDirectory == null ? localResourceDirectory == null
                    : cl.localResourceDirectory.equals(localResourceDirectory))
                return cl;
            throw new Error("internal error!");
        } else
        {
            return new SimpleClassLoader(cookie, localResourceDirectory);
        }
    }

    /**
     * Reveals the instance of <CODE>SimpleClassLoader</CODE> registered under
     * <CODE>cookie</CODE>.
     */
    private static SimpleClassLoader getLoader(String cookie)
    {
        return (SimpleClassLoader) loaders.get(cookie);
    }

    /**
     * Retrieves a local resource that is stored within a class loader, then in a
     * temporary directory, then in a file system or retrievable via URL.
     */
    public static Object getLocalResource(String cookie, String name)
    {
        if (debug)
            debug(new StringBuffer(">>>>> getLocalResource(").append(cookie)
                    .append(", ").append(name).append(")").toString());

        // An unknown cookie gives a null loader, and the next line throws NullPointerException.
        SimpleClassLoader cl = getLoader(cookie);
        if (debug)
            debug(new StringBuffer("      SimpleClassLoader cl = ").append(cl)
                    .toString());

        Object override = cl.localOverrides.get(name);
        if (override != null)
        {
            if (debug)
                debug("<<<<< Override present");
            return ((InputStreamProducer) override).getInputStream();
        }

        String mimeType = (String) cl.mimeHash.get(name);
        // The MIME table is checked rather than the byte table, so bytes stored with a null MIME
        // type are not found here.
        if (mimeType != null)
        {
            if (debug)
                debug("       looking in the JAR");
            byte[] b = (byte[]) cl.resourceHash.get(name);

            if (debug)
                debug(new StringBuffer("       Found in the JAR = ").append(
                        mimeType).toString());

            // Image resources come back as an image producer source; everything else comes back as
            // a byte stream.
            if (mimeType.startsWith("image"))
                return Toolkit.getDefaultToolkit().createImage(b).getSource();

            return new ByteArrayInputStream(b);
        }

        if (debug)
            debug("      Looking in the local resource directory");
        if (cl.localResourceDirectory != null)
        {
            File f = new File(cl.localResourceDirectory, name);
            if (f.exists())
            {
                try
                {
                    return new URL("file", null, f.getAbsolutePath())
                            .getContent();
                } catch (Exception e)
                {
                    // An existing file that cannot be read raises an Error instead of returning
                    // null.
                    throw new Error("no such resource");
                }
            }
        }

        if (debug)
            debug("<<<<< Found nothing returning null.");
        return null;
    }

    /**
     * Returns the <CODE>InputStream</CODE> for the requested local resource.
     */
    public static InputStream getLocalResourceAsStream(String cookie,
            String name)
    {
        SimpleClassLoader cl = getLoader(cookie);
        return cl.getLocalResourceAsStream(name);
    }

    /**
     * Prints a line of debugging information to the standard error output.
     */
    private static void debug(String msg)
    {
        if (debug)
            System.err.println(new StringBuffer("SimpleClassLoader:: ").append(
                    msg).toString());
    }
    
}
