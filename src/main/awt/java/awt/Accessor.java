package java.awt;

/**
 * Base of the classes that read a layout's settings back out of its toString text, such as
 * "java.awt.GridLayout[hgap=5,vgap=6,rows=3,cols=4]".
 */
public class Accessor
{
	/**
	 * Returns the integer written after "tag=" in text, or 0 if the tag is not there.
	 */
	public static int getTaggedInteger(String text, String tag)
	{
		// The first match wins, even inside a longer name: tag "gap" finds "hgap=5" and gives 5.
		int start = text.indexOf(tag + "=");
		if (start < 0)
			return 0;
		start += tag.length() + 1;
		int end = start;
		if (end < text.length() && text.charAt(end) == '-')
			end++;
		while (end < text.length() && Character.isDigit(text.charAt(end)))
			end++;
		// With no digits after the tag, as in "rows=]", or digits past int range, parseInt throws
		// NumberFormatException.
		return Integer.parseInt(text.substring(start, end));
	}
}
