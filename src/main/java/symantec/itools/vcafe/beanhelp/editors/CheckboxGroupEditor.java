/*
 * Shows a CheckboxGroup value by the object name BackrunObjectCreator reports, using "????" when
 * no name is found or the lookup throws; the initializer turns that placeholder into empty text.
 */
package symantec.itools.vcafe.beanhelp.editors;

import java.beans.PropertyEditorSupport;

import symantec.itools.vcafe.beanhelp.BackrunObjectCreator;

public class CheckboxGroupEditor extends PropertyEditorSupport
{
	public String getJavaInitializationString()
	{
		String s = getAsText();
		if (s.equals("????"))
			return "";
		else
			return s;
	}

	public String getAsText()
	{
		Object oGroup = getValue();
		String name;
		try
		{
			name = BackrunObjectCreator.getObjectName(oGroup);
			if (name == null)
				name = "????";
		}
		catch (Throwable t)
		{
			System.out.println("getCheckboxGroup() failed: " + t);
			name = "????";
		}
		return name;
	}
}
