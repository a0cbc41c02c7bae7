/*
 * Keeps a Font in its own field instead of the superclass value and writes it as a quoted family,
 * a style expression and a point size. getAsText and getJavaInitializationString share
 * getStyleString, so both write java.awt.Font style constants. setAsText parses that text into a
 * new Font, but it first compares the parsed parts with the current font, so setValue must have
 * been called before it.
 */
package symantec.itools.vcafe.beanhelp.editors;

import java.awt.Font;
import java.beans.PropertyEditorSupport;

public class FontEditor extends PropertyEditorSupport
{
	private Font font;

	/**
	 * Does not call the superclass, so this method itself notifies no property change listeners.
	 */
	public void setValue(Object obj)
	{
		font = (Font)obj;
	}

	public Object getValue()
	{
		return font;
	}

	public String getJavaInitializationString()
	{
		return (new StringBuffer("new java.awt.Font(\"")).append(font.getFamily()).append("\", ").append(getStyleString()).append(", ").append(font.getSize()).append(")").toString();
	}

	public String getAsText()
	{
		if (font != null)
			return (new StringBuffer("\"")).append(font.getFamily()).append("\",").append(getStyleString()).append(",").append(font.getSize()).toString();
		else
			return null;
	}

	/**
	 * Readable style names, used only in the failure message.
	 */
	private String getStyle(int style)
	{
		if(style == (Font.BOLD | Font.ITALIC))
		return "Bold, Italic";
		else
		if (style == Font.BOLD)
			return "Bold";
		else if (style == Font.ITALIC)
			return "Italic";
		else
			return "Plain";
	}

	private String getStyleString()
	{
		boolean isBold = font.isBold();
		boolean isItalic = font.isItalic();
		if (isBold && isItalic)
			return "java.awt.Font.BOLD | java.awt.Font.ITALIC";
		if (isBold)
			return "java.awt.Font.BOLD";
		if (isItalic)
			return "java.awt.Font.ITALIC";
		else
			return "java.awt.Font.PLAIN";
	}

	/**
	 * Reads getAsText's form, for example "Dialog",java.awt.Font.BOLD,12; the style may also be
	 * given by name: Bold, Italic, or "Bold, Italic".
	 */
	public void setAsText(String str)
	{
		String name = str;
		int style = Font.PLAIN;
		int size = 12;
		int pos = str.indexOf(',');
		if (pos >= 0)
		{
			name = str.substring(0, pos).trim();
			if (name.startsWith("\"") && name.endsWith("\"") && name.length() >= 2)
				name = name.substring(1, name.length() - 1);
			String remainder = str.substring(pos + 1).trim();
			pos = remainder.lastIndexOf(',');
			// Text up to the last comma is the style. For Dialog,java.awt.Font.BOLD,12 the
			// remainder is java.awt.Font.BOLD,12, so strStyle is JAVA.AWT.FONT.BOLD, and the size
			// is 12. With no second comma, pos is -1 and the whole remainder is read as the size.
			String strStyle = remainder.substring(0, pos + 1).toUpperCase();
			if (strStyle.indexOf("BOLD") >= 0)
				style |= Font.BOLD;
			if (strStyle.indexOf("ITALIC") >= 0)
				style |= Font.ITALIC;
			String strSize = remainder.substring(pos + 1).trim();
			try
			{
				size = Integer.valueOf(strSize);
			}
			catch(NumberFormatException e)
			{
				// if this doesn't work, use default (12)
			}
		}
		// An unchanged family, size and style keep the current Font; a null font throws here.
		if (name.equals(font.getFamily()) && size == font.getSize() && style == font.getStyle())
		{
			// nothing to create
			return;
		}
		try
		{
			setValue(new Font(name, style, size));
		}
		catch(Exception e)
		{
			System.err.println((new StringBuffer("Couldn't create font ")).append(name).append(", ").append(size).append(", ").append(getStyle(style)).toString());
			return;
		}
	}
}
