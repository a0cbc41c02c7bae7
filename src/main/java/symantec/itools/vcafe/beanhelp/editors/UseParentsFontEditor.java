package symantec.itools.vcafe.beanhelp.editors;

import java.awt.Component;
import java.awt.Container;

/**
 *  Property Editor for useParentsFont.  Determines if parents font
 *  is set by comparing the font of self to its parent.
 *
 */
public class UseParentsFontEditor extends SymPropertyEditorSupport
{
	public String getAsText()
	{
		Object m_object = getObject();		
		if(m_object instanceof Component)
		{		
			Container parent = ((Component)m_object).getParent();
			if(parent != null)
			{
				// Compared by reference, so only the same Font object counts as inherited.
				if(((Component)m_object).getFont() != parent.getFont())
					return "false";
				else
					return "true";
			}
		}
		// Shown when there is no Component or no parent.
		return "????";
	}
}
