/*
 * Works out which files belong in a JAR while showing a small progress dialog. calculate() runs
 * sj.exe with -depend on the Java sources and parses the bundler.dar file it writes into manifest
 * entries keyed by name. It then adds the resource files, tags classes as design-time-only or as
 * Java Beans from their names, and pulls in dependencies listed in the manifests of the archives
 * those classes came from. Nothing is thrown from calculate: callers read getEntries and
 * getException afterwards. bundler.rsp and bundler.dar are written to the current directory, so
 * runs in the same directory must not overlap.
 */
package symantec.itools.vcafe;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipFile;

import symantec.itools.awt.util.dialog.DialogBox;

public class BundlerCalculateEntriesDialog extends DialogBox
{
    private BundlerDebug _debug;

    /**
     * Entry name to BundlerManifestEntry; a name is added only once, and getDependsOnFiles may
     * rebuild the table.
     */
    private Hashtable _entries = new Hashtable();
    private String _classpath;
    /**
     * Passed to BundlerManifestEntry.convertFileNameToEntryName to turn resource file paths into
     * entry names.
     */
    private Hashtable _classpathEntries = new Hashtable();
    private boolean _keepFiles;
    private Vector _javaFiles;
    private Vector _resourceFiles;
    /**
     * Throwable caught by calculate; null after calculate means the run succeeded.
     */
    private Throwable _ex;
    private String _outputDir;

    /**
     * Archive path to the BundlerManifest read from it, so each archive is opened at most once; an
     * empty manifest stands for an archive that could not be read.
     */
    private Hashtable _manifests = new Hashtable();

    private Thread _calculationThread;

    /**
     * Set once addNotify has shifted the components, so a second addNotify does not shift them
     * again.
     */
    boolean fComponentsAdjusted = false;
Label label1;

    private static String _classesZip;
    private static String _symclassZip;
    private static String _msClassesZip;
    
    /**
     * Canonical, lower-cased paths of classes.zip and symclass.zip under java.home; dependency
     * lines that point at either are dropped.
     */
    static
    {
	String javaHome = java.lang.System.getProperty("java.home") + File.separatorChar;
	_classesZip = getCanonicalPath(javaHome + "lib" + File.separatorChar + "classes.zip").toLowerCase();
	_symclassZip = getCanonicalPath(javaHome + "lib" + File.separatorChar + "symclass.zip").toLowerCase();
	_msClassesZip = "\\java\\classes\\classes.zip";
    }
    
    /**
     * Only this constructor sets the file lists and classpath, and calculate needs _javaFiles and
     * _resourceFiles to be non-null.
     */
    public BundlerCalculateEntriesDialog(Frame parent,
					 Vector javaFiles,
					 Vector resourceFiles,
					 String classpath,
					 String outputDir,
					 Hashtable classpathEntries,
					 boolean keepFiles)
    {
	this(parent, "Calculating Entries", false);
	
	_javaFiles = javaFiles;
	_resourceFiles = resourceFiles;
	_classpath = classpath;
	_classpathEntries = classpathEntries;
	_keepFiles = keepFiles;
	_outputDir = outputDir;
	
	setTitle("JAR Packager");
    }
    
    public BundlerCalculateEntriesDialog(Frame parent, String title, boolean modal)
    {
	super(parent, title, modal);
	
	setLayout(null);
	setVisible(false);
	setSize(insets().left + insets().right + 252,insets().top + insets().bottom + 88);
	setBackground(new Color(12632256));
	label1 = new Label("Calculating JAR Entries...", Label.CENTER);
	label1.setBounds(insets().left + 37,insets().top + 24,180,36);
	label1.setFont(new Font("Dialog", Font.BOLD, 12));
	add(label1);
    }

    public BundlerCalculateEntriesDialog(Frame parent)
    {
	this(parent, false);
    }

    public BundlerCalculateEntriesDialog(Frame parent, boolean modal)
    {
	this(parent, "Progress", modal);
    }

    /**
     * Insets are known only once the peer exists, so the size recorded before super.addNotify is
     * grown by the insets and each component is moved by the top-left inset.
     */
    public void addNotify()
    {
	// Record the size of the window prior to calling parents addNotify.
	Dimension d = getSize();

	super.addNotify();

	if (fComponentsAdjusted)
	    return;

	// Adjust components according to the insets
	setSize(insets().left + insets().right + d.width, insets().top + insets().bottom + d.height);
	Component components[] = getComponents();
	for (int i = 0; i < components.length; i++)
	{
	    Point p = components[i].getLocation();
	    p.translate(insets().left, insets().top);
	    components[i].setLocation(p);
	}
	fComponentsAdjusted = true;
    }
    
    /**
     * Centres the dialog on screen before showing it: a 1024x768 screen and a 252x88 dialog give
     * the location (386, 340).
     */
    public void setVisible(boolean b)
    {
	if (b)
	{
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    Dimension dialogSize = getSize();
	    setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
	}
	super.setVisible(b);
    }

    /**
     * The order matters: guessAtBeansAndDesignTime works on the class entries found by
     * calculateEntries, and getDependsOnFiles needs the archive manifests read there. Any failure,
     * including a BundlerException, is stored in _ex, and the dialog is hidden and disposed either
     * way.
     */
    public void calculate()
    {
	try
	{
	    // With no Java files sj is not run, so no archive manifests are read and getDependsOnFiles
	    // adds nothing.
	    if (_javaFiles.size() > 0)
	    {
		String javaFiles[] = new String[_javaFiles.size()];
		_javaFiles.copyInto(javaFiles);
		calculateEntries(javaFiles);
	    }

	    if (_resourceFiles.size() > 0)
	    {
		int size = _resourceFiles.size();
		
		for (int i = 0; i < size; i++)
		{
		    convertResourceToEntry((String)_resourceFiles.elementAt(i));
		}
	    }

	    debug("starting to guess", "");
	    guessAtBeansAndDesignTime();

	    debug("pulling in depends", "");
	    getDependsOnFiles();
	}
	catch (Throwable ex)
	{
	    _ex = ex;
	}
	debug("done calculating entries", "");
	setVisible(false);
	this.dispose();
    }
    
    Throwable getException()
    {
	return _ex;
    }
    
    /**
     * Each debug overload does nothing until setDebug has supplied a log.
     */
    private void debug(String action, String result)
    {
	if (_debug == null)
	    return;
	_debug.write("BundlerCalculateEntriesDialog", action, result);
    }
    
    
    private void debug(String action)
    {
	if (_debug == null)
	    return;
	_debug.write("BundlerCalculateEntriesDialog", action);
    }
    
    private void debug(Throwable ex)
    {
	if (_debug == null)
	    return;
	_debug.write("Exception", ex);
    }

    void setDebug(BundlerDebug debug)
    {
	_debug = debug;
    }
    
    /**
     * Runs sj on the given sources, then reads bundler.dar and adds one entry per class that does
     * not come from the JDK zips. It also reads the manifest of each archive that holds such a
     * class. Failures surface as BundlerException.
     */
    private void calculateEntries(String[] javaFiles)
    {
	BufferedReader dar = null;
	Process process = null;
	
	try
	{
	    // Each path is quoted on its own line so a path with blanks is read as a single name.
	    BufferedWriter response = new BufferedWriter(new FileWriter("bundler.rsp"));
	    for (int i = 0; i < javaFiles.length; i++)
	    {
		response.write("\"" + javaFiles[i] + "\"");
		response.newLine();
		response.flush();
	    }
	    response.close();

	    // One argument each, so a path with blanks stays whole.
	    Vector command = new Vector();
	    command.addElement("sj.exe");

	    command.addElement("-classpath");
	    command.addElement(_classpath);

	    if (_outputDir != null)
	    {
		command.addElement("-d");
		command.addElement(_outputDir);
	    }
	    command.addElement("-depend");
	    command.addElement("bundler.dar");
	    command.addElement("@bundler.rsp");
	    debug("Calculating Dependencies via", command.toString());
	    String[] args = new String[command.size()];
	    command.copyInto(args);
	    
	    ProcessBuilder builder = new ProcessBuilder(args);
	    // Errors come on the output stream, so sj cannot stall on a full error pipe while the
	    // output is read; the error stream is then empty.
	    builder.redirectErrorStream(true);
	    process = builder.start();
	    // sj gets no input; closing its stdin means it cannot wait on it.
	    process.getOutputStream().close();
	    DataInputStream dis = new DataInputStream(process.getInputStream());
	    String line = null;
	    while ((line = dis.readLine()) != null)
	    {
		debug("sj output", line);
	    }
	    dis.close();
	    dis = new DataInputStream(process.getErrorStream());
	    while ((line = dis.readLine()) != null)
	    {
		debug("sj error", line);
	    }
	    dis.close();
	
	    // Warnings and notes do not fail the run: only the exit code does.
	    process.waitFor();
	    int retValue = process.exitValue();
	    debug("Command returned", Integer.toString(retValue));
	    if (retValue != 0)
	    {
		// BundlerException is unchecked, so this passes through calculateEntries to the catch in
		// calculate.
		throw new BundlerException("Unable to calculate entries", "Please make sure that your project can be built", new RuntimeException("Error running sj.exe"));
	    }
	}
	catch (IOException ex)
	{
	    throw new BundlerException("Internal Error", ex);
	}
	catch (InterruptedException ex)
	{
	    throw new BundlerException("Internal Error", ex);
	}
	finally
	{
	    // Ends sj and closes its streams if reading them failed; a no-op once it has exited.
	    if (process != null)
		process.destroy();
	}
	
	try
	{
	    // Each bundler.dar line is either "className;location" or a bare class name, which is
	    // taken to be in the current directory.
	    dar = new BufferedReader(new FileReader("bundler.dar"));
	    String line;

	    dependencyLine:
	    while ((line = dar.readLine()) != null)
	    {
		int i = line.indexOf(';');

		String className = null;
		String location = null;

		if (i == -1) // Couldn't find a semicolon, just use the class name
		{
		    className = line;
		    location = getCanonicalPath(".");
		}
		else // Break the line into class name and location
		{
		    className = line.substring(0, i);
		    location = getCanonicalPath(line.substring(i+1, line.length()));
		}

		// An inner class is reported as "Outer. Inner"; turn it into "Outer$Inner".
		i = className.indexOf(". ");
   		if (i != -1)
		{
		    // For "pkg.Outer. Inner", i is 9: this line gives "pkg.Outer.Inner", and the next
		    // keeps "pkg.Outer" and turns the rest into "$Inner", giving "pkg.Outer$Inner".
		    className = className.substring(0, i + 1) + className.substring(i + 2, className.length());
		    className = className.substring(0, i) + className.substring(i, className.length()).replace('.', '$');
  		}

		// Makes a zip entry name, for example "pkg/Outer$Inner.class".
		className = className.replace('.', '/') + ".class";

		// getCanonicalPath returns null when the path cannot be resolved.
		if (location == null)
		    throw new BundlerException("Internal Error",
					       new RuntimeException("Location is null"));
		// We don't use any classes from classes or symclass.zip (compared lower-cased, like the
		// zip paths set up in the static block; the location keeps its case for reading)
		if (location.toLowerCase().equals(_classesZip) || location.toLowerCase().equals(_symclassZip))
		{
		    continue dependencyLine;
		}

		BundlerManifestEntry entry = new BundlerManifestEntry(className, location);

		// Classes in com.ms.security packages are never added to the JAR.
		if (entry.getPackage().toLowerCase().startsWith("com.ms.security")) continue;

		// The first location reported for a name wins; later lines with the same name are ignored.
		if (_entries.containsKey(entry.getName())) continue;

		debug("Adding Entry", "( " + entry.getName() + " " + entry.getLocation() + " )");

		_entries.put(entry.getName(), entry);

		if (entry.isInArchive())
		{
		    String archive = entry.getLocation();

		    // The manifest is read once per archive, keyed by the entry's location, which
		    // getDependsOnFiles later uses to look it up.
		    if (!_manifests.containsKey(archive))
		    {
			BundlerManifest m = new BundlerManifest();
			m.setDebug(_debug);
			try
			{
			    // The zip is closed in the inner finally even when reading its manifest fails.
			    ZipFile zf = new ZipFile(archive);
			    try
			    {
				m.read(zf, archive);
			    }
			    finally
			    {
				zf.close();
			    }
			    _manifests.put(archive, m);
			}
			catch (IOException e)
			{
			    // An unreadable archive gets an empty manifest, so it is not retried and adds no
			    // dependencies.
			    m = new BundlerManifest();
			}
			_manifests.put(archive, m);
		    }
		}
	    }
	}
	catch (IOException ex)
	{
	    throw new BundlerException("Internal Error", ex);
	}
	finally
	{
	    if (dar != null)
	    {
		try
		{
		    dar.close();
		}
		catch (IOException e)
		{
		}
	    }

	    // This finally is reached only after sj has succeeded; from then on both files are deleted
	    // whether or not parsing succeeds.
	    if (_keepFiles != true)
	    {
		File file = new File("bundler.rsp");
		boolean retVal = file.delete();
		debug("deleted bundler.rsp", new Boolean(retVal).toString());

		file = new File("bundler.dar");
		retVal = file.delete();
		debug("deleted bundler.dar", new Boolean(retVal).toString());
	    }
	}
    }

    /**
     * Returns null instead of throwing when the path cannot be resolved, so callers must check the
     * result.
     */
    private static String getCanonicalPath(String str)
    {
	try
	{
	    return new File(str).getCanonicalPath();
	}
	catch (IOException e)
	{
	}
	return null;
    }
    
    /**
     * Adds a resource as an entry whose location is the file's directory: for example,
     * "C:\proj\img\a.gif" gets the location "C:\proj\img" on Windows. A name with no separator
     * keeps the whole name as its location.
     */
    private void convertResourceToEntry(String fileName)
    {
	String entryName;
	String entryLocation;

	entryName = BundlerManifestEntry.convertFileNameToEntryName(fileName, _classpathEntries);

	entryLocation = fileName;

	int i = entryLocation.lastIndexOf(File.separatorChar);
	if (i != -1)
	{
	    entryLocation = entryLocation.substring(0, i);
	}

	BundlerManifestEntry entry = new BundlerManifestEntry(entryName, entryLocation);
		
	if (!_entries.containsKey(entry.getName()))
	{
	    debug("Adding Entry", "( " + entry.getName() + " " + entry.getLocation() + " )");
	    _entries.put(entry.getName(), entry);
	}
    }

    /**
     * Returns the table itself, not a copy.
     */
    Hashtable getEntries()
    {
	return _entries;
    }

    /**
     * Tags class entries by name alone. Names ending in BeanInfo, Customizer or Editor are marked
     * design-time-only, and other classes are marked Java Beans when a file named <simple
     * name>BeanInfo.java is among the sources.
     */
    private void guessAtBeansAndDesignTime()
    {
	Enumeration e = _entries.elements();
	while (e.hasMoreElements())
	{
	    BundlerManifestEntry entry = (BundlerManifestEntry)e.nextElement();
	    if (entry.isClass())
	    {
		String name = entry.getName();
		// cheat and guess
		if (name.endsWith("BeanInfo.class") ||
		    name.endsWith("Customizer.class") ||
		    name.endsWith("Editor.class"))
		{
		    // skip
		    debug(entry.getName(), "design-time-only");
		    entry.setDesignTimeOnly(true); // guess that class is design-time-only
		}
		else
		{
		    // trim path and .class extension
		    int i = name.lastIndexOf('/');
		    // "pkg/Foo.class" gives i = 3, so this yields "Foo"; with no '/', i is -1 and the name
		    // starts at 0.
		    String className = name.substring(i + 1, name.length() - 6);
		    boolean foundBeanInfo = false;
		    
		    Enumeration e2 = _javaFiles.elements();
		    loop:
		    while (e2.hasMoreElements() && !foundBeanInfo)
		    {
			String javaFile = (String)e2.nextElement();
			if (!javaFile.endsWith("BeanInfo.java"))
			    continue loop;

			// trim path and BeanInfo.java extension
			i = javaFile.lastIndexOf(File.separatorChar);
			// Cuts off "BeanInfo.java", which is 13 characters: "C:\src\FooBeanInfo.java" gives
			// "Foo". Only simple names are compared, so packages are ignored.
			String beanInfoClassName = javaFile.substring(i + 1, javaFile.length() - 13);
			if (beanInfoClassName.equals(className))
			{
			    foundBeanInfo = true;
			    debug(entry.getName(), "Java-Bean");
			    entry.setJavaBean(true); // guess that this is a Java-Bean
			}
		    }
		}
	    }
	}
    }

    /**
     * Works through a list that grows as it is walked: each dependency added is itself checked
     * later, so dependencies of dependencies are followed until nothing new appears.
     */
    private void getDependsOnFiles()
    {
	Vector entriesToCheck = new Vector();

	Enumeration e = _entries.elements();
	while (e.hasMoreElements())
	{
	    entriesToCheck.addElement(e.nextElement());
	}

	for (int i = 0; i < entriesToCheck.size(); i++)
	{
	    BundlerManifestEntry entry = (BundlerManifestEntry)entriesToCheck.elementAt(i);

	    if (entry.isInArchive())
	    {
		BundlerManifest manifest = (BundlerManifest)_manifests.get(entry.getLocation());
		if (manifest != null)
		{
		    manifest.setDebug(_debug);
		    debug("found manifest for " + entry.getLocation());
		    BundlerManifestEntry manifestEntry = (BundlerManifestEntry)manifest.getEntries().get(entry.getName());
		    if (manifestEntry != null)
		    {
			debug("found manifest entry for", entry.getName());
			Enumeration e1 = manifestEntry.getDependsOn().elements();
			while (e1.hasMoreElements())
			{
			    BundlerManifestEntry dependsOnEntry = (BundlerManifestEntry)e1.nextElement();
			    debug("dependsOnEntry", dependsOnEntry.getName());
			    // Vector.contains decides whether a dependency is already listed, which keeps the
			    // walk from adding it twice.
			    if (!entriesToCheck.contains(dependsOnEntry))
			    {
				debug("adding entry for checking", dependsOnEntry.getName());
				entriesToCheck.addElement(dependsOnEntry);
			    }
			}
		    }
		}
	    }
	}

	// The table is rebuilt only when dependencies were added; entries are put in list order, so a
	// later entry with the same name replaces an earlier one.
	if (entriesToCheck.size() != _entries.size())
	{
	    _entries.clear();

	    Enumeration e1 = entriesToCheck.elements();
	    while (e1.hasMoreElements())
	    {
		BundlerManifestEntry entry = (BundlerManifestEntry)e1.nextElement();
		_entries.put(entry.getName(), entry);
	    }
	}
    }
}
