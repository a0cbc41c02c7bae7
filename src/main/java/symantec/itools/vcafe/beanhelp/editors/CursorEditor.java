/*
 * Shows a Cursor by its numeric type code; a null value throws.
 */
package symantec.itools.vcafe.beanhelp.editors;

import java.awt.Cursor;
import java.beans.PropertyEditorSupport;

public class CursorEditor extends PropertyEditorSupport
{
	public String getAsText()
	{
		Cursor nCursor = (Cursor)getValue();
		return Integer.toString(nCursor.getType());
	}
}
