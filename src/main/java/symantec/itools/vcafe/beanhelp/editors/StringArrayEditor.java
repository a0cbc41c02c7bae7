/*
 * Joins a String array into text with a newline after each element, so an empty array gives empty
 * text and null gives null.
 */
package symantec.itools.vcafe.beanhelp.editors;

import java.beans.PropertyEditorSupport;

public class StringArrayEditor extends PropertyEditorSupport
{
	public String getAsText()
	{
		String value[] = (String[])getValue();
		if (value != null)
		{
			String result = new String();
			for (int i = 0; i < value.length; i++)
				result = new StringBuffer(result)
					.append(value[i])
					.append('\n')
					.toString();

			return result;
		}
		else
		{
			return null;
		}
	}
}
