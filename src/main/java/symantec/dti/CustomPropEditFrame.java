/*
 * Frame base class whose concrete editors must implement EndDialog, taking a cancel flag and a
 * result object.
 */
package symantec.dti;

import java.awt.Frame;

public abstract class CustomPropEditFrame extends Frame
{
	public abstract void EndDialog(boolean bCancel,Object obj);
}
