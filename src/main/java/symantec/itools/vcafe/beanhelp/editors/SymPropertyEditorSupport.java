/*
 * Holds the object whose property is being edited, set by setObject and read by subclasses.
 */
package symantec.itools.vcafe.beanhelp.editors;

import java.beans.PropertyEditorSupport;

public class SymPropertyEditorSupport extends PropertyEditorSupport
{
	Object m_object;
	
	public void setObject(Object object)
	{
		m_object = object;
	}
	
	public Object getObject()
	{
		return m_object;
	}
}
