package symantec.itools.vcafe.beanhelp.editors;

import java.awt.Component;
import java.awt.Container;

/**
 *  Property Editor for useParentsBackground.  Determines if parents
 *  background is set by comparing the background of self to its parent.
 *
 */
public class UseParentsBackgroundEditor extends SymPropertyEditorSupport
{
	public String getAsText()
	{
		Object m_object = getObject();		
		if(m_object instanceof Component)
		{		
			Container parent = ((Component)m_object).getParent();
			if(parent != null)
			{
				// Compares by reference, so an equal color held in a different object counts as
				// "false".
				if(((Component)m_object).getBackground() != parent.getBackground())
					return "false";
				else
					return "true";
			}
		}
		// Shown when there is no Component or no parent.
		return "????";
	}
}
