package symantec.itools.vcafe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Manifest file implementation.<p>
 */
public final class BundlerManifest {
    // Public methods -----------------------------------------------------

    /**
     * Default constructor.
     */
    public BundlerManifest() {
    }

    public BundlerManifest(Reader stream) {
	_reader = new BufferedReader(stream);
    }

    public BundlerManifest(Writer stream) {
	_writer = new BufferedWriter(stream);
    }

    public BundlerManifest(Reader stream, int size) {
	_reader = new BufferedReader(stream, size);
    }

    public BundlerManifest(Writer stream, int size) {
	_writer = new BufferedWriter(stream, size);
    }

    public final void setVersion(double version) {
	_version = version;
    }

    public final double getVersion() {
	return(_version);
    }

    //=====================================================================
    // This method will write the version number, and then all
    // entries.
    //=====================================================================
    public final void write() throws IOException {

        writeVersion();

        Enumeration e = _manifestEntries.elements();
        while ( e.hasMoreElements() ) {
            BundlerManifestEntry entry = (BundlerManifestEntry) e.nextElement();
            writeEntry(entry);
        }
    }

    //=====================================================================
    // This method doesn't actually add the entry until you
    // call write().  If the entry is already in the manifest,
    // it will not be added.
    //=====================================================================
    public final void addEntry ( BundlerManifestEntry entry ) throws IOException {
	
       // The first entry added under a name wins; a later one with the same name is dropped
       // silently, unlike read(), which overwrites.
       if ( !_manifestEntries.containsKey(entry.getName()) ) {
	    _manifestEntries.put(entry.getName(), entry);
        }
    }

    /**
     * This is the live table, not a copy, so changes made by callers show up in later writes.
     */
    public final Hashtable getEntries() {
	return(_manifestEntries);
    }

    public final BundlerManifestEntry getEntry(String entryName) {
	return((BundlerManifestEntry)_manifestEntries.get(entryName));
    }
    
    // Private methods ----------------------------------------------------

    /**
     * Read version line.
     */
    private final double readVersion() throws IOException {

	// Get version header
	String line = _reader.readLine();
	// A null first line, as from an empty manifest, fails here with a NullPointerException rather
	// than the IOException.
	if ( !line.startsWith("Manifest-Version: ") )
	    throw(new IOException("Bad Manifest Version :  " + line));
	
    	// Skip blank line
	_reader.readLine();

	// 18 is the length of "Manifest-Version: ", so "Manifest-Version: 1.0" yields 1.0; a
	// non-numeric value throws NumberFormatException.
	String version = line.substring(18, line.length());
	return(Double.valueOf(version).doubleValue());
    }

    private final void writeVersion() throws IOException {

        // write out the version first
        _writer.write("Manifest-Version: " + _version);
        _writer.newLine();
        _writer.newLine();
        _writer.flush();

    }

    // Write a manifest entry
    private final void writeEntry(BundlerManifestEntry entry)
        throws IOException {
    
        _writer.write(entry.toString());

        _writer.newLine();

        _writer.flush();

    }

    /**
     * Returns null only when the very first line read is end of stream; trailing blank lines
     * followed by end of stream still give an entry with no name set.
     */
    private final BundlerManifestEntry readEntry(String pkg) throws IOException {
	BundlerManifestEntry entry = new BundlerManifestEntry();

	// Read first line, stop at end of stream
	String line = _reader.readLine();
	if (line == null) {
	    return null;
	}

	// Skip blank lines
	while ( line != null && line.equals("") ) {
	    line = _reader.readLine();
	}
	
	// Read until an empty line or end of stream
	while ( line != null && !line.equals("") ) {
	    if ( line.startsWith("Name: ") ) {
		// 6 is the length of "Name: ".
		entry.setName(line.trim().substring(6));
		line = _reader.readLine();
	    } else if ( line.trim().startsWith("Java-Bean: ") ) {
		// This is a java bean
		entry.setJavaBean(true);
		line = _reader.readLine();
	    } else if (line.trim().startsWith("Design-Time-Only: ") ) {
		// This is only used at design time
		entry.setDesignTimeOnly(true);
		line = _reader.readLine();
	    } else if ( line.trim().startsWith("Depends-On: ") ) {
		// The substring starts at 11, just before the space, so the value keeps a leading space;
		// the space tokenizer drops it.
		line = readDependsOn(entry,
		    line.substring(11, line.length()), pkg);
	    } else if ( line.trim().startsWith("Digest-Algorithms: ") ) { 
		line = _reader.readLine();
	    } else {
		// Ignore other attributes
	        line = _reader.readLine();
	    }
	}
	return(entry);
    }

    // Recursively read dependencies
    private String readDependsOn ( BundlerManifestEntry entry, String line, String pkg )
	throws IOException {

	// Get all dependents for this line
	StringTokenizer tokens = new StringTokenizer(line, " ");
	BundlerManifestEntry dependsOn = null;
	if ( tokens.hasMoreTokens() ) {
	    while ( tokens.hasMoreTokens() ) {
		dependsOn = new BundlerManifestEntry(tokens.nextToken(), pkg);
		entry.addDependsOn(dependsOn);
		debug("added dependsOn", dependsOn.getName());
	    }
        } else {
	    // An empty Depends-On value is stored as a placeholder with name "", which the write paths
	    // turn back into a bare "Depends-On:" line.
	    entry.addDependsOn ( new BundlerManifestEntry ("", "") );
        }

	// Read next line
	line = _reader.readLine();
	if ( line != null && line.startsWith ( "Depends-On: " ) ) {
	    // Here 12 skips the whole "Depends-On: " prefix, the space included.
	    line = readDependsOn(entry,
		line.substring(12, line.length()), pkg);
	}
	return(line);
    }
    
    // Read it but don't do anything with it for now
    private void readDigestEntry(BundlerManifestEntry entry, String line)
	throws IOException {
	if ( !line.startsWith("Digest-Algorithms: ") ) {
	    throw(new BundlerException("Internal Error",
		new RuntimeException("Invalid Digest-Algorithms line: " + line)) );
	}
	StringTokenizer tokens = new StringTokenizer(
	    line.substring(19, line.length()), " ");

	Vector algs = new Vector();
	while(tokens.hasMoreTokens()) {
	    algs.addElement(tokens.nextToken());
	}

    }

    /**
     * Write the manifest file
     * This is needed first to get a CRC value
     */
    final void writeCRC(ZipEntry entry) throws IOException {
	// Streams the manifest through a CRC counter to learn size and CRC before the real bytes are
	// written, which a stored zip entry needs up front. The text must be identical to what
	// write(OutputStream) later emits, or the values will not match.
	CRC32 crc32 = new CRC32();
	crc32.reset();
	BundlerCRC32OutputStream bos = new BundlerCRC32OutputStream(crc32);
	PrintStream ps = new PrintStream(bos);

        write(ps);

	entry.setSize(bos.getN());
	entry.setCrc(crc32.getValue());
    }

    /**
     * Write the manifest File to a JAR file
     */
    final void write(OutputStream os) throws IOException {

	// Get an ouput stream writer for this manifest
	PrintStream ps;
	// Reuses a PrintStream as given, so the caller's flush and close choices apply; otherwise it
	// wraps one, which is never flushed here.
	if ( os instanceof PrintStream) {
	    ps = (PrintStream) os;
	} else {
	    ps = new PrintStream(os);
	}
	
	// write out the version first
	ps.println("Manifest-Version: " + _version);
	ps.println();

	// add the manifest entries
	Enumeration e = _manifestEntries.elements();
	while ( e.hasMoreElements() ) {
	    BundlerManifestEntry entry = (BundlerManifestEntry)e.nextElement();
	    entry.writeToManifest(ps);
	}
    }

    /**
     * Read the manifest file
     */
    public void read(ZipFile zipFile, String pkg) throws IOException {
	
	// Manifest file must always be META-INF/MANIFEST.MF
	ZipEntry manifest = zipFile.getEntry("META-INF/MANIFEST.MF");

        // A jar without a manifest leaves this object empty and the version unchanged.
        if( null == manifest ) {
            //
            // Probably manifest is missing or incorrect
            // Will be generated in the new JAR
            // Skip here
            //
            return;
        }

	// Make out the reader for the manifest
	_reader = new BufferedReader(
	    new InputStreamReader(zipFile.getInputStream(manifest)));

	// Get version number
	_version = readVersion();

	BundlerManifestEntry entry;

	while ( (entry = readEntry(pkg)) != null) {
	    // A section without a Name line, such as the main attributes jar writes, is skipped.
	    if (entry.getName() == null) {
		continue;
	    }
	    debug("storing", entry.getName());
	    // Unlike addEntry, a repeated name here replaces the earlier entry.
	    _manifestEntries.put ( entry.getName(), entry );
	}
	// On an error the stream goes when the caller closes the zip file.
	_reader.close();
    }

    // This part will calculate the digests for each entry.
    // The other information in the manifest is already set.
    //
    void calculateHashes() throws IOException {
	// Enumerate through all entries
	_entries = new Vector();
	Enumeration e = _manifestEntries.elements();
	while ( e.hasMoreElements() ) {
	    BundlerManifestEntry entry = (BundlerManifestEntry) e.nextElement();
	    // Process all entries to final the hashes
	    entry.calculateHashes();
	}
    }

    private void debug(String action, String msg) {
	if(_debug == null) {
	    return;
	}
	_debug.write("BundlerManifest", action, msg);
    }


    private void debug(String action) {
	if(_debug == null) {
	    return;
	}
	_debug.write("BundlerManifest", action);
    }


    void setDebug(BundlerDebug debug) {
	_debug = debug;
    }

    private Hashtable _manifestEntries = new Hashtable();
    private double _version;
    private BufferedReader _reader;
    private BufferedWriter _writer;

    private Vector _entries;

    private BundlerDebug _debug;

}
