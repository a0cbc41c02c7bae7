package symantec.itools.vcafe.jarviewer;

import java.awt.Frame;

/**
 * The viewer's About box: the NotImplemented dialog's layout with the viewer's name; Ok closes it.
 */
public class AboutDialog extends NotImplemented
{
	/**
	 * Reuses the NotImplemented dialog's layout and its Ok handling; only the label text and the
	 * title change.
	 */
	public AboutDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		label1.setText("Jar Viewer");
		setTitle("About Jar Viewer");
	}
}
