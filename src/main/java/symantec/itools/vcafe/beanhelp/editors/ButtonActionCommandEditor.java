package symantec.itools.vcafe.beanhelp.editors;

import java.awt.Button;

/**
 *  ActionCommand property editor for Button.
 *
 */
public class ButtonActionCommandEditor extends SymPropertyEditorSupport
{
	/**
	 *  Returns "null" if 'ActionCommand' is just the button text.
	 */
	public String getAsText()
	{
		Object m_object = getObject();
		// When no Button is set as the object, the text is always null.
		if(m_object instanceof Button)
		{
			String value = (String)getValue();
			// Compared by reference, so only the label object itself counts as matching.
			if(value == ((Button)m_object).getLabel())
			return null;
			else
			return value;
		}
		else
		{
			return null;
		}
	}
}
