package symantec.itools.vcafe.beanhelp;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A JAR manifest read leniently: sections are separated by blank lines, a line starting with a
 * space continues the value above it, and lines without a colon are skipped.
 */
public class Manifest {
	private static final String manifestName = "META-INF/MANIFEST.MF";
	private Vector sections = new Vector();

	public static boolean isManifestName(String name) {
		// So "/meta-inf/manifest.mf" also matches.
		if (name.startsWith("/")) name = name.substring(1);
		return name.equalsIgnoreCase(manifestName);
	}

	public Manifest(byte[] data) throws IOException {
		// Read as UTF-8.
		BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), "UTF-8"));
		MessageHeader section = null;
		String key = null;
		String value = null;
		String line;
		while ((line = in.readLine()) != null) {
			// A continuation line drops its single leading space and only counts while a header is
			// open. "Name: ab" followed by " cd" gives "ab cd" before trimming.
			if (line.startsWith(" ") && key != null) {
				value = value + line.substring(1);
				continue;
			}
			// The header is stored only once a non-continuation line arrives, so the trim applies
			// to the joined value.
			if (key != null) section.add(key, value.trim());
			key = null;
			// A blank line closes the section. The next header opens a new one, so repeated blank
			// lines make no empty sections.
			if (line.trim().length() == 0) {
				section = null;
				continue;
			}
			int colon = line.indexOf(':');
			// A line with no colon, or a colon first (empty key), is skipped.
			if (colon <= 0) continue;
			if (section == null) {
				section = new MessageHeader();
				sections.addElement(section);
			}
			key = line.substring(0, colon).trim();
			value = line.substring(colon + 1);
		}
		// Stores the last header when the data does not end with a blank line.
		if (key != null) section.add(key, value.trim());
	}

	/**
	 * One MessageHeader per section, the main section first.
	 */
	public Enumeration entries() {
		return sections.elements();
	}
}
