/*
 * Converts a Rectangle to x,y,width,height text and to a matching constructor call, and parses
 * such text back into a new Rectangle.
 */
package symantec.itools.vcafe.beanhelp.editors;

import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.util.StringTokenizer;

public class RectangleEditor extends PropertyEditorSupport
{
	public String getJavaInitializationString()
	{
		Rectangle r = (Rectangle)(getValue());
		return new StringBuffer("new java.awt.Rectangle(")
			.append(r.x)
			.append(",")
			.append(r.y)
			.append(",")
			.append(r.width)
			.append(",")
			.append(r.height)
			.append(")")
			.toString();
	}

	public String getAsText()
	{
		Rectangle r = (Rectangle)(getValue());
		return new StringBuffer()
			.append(r.x)
			.append(",")
			.append(r.y)
			.append(",")
			.append(r.width)
			.append(",")
			.append(r.height)
			.toString();
	}

	public void setAsText(String s) throws IllegalArgumentException
	{
		StringTokenizer strTok = new StringTokenizer(s, ",");
		// Every part is parsed before the count is checked. For example, 1,2,3 parses three ints
		// and then throws IllegalArgumentException, while a part that is not a number throws
		// NumberFormatException first.
		int tokens[] = new int[strTok.countTokens()];
		int index = 0;
		while (strTok.hasMoreTokens())
		{
			String sInt = strTok.nextToken().trim();
			tokens[index++] = Integer.parseInt(sInt);
		}
		if (tokens.length != 4)
		{
			throw new IllegalArgumentException(new StringBuffer("invalid rectangle: ").append(s).toString());
		}
		else
		{
			setValue(new Rectangle(tokens[0], tokens[1], tokens[2], tokens[3]));
			return;
		}
	}
}
