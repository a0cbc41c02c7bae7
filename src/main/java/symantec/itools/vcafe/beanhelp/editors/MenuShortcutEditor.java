/*
 * Writes a MenuShortcut as a hex key code plus ",true" when shift is used, wraps that in a
 * constructor call for generated code, and parses the same text back.
 */
package symantec.itools.vcafe.beanhelp.editors;

import java.awt.MenuShortcut;
import java.beans.PropertyEditorSupport;

/**
 * PropertyEditor for MenuShortcut.
 */

public class MenuShortcutEditor extends PropertyEditorSupport
{
	public String getJavaInitializationString()
	{
		return new StringBuffer("new MenuShortcut(")
			.append(getAsText())
			.append(")")
			.toString();
	}

	public String getAsText()
	{
		MenuShortcut shortcut = (MenuShortcut)getValue();
		if (shortcut != null)
		{
			// Example: key 65 with shift gives 0x41,true.
			String s = new StringBuffer("0x").append(Integer.toHexString(shortcut.getKey())).toString();
			if (shortcut.usesShiftModifier())
				return new StringBuffer(s).append(",true").toString();
			else
				return s;
		}
		else
			return null;
	}

	public void setAsText(String s)
	{
		String keyStr = s;
		boolean useShift = false;

		int comma = s.indexOf(',');
		if (comma >= 0)
		{
			keyStr = s.substring(0, comma);
			// Any text after a comma that ends in true turns shift on; decode accepts the 0x
			// prefix, and a bad key throws NumberFormatException.
			if (s.endsWith("true"))
				useShift = true;
		}
		Integer i = Integer.decode(keyStr);

		setValue(new MenuShortcut(i.intValue(), useShift));
	}
}
