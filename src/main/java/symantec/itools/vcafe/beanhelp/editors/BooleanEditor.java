/*
 * Maps a Boolean property to the text "true" or "false" and back; that text is also the Java
 * initializer and the two offered tags.
 */
package symantec.itools.vcafe.beanhelp.editors;

import java.beans.PropertyEditorSupport;

public class BooleanEditor extends PropertyEditorSupport
{
	public String getJavaInitializationString()
	{
		return getAsText();
	}

	public String getAsText()
	{
		Boolean b = (Boolean)getValue();
		if (b != null)
			return b.booleanValue() ? "true" : "false";
		else
			return null;
	}

	public void setAsText(String s) throws IllegalArgumentException
	{
		// Case is ignored, so "TRUE" is accepted; other text throws, and null throws from
		// toLowerCase.
		if (s.toLowerCase().equals("true"))
			setValue(Boolean.TRUE);
		else if (s.toLowerCase().equals("false"))
			setValue(Boolean.FALSE);
		else
			throw new IllegalArgumentException(s);
	}

	public String[] getTags()
	{
		String result[] = { "true", "false" };
		return result;
	}
}
