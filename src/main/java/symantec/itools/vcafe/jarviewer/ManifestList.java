/*
 * Parses a JAR manifest into a header string and a table of per-entry records keyed by each
 * entry's Name value. The manifest can come from a plain file, a zip file or an open zip stream,
 * and all three paths end in parseManifest. parseManifest groups lines into Name-started blocks
 * and hands each block to createManifestEntry, which reads the bean, dependency, design-time and
 * digest attributes through grabManifestValue. A repeated Name replaces the earlier record and
 * adds a note to m_parse_info, which callers read directly.
 */
package symantec.itools.vcafe.jarviewer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ManifestList {

    static String NAME = "NAME";
    static String JAVA_BEAN = "JAVA-BEAN";
    static String DEPENDS_ON = "DEPENDS-ON";
    static String DIGEST_ALGO = "DIGEST-ALGORITHMS";
    static String  DESIGN_TIME ="DESIGN-TIME";
    static String MANIFEST_MF = "MANIFEST.MF";
    static String META_INF = "META-INF";  
    static String TRUE = "TRUE";
    static String FALSE = "FALSE";

    private Hashtable m_list = new Hashtable();
    private String m_header;
    private Hashtable m_zip_list;
    private Vector m_no_matching_zip;
    /**
     * Collects duplicate-name notes; nothing here clears it, so notes from successive parses
     * accumulate.
     */
    public Vector m_parse_info;


    public ManifestList(Hashtable c_zip_list) {
       m_zip_list = c_zip_list;
       m_no_matching_zip = new Vector(0);
       m_header = "";
       m_parse_info =  new Vector();
    }
           

    public Hashtable getList() {
	return m_list;
    }
    

    public String getHeader() {
	return m_header;
    }

    public Hashtable getZipList() {
	return m_zip_list;
    }

    public boolean parseManifestInFile(File fileIn) {
        FileReader fr;
        BufferedReader inputFile;
        boolean retval = false;
	try {
	    fr = new FileReader(fileIn);
	    inputFile = new BufferedReader(fr);
            retval = parseManifest(inputFile);
	    try { inputFile.close(); } catch (IOException e) {}
	    return retval;
	} catch (FileNotFoundException e) {
	    System.out.println(fileIn.getName() + ": not found");
	    return retval;
	}
    }

    public boolean parseManifestInZipFile(File f) {
         FileInputStream fis;
	try {
	    fis = new FileInputStream(f);
	} catch (FileNotFoundException e) {
	    System.out.println(f.getName() + ": not found");
	    return false;
	}
        ZipInputStream z = new ZipInputStream(fis);
	boolean ret = parseManifestInZip(z);
	try { z.close(); } catch (IOException e) {}
	return ret;
    }

    public boolean parseManifestInZip(ZipInputStream zIn) {
	boolean found_manifest = false;
        boolean retval = false;
	try {
	    ZipEntry ze;
	    // The flag is tested after getNextEntry, so once the manifest has been parsed, one more
	    // entry header is read before the loop stops.
	    while (((ze = zIn.getNextEntry()) != null) && found_manifest == false) {
		if (ze.getName().equalsIgnoreCase(META_INF + "/" + MANIFEST_MF)) {
                    // The reader wraps zIn at this entry's data, so readLine reaches end of stream
                    // at the end of the entry. It is not closed here, because closing it would
                    // close zIn.
                    retval = parseManifest(new BufferedReader(new InputStreamReader(zIn)));
		    found_manifest = true;
		}
	    }
	} catch (IOException e) {
	    System.out.println("Error preparing manifest file: " + e);
            return retval;
	}
	return retval;
    }



    public boolean parseManifest(BufferedReader inputFile) {
	String line = "";
        m_list = new Hashtable();
        // Holds the lines of the block being collected; index 0 is always that block's Name line.
        String[] entry_slice = new String[1024];
        int line_counter = 0;
	ManifestEntry ae = new ManifestEntry();
	try {
            boolean header = false;
            // Everything before the first Name line is the header
            while (header == false) {
                // Reads until a line starts with NAME in any case; a manifest with no Name line
                // (what jar writes) is all header.
                line = inputFile.readLine();
                if (line == null)
                    return true;
                if (line.toUpperCase().startsWith(NAME)) {
                    entry_slice[line_counter] = line;
                    header = true;
                } else {
                    m_header = m_header + line + "\n";
                }     
            }                
	    while ( (line = inputFile.readLine()) != null) {

	        if (line.toUpperCase().startsWith(NAME)) {
		    // put in a new entry
                    ae = createManifestEntry(entry_slice, line_counter);
		    // Hashtable.put returns the previous value, so a non-null result means this Name was
		    // already seen; the new record replaces the old one.
		    if ( m_list.put(ae.m_name, ae) != null)
                        m_parse_info.addElement("Duplicate entry for: " + ae.m_name);
		    // Set to -1 so the increment below stores this Name line at index 0. For example,
		    // after a block filled slots 0 to 2, the new Name line goes to slot 0 and its next
		    // line to slot 1.
		    line_counter = -1;
		}      
                line_counter++;
                entry_slice[line_counter] = line;

	    }

	    
	} catch (IOException e) {
	    System.out.println("Error reading manifest file: " + e);
	    return false;
	}


	// The last block has no following Name line to trigger it, so it is flushed here.
	ae = createManifestEntry(entry_slice, line_counter);
	if ( m_list.put(ae.m_name, ae) != null)
	    m_parse_info.addElement("Duplicate entry for: " + ae.m_name);
	return true;
    }

    public ManifestEntry createManifestEntry(String[] entry_slice, int line_counter) {
	ManifestEntry ae = new ManifestEntry();

        // line_counter is the last filled index; e.g. a three-line block arrives as 2.
        String[] putthis = new String[line_counter + 1];
	ae.m_block = putthis;
	String strr = "";
	
	for (int i = 0; i <= line_counter; i++){
	    putthis[i] = entry_slice[i];
	    String s = entry_slice[i].trim();
	    String w = s.toUpperCase();

	    if (w.startsWith(NAME)) {
		ae.m_name = grabManifestValue(s);
	    } else if (w.startsWith(JAVA_BEAN)) {
		// Any occurrence of TRUE in the upper-cased line counts, so "Java-Bean: True" sets the
		// flag.
		if ((w.indexOf(TRUE) != -1)) 
		ae.m_isBean = true;
	    } else if (w.startsWith(DEPENDS_ON)) {
		strr = grabManifestValue(s); 
		// Only a non-empty value marks a dependency; "Depends-On:" on its own yields an empty
		// string.
		if (!strr.equals("")) {
		    ae.m_isDepends = true;
		}
	    } else if (w.startsWith(DESIGN_TIME)) {
		if ((w.indexOf(TRUE) != -1)) 
		    ae.m_isDesign = true;
	    } else if (w.startsWith(DIGEST_ALGO)) {
		strr = grabManifestValue(s); 
		if (!strr.equals(""))
		    ae.m_digest_algo = strr;
	    }

	}
	return ae;
    }

    /**
     * Returns the trimmed text between the first and second delimiter, where colons, tabs and line
     * breaks all split. "Name: a/B.class" gives "a/B.class", while "Depends-On: x:y" gives only
     * "x". Input with no second token gives an empty string.
     */
    String grabManifestValue(String linegiven) { 
	StringTokenizer s = new StringTokenizer(linegiven, ":\t\n\r");	
	if (!s.hasMoreTokens())
	    return "";
	s.nextToken();
	if (s.hasMoreTokens()) {
	    return s.nextToken().trim();
        } else {
	    return "";
        }
    }



    /*
     *  Returns true if needle is in haystack, else returns false.
     */
    public boolean stringContain(String needle, String haystack, boolean caseSensitive) {
	// Case-insensitive matching upper-cases both strings before searching; an empty needle always
	// matches.
	if (caseSensitive == false) {
	    needle = needle.toUpperCase();
	    haystack = haystack.toUpperCase();
	}
	if (haystack.indexOf(needle) != -1)
	    return true;
	return false;
    }

    /*
     * Returns true if needle is in any array content of 
     * haystack, else returns false.
     */
    public boolean stringContainArray(String needle, String[] haystack, boolean caseSensitive) {
	if (caseSensitive == false) {
	    needle = needle.toUpperCase();
	}
	// Returns at the first element that contains needle; an empty array gives false.
	for (int i = 0; i < haystack.length; i++) {
	    String strr = haystack[i];
	    if (caseSensitive == false)
		strr = strr.toUpperCase();
	    if (strr.indexOf(needle) != -1) {
		return true;
	    }
	}
	return false;
    }

}
