package symantec.dti;

/**
 * The frame in which a custom property (PropInfoCustom.EditValue) is edited. EndDialog keeps
 * whether the edit was cancelled and the value it ended with, then closes the frame.
 */
public class JCustomPropFrame extends CustomPropEditFrame
{
	public boolean	m_cancelled;
	public Object	m_value;

	public void EndDialog(boolean bCancel, Object obj)
	{
		m_cancelled = bCancel;
		m_value = obj;
		// The result is stored before dispose, so it is already set when the frame closes.
		dispose();
	}
}
