/*
 * Shows an Integer property as decimal text, which also serves as its Java initializer.
 */
package symantec.itools.vcafe.beanhelp.editors;

import java.beans.PropertyEditorSupport;

public class IntegerEditor extends PropertyEditorSupport
{
	public String getJavaInitializationString()
	{
		return String.valueOf(getValue());
	}

	public String getAsText()
	{
		return ((Integer)getValue()).toString();
	}
}
