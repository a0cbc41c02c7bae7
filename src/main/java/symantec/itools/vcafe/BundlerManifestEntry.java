package symantec.itools.vcafe;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * A manifest entry.
 */
public final class BundlerManifestEntry implements Serializable {

    // Package methods ------------------------------------------------------

    /**
     * Default constructor.
     */
    BundlerManifestEntry() {
    }

    /**
     * location must be set before the name, and the name before the file name: setFileName cuts
     * off the package that setName derives. For example "a/b/C.class" gives package "a.b" and file
     * name "C.class".
     */
    BundlerManifestEntry(String fileName, String location) {

	// Must set location before name
	setLocation(location);

	// Now set name, and set filename
	setName(fileName);
	setFileName(fileName);

	// Set display name to be filename too
	_displayName = _fileName;
    }

    private final void setLocation(String location) {

	_location = location;

	// Determine if this is an archive
	if ( _location.toLowerCase().endsWith(".jar") || _location.toLowerCase().endsWith(".zip") ) {
	    _isInArchive = true;
	}
    }
    
    // This sets the name to be displayed in the left hand list
    final void setDisplayName(String displayName) {
	_displayName = displayName;
    }

    final String getDisplayName() {
	return(_displayName);
    }

    // Full name is the same as name; the display name is its last part
    final void setFullName(String fullName) {
	setName(fullName);
	_displayName = fullName.substring(fullName.lastIndexOf('/') + 1);
    }

    final String getFullName() {
	return(_name);
    }

    // Set both name and package at once
    // If there was a way to have multiple inheritance or a mixin,
    // this would be a lot smoother
    final void setName(String name) {

	String oldName = _name;

	_name = name;

	// First strip off the .class from the name, and find the package
	String className;
	// 6 is the length of ".class".
	if ( _name.endsWith(".class") ) {
	    _isClass = true;
	    // Now strip off the '.class' extension to find out the package
	    className = _name.substring(0, _name.length() - 6);
	} else {
	    // This doesn't apply to other types of files
	    className = _name;
	}

	// Use the full name to find the package first
        GetPackage:
        {
            // The slash is searched for in the full name, but the cut is made in className; this
            // works because the last slash always falls before any ".class" suffix.
            int lastIndex = _name.lastIndexOf('/');
            if(-1 == lastIndex) {
                _package = "";
                break GetPackage;
            }
	    _package = className.substring(0, lastIndex).replace('/', '.');
        }

	// Notify all items that depend on this to change
	notifyNameChange(oldName, _name);
    }

    // Set the filename that the file was defined from
    // Needed to save and restore and to make sure we find this file
    private final void setFileName(String fileName) {
	// Get package from fileName
	if(_package != "") {
	    _fileName = fileName.substring(_package.length() + 1, 
		fileName.length() );
	} else {
	    _fileName = fileName;
	}
    }

    // Return true if this is a class
    final boolean isClass() {
	return(_isClass);
    }

    // Return true if is in archive
    final boolean isInArchive() {
	return(_isInArchive);
    }

    // Entry dependents
    final void notifyNameChange(String oldName, String newName) {
	Enumeration e = _dependents.elements();
	while ( e.hasMoreElements() ) {
	    BundlerManifestEntry dependent = (BundlerManifestEntry)e.nextElement();
	    dependent.changeDependsOn(oldName, newName);
	}
    }

    // Notify dependents to remove me
    final void notifyRemove() {
	Enumeration e = _dependents.elements();
	while ( e.hasMoreElements() ) {
	    BundlerManifestEntry dependent = (BundlerManifestEntry)e.nextElement();
	    dependent.removeDependsOn(this);
	}
    }

    // Package used methods ( should all be final )
    final String getName() {
	return(_name);
    }

    final String getLocation() {
	return(_location);
    }

    final String getFileName() {
	return(_fileName);
    }


    // Set java bean attribute
    final void setJavaBean(boolean isJavaBean) {
	_isJavaBean = isJavaBean;
    }

    final boolean isJavaBean() {
	return(_isJavaBean);
    }

    // Set designTime attribute
    final void setDesignTimeOnly(boolean isDesignTimeOnly) {
	_isDesignTimeOnly = isDesignTimeOnly;
    }

    final boolean isDesignTimeOnly() {
	return(_isDesignTimeOnly);
    }

    // Dependencies
    final Hashtable getDependsOn() {
	return(_dependsOn);
    }

    final void addDependsOn ( BundlerManifestEntry dependsOn )  {
	// Self-dependencies and repeats are skipped, but this entry is registered as a dependent in
	// every case.
	if ( !dependsOn._name.equals(_name) && !_dependsOn.containsKey(dependsOn._name) )  {
	    _dependsOn.put ( dependsOn._name, dependsOn );
	}

	// Add this to dependents
	dependsOn.addDependent ( this );
    }

    // Remove a dependency
    final void removeDependsOn(BundlerManifestEntry dependsOn) {
	// Remove the dependent from that too
	dependsOn.removeDependent(this);
	_dependsOn.remove(dependsOn.getName());
    }

    // Determine if this entry is dependent on checkFor
    final boolean containsDependsOn(BundlerManifestEntry checkFor) {
	return(_dependsOn.containsKey(checkFor.getName()));
    }

    // Dependents
    // These should be package based
    final void addDependent ( BundlerManifestEntry dependent )  {
	if ( !_dependents.containsKey(dependent._name) )  {
	    _dependents.put ( dependent._name, dependent );
	}
    }

    // This handles the occurrence when an item which we depend on changes
    // name.  This is similar to addDependsOn
    final void changeDependsOn(String oldName, String newName) {
	BundlerManifestEntry dependsOn = (BundlerManifestEntry)_dependsOn.get(oldName);
	if ( dependsOn != null ) {
	    _dependsOn.remove(oldName);
	    // setName on the dependency then notifies its own dependents, this one included; since
	    // oldName has already been removed, that call finds nothing.
	    dependsOn.setName(newName);
	    _dependsOn.put(newName, dependsOn);
	}
    }

    final void removeAllDependsOn() {
	Enumeration e = _dependsOn.elements();
	while ( e.hasMoreElements() ) {
	    BundlerManifestEntry depEntry = (BundlerManifestEntry) e.nextElement();
	    removeDependsOn(depEntry);
	}
    }

    final void removeDependent(BundlerManifestEntry dependent) {
	_dependents.remove(dependent._name);
    }

    final Hashtable getDependents() {
	return(_dependents);
    }

    final String getPackage() {
	return(_package);
    }

    // Hashtable methods ( do the same thing as the manifest file )
    final void addHash(String algorithm, String hash) {
	_hashes.put(algorithm, hash);
    }

    final Vector getAlgorithms() {
	Vector algorithms = new Vector();
        for ( Enumeration e = _hashes.keys(); e.hasMoreElements(); ) {
            algorithms.addElement(e.nextElement());
	}
	return(algorithms);
    }

    final String getHash(String algorithm) {
	return((String)_hashes.get(algorithm));
    }

    // Member object methods

    /**
     * Get hash code.
     *
     * @return Hash code
     */
    public final int hashCode() {
	// Equality and hash use only the name, which is null until setName runs; either call throws
	// before that.
	return(_name.hashCode());
    }

    /**
     * Compare with another object.
     *
     * @param candidate Candidate
     * @return True if equal (same name), false otherwise
     */
    public final boolean equals(Object candidate) {
	if ( candidate instanceof BundlerManifestEntry ) {
	    return(_name.equals(((BundlerManifestEntry)candidate)._name));
	} else {
	    return(false);
	}
    }

    /**
     * Convert to string.
     */
    public String toString() {

	StringBuffer ret = new StringBuffer();

	ret.append("Name: ");
	ret.append(_name);
	ret.append('\n');

	// If this is a java bean
	if ( _isJavaBean ) {
	    ret.append("Java-Bean: " + "True");
	    ret.append('\n');
	}

	// If this is a design time only
	if ( _isDesignTimeOnly ) {
	    ret.append("Design-Time-Only: " + "True");
	    ret.append('\n');
	}

	// Do we have any dependencies to output
	if ( _dependsOn.size() > 0 ) {
	    // If there is one with name "" then do not loop and print
	    // just the depends on line
	    if ( !_dependsOn.containsKey("") ) {
                for ( Enumeration e = _dependsOn.elements(); e.hasMoreElements(); ) {
                    BundlerManifestEntry depEntry = (BundlerManifestEntry) e.nextElement();
                    ret.append("Depends-On: " + depEntry._name);
                    ret.append('\n');
		}
	    } else {
		ret.append("Depends-On:");
                ret.append('\n');
	    }
	}

	// Output the digest algorithms
	if ( _hashes.size() > 0 ) {

	    // First list algorithms supported
	    ret.append("Digest-Algorithms: ");
            for ( Enumeration e = _hashes.keys(); e.hasMoreElements(); ) {
                String algorithm = (String) e.nextElement();
                ret.append(algorithm + " ");
	    }
	    ret.append('\n');

	    // Now go through and output each digest
            for ( Enumeration e = _hashes.keys(); e.hasMoreElements(); ) {
                String algorithm = (String) e.nextElement();
                // This differs from writeToManifest by a space before "-Digest" and by no newline
                // between digests, so toString output is not the same text as the manifest output.
                ret.append(algorithm + " -Digest: " + _hashes.get(algorithm));
	    }
	}
	
	return(ret.toString());
    }

    //=====================================================
    // This part will set the md5 and SHA hashes and enter
    // it into the manifest table. At that point it does not
    // need to be changed again
    //=====================================================
    final void calculateHashes() throws IOException {

	// Used to encode the manifest entries
	java.util.Base64.Encoder enc = java.util.Base64.getEncoder();


	// algParam is built but never read.
	String algParam = new String();
	for(int i = 0; i < _ALGORITHMS.length; i++) {
	    algParam += _ALGORITHMS[i] + " ";
	}

	for(int i = 0; i < _ALGORITHMS.length; i++) {

	    InputStream is;
	    ZipFile zf = null;
	    // An entry without a name gets no hashes; the check is repeated for each algorithm.
	    if (_name == null || _name.equals("")) {

		// Print out some error
		debug("name", _name);
		continue;
	    }
	    
	    // Set the input stream that we are reading from
	    if ( !_isInArchive ) {
		is = new FileInputStream(_location + File.separatorChar + _fileName);
	    } else {
		// Get the substream for this entry
		zf = new ZipFile(_location);
		is = zf.getInputStream(zf.getEntry(_name));
	    }

	    try {
		MessageDigest dig = MessageDigest.getInstance(_ALGORITHMS[i]);

		// Now we can process the file
		byte[] tmpbuf = new byte[512];
		
		int numRead = 0;
		while ( (numRead = is.read(tmpbuf, 0, tmpbuf.length)) != -1 ) {
		    dig.update(tmpbuf, 0, numRead);
		}

		// Add this to the manifest list
		_hashes.put(_ALGORITHMS[i], enc.encodeToString(dig.digest()));

	    } catch ( NoSuchAlgorithmException nsae ) {
		throw(new BundlerException("Internal Error",
		    new RuntimeException("Digest algorithm " + _ALGORITHMS[i] + " not available")));
	    } finally {
		// Close the stream
		is.close();
		if (zf != null) {
		    zf.close();
		}
	    }
	}
    }

    // This will write out this entry to the manifest file format
    final void writeToManifest(OutputStream os) throws IOException {

	// Get an ouput stream writer
	PrintStream ps;
	if ( os instanceof PrintStream) {
	    ps = (PrintStream) os;
	} else {
	    ps = new PrintStream(os);
	}
	
	ps.println("Name: " + _name);

	// If this is a java bean
	if ( _isJavaBean ) {
	    ps.println("Java-Bean: " + "True");
	}

	// If this is a design time only
	if ( _isDesignTimeOnly ) {
	    ps.println("Design-Time-Only: " + "True");
	}

	// Do we have any dependencies to output
	if ( _dependsOn.size() > 0 ) {
	    // If there is one with name "" then do not loop and print
	    // just the depends on line
	    if ( !_dependsOn.containsKey("") ) {
                for ( Enumeration e = _dependsOn.elements(); e.hasMoreElements();  ) {
                    BundlerManifestEntry depEntry = (BundlerManifestEntry) e.nextElement();
                    ps.println("Depends-On: " + depEntry._name);
                }
	    } else {
		ps.println("Depends-On:");
	    }
	}

	// Output the digest algorithms
	if ( _hashes.size() > 0 ) {

	    // First list algorithms supported
	    ps.print("Digest-Algorithms: ");
	    // The algorithm list comes from _ALGORITHMS, not _hashes, so an algorithm with no stored
	    // hash prints "null" as its digest.
	    for(int i = 0; i < _ALGORITHMS.length; i++) {
		ps.print(_ALGORITHMS[i] + " ");
	    }
	    ps.println();

	    // Now go through and output each digest
	    for(int i = 0; i< _ALGORITHMS.length; i++ ) {
		String algorithm = _ALGORITHMS[i];
		ps.println(algorithm + "-Digest: " + _hashes.get(algorithm));
	    }

	}
	
	// A blank line ends each section, which is what readEntry stops at.
	ps.println();

    }

    /**
     * Write a entry in a ZIP stream.
     *
     * @param os OutputStream
     * @param compressed True if the entry is compressed
     * @return Number of bytes written.
     */
    long write(ZipOutputStream os, boolean compressed) throws IOException {

	int numRead;

	// Opens two streams on the same source, one consumed for the CRC and one for the copy, since a
	// stored entry needs size and CRC before putNextEntry.
	byte[] tmpbuf = new byte[1024];
  
	// Streams for reading the file and the JAR entry
	InputStream crcStream;
	InputStream jarStream;
	ZipFile zf = null;

	// Get the file or the substream in archive, so that we can monitor
	// the size separately for crc purposes
	long entrySize;
	long entryTime;

	// Get the correct item from the file
	if ( !_isInArchive ) {
	    
	    // Get file entry for source
	    File srcFile = new File(_location + File.separatorChar + _fileName);
	    entrySize = srcFile.length();
	    entryTime = srcFile.lastModified();

	    // Set streams
	    crcStream = new BufferedInputStream(new FileInputStream(srcFile));
	    jarStream = new BufferedInputStream(new FileInputStream(srcFile));

	} else {

	    debug("location", _location);

	    zf = new ZipFile(_location);
	    ZipEntry zipSrcFile = zf.getEntry(_name);

	    // Get entry size
	    entrySize = zipSrcFile.getSize();
	    entryTime = zipSrcFile.getTime();

	    // Get input stream
	    crcStream = new BufferedInputStream(zf.getInputStream(zipSrcFile));
	    jarStream = new BufferedInputStream( new BufferedInputStream(zf.getInputStream(zipSrcFile)));
	}

	//
	// Now write the data
	//
	ZipEntry entry = new ZipEntry ( _name );
	// Set independent values on the to entry

	entry.setTime(entryTime);

	try {
	    // For compressed entries crcStream is not read; the finally block closes the streams.
	    if (!compressed) {
		// Set values for size, and CRC
		entry.setSize(entrySize);

		entry.setCrc(calculateCRC(crcStream, entrySize));

		crcStream.close();
	    }

	    // Set all of the items for this in the JAR file
	    os.putNextEntry(entry);

	    // Copy data from the input to the JAR
	    long nread = 0;
	    while ((numRead = jarStream.read(tmpbuf, 0, tmpbuf.length)) != -1) {
		nread += numRead;
		os.write(tmpbuf, 0, numRead);
	    }

	    // Close the jar stream
	    jarStream.close();

	    // Flush the stream
	    os.flush();

	    // Close this entry
	    os.closeEntry();
	} finally {
	    crcStream.close();
	    jarStream.close();
	    if (zf != null) {
		zf.close();
	    }
	}

	// Return bytes written to compute sums

	if ( compressed ) {
	  // For compressed entries the reported count is the compressed size as seen after closeEntry.
	  return(entry.getCompressedSize());
	} else {
	  return(entry.getSize());
	}

    }

    /**
     * This calculates the CRC for a regular file
     */
    private long calculateCRC(InputStream is, long length) throws IOException {

	// Have to find CRC manually
	CRC32 crc = new CRC32();
	crc.reset();

        //
        // if the input stream is not a BufferedInputStream,  
        // create a wrapper around it
        //
        if( is instanceof BufferedInputStream ) {
            is = (BufferedInputStream)is;
        } else {
            is = new BufferedInputStream(is);
        }

	byte[] tmpbuf = new byte[1024];
	
	// Cycle through reading and updating crc
	int numRead = 0;
	int numReadTotal = 0;
	while ((numRead = is.read(tmpbuf)) != -1) {
	    numReadTotal += numRead;
	    crc.update(tmpbuf, 0, numRead);
	}

	// Close the file
	is.close();

	// Check numRead and length
	if ( numReadTotal != (int)length) {
	    throw(new BundlerException("Internal Error",
                new RuntimeException("incorrect length while processing file")));
	}

	return(crc.getValue());
    }

    private void debug(String action, String msg) {
	if(_debug == null) {
	    return;
	}
	_debug.write("BundlerManifestEntry", action, msg);
    }

    private void debug(String action) {
	if(_debug == null) {
	    return;
	}
	_debug.write("BundlerManifestEntry", action);
    }

    void setDebug(BundlerDebug debug) {
	_debug = debug;
    }

    // The transient fields are rebuilt from the name and location, which are serialized.
    private void readObject(java.io.ObjectInputStream in)
	throws IOException, ClassNotFoundException {
	in.defaultReadObject();
	_hashes = new Hashtable();
	if (_location != null) {
	    setLocation(_location);
	}
	if (_name != null) {
	    // Dependents may not be read in yet, so setName must not tell them.
	    Hashtable dependents = _dependents;
	    _dependents = new Hashtable();
	    setName(_name);
	    setFileName(_name);
	    _dependents = dependents;
	}
    }

    /**
     * The classpath entries are matched against the lower-cased path, so they are expected in
     * lower case; the first matching entry in Hashtable order wins. Example: "c:\src\a\B.class"
     * under "c:\src" gives "a/B.class". Without a match only the last path component is kept.
     */
    static String convertFileNameToEntryName(String fullFileName, Hashtable classPathEntries) {

	String fullFileNameLowerCase = fullFileName.toLowerCase();

	// What class path entry does this file contain
	boolean foundIt = false;
	String foundClassPathEntry = null;

	for ( Enumeration e = classPathEntries.elements(); e.hasMoreElements() && !foundIt; ) {
	    String classPathEntry = (String) e.nextElement();
	    if ( fullFileNameLowerCase.startsWith(classPathEntry) ) {
		foundIt = true;
		// Copy the current class path entry
		foundClassPathEntry = classPathEntry;
	    }
	}

	// Go through and find the first path name that matches
	String entryName;
	if ( foundIt ) {
	    // The +1 skips the separator after the classpath prefix.
	    entryName = fullFileName.substring ( foundClassPathEntry.length() + 1, fullFileName.length() );
	} else {
	    // Probably just in current directory if found it
	    // Find the last directory and name that
	    int lastIndex = fullFileName.lastIndexOf(File.separatorChar);
	    if ( lastIndex == -1 ) {
		entryName = fullFileName;
	    } else {
		entryName = fullFileName.substring ( lastIndex + 1, fullFileName.length() );
	    }
	}
	
	// Now store this name, with '/' instead of windows or mac separators
	return ( entryName.replace(File.separatorChar, '/') );
    }

    // Instance variables

    // Name would be Symantec/itools/vcafe/Sample.class
    private String _name;
    /**
     * Transient fields such as the package and hashes are rebuilt by readObject after
     * deserialization; the hashes start empty.
     */
    private transient String _package;

    // Filename is full name - package but still must have .class extension
    // Or may not have .class extension depending on entry type
    // Filename is name of file read in as entry
    private transient String _fileName;

    // Display name is what we are using to display
    // This can be anything you wish
    private String _displayName;

    // Some items for reading from other JAR files
    private transient boolean _isInArchive;

    // This specifies that this classFile only is used at design
    // time in the BDK. This is only needed for classFile entries
    private boolean _isDesignTimeOnly;

    // This specifies that this item is a JavaBean
    private boolean _isJavaBean;

    // Checking to see if this is a class
    private boolean _isClass;

    // Location of the class on the file system
    // Not really a package thing, but working on it for now
    private String _location;

    // Dependencies ( these are full names from manifest names )
    private Hashtable _dependsOn = new Hashtable();

    // Dependents would be full names
    // This is used to tell dependents to change themselves and remove
    // themselves, if they depend on something that has changed
    private Hashtable _dependents = new Hashtable();

    // We might want to just store the byte values, rather than the
    // encoded value? This would have to be from the compressed file

    private transient Hashtable _hashes = new Hashtable();

    // This is the current list of algorithms supported
    static final String[] _ALGORITHMS = { "SHA", "MD5" };
    
    private transient BundlerDebug _debug;

}
