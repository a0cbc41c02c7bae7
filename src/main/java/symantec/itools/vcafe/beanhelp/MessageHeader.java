package symantec.itools.vcafe.beanhelp;

import java.util.Vector;

/**
 * The "Key: value" headers of one manifest section, in the order they were read.
 */
public class MessageHeader {
	private Vector keys = new Vector();
	private Vector values = new Vector();

	/**
	 * Duplicate keys are kept; findValue returns the first.
	 */
	public void add(String key, String value) {
		keys.addElement(key);
		values.addElement(value);
	}

	/**
	 * Returns the value of the first header named key, ignoring case, or null.
	 */
	public String findValue(String key) {
		for (int i = 0; i < keys.size(); i++) {
			// A null key throws.
			if (key.equalsIgnoreCase((String)keys.elementAt(i))) {
				return (String)values.elementAt(i);
			}
		}
		return null;
	}
}
