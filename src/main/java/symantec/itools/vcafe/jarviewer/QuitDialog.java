package symantec.itools.vcafe.jarviewer;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks before the viewer exits, in the NotImplemented dialog's layout: Yes ends the process, No
 * (or the close box) returns to the viewer.
 */
public class QuitDialog extends NotImplemented
{
	/**
	 * Lays a second button, No, beside the inherited one, which becomes Yes.
	 */
	public QuitDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		label1.setText("Exit the Jar Viewer?");
		button1.setLabel("Yes");
		// Both buttons are 60 by 40, measured from the insets: Yes spans 68 to 128, and No starts
		// 20 pixels later at 148.
		button1.setBounds(insets().left + 68, insets().top + 84, 60, 40);
		button2 = new java.awt.Button("No");
		button2.setBounds(insets().left + 148, insets().top + 84, 60, 40);
		// Copies Yes's colour so that the added button matches the inherited one.
		button2.setBackground(button1.getBackground());
		add(button2);
		button2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				// No only closes the dialog, and the viewer keeps running.
				dispose();
			}
		});
		setTitle("Exit");
	}

	java.awt.Button button2;

	/**
	 * Yes: the viewer ends.
	 */
	void button1_Action(ActionEvent event)
	{
		System.exit(0);
	}
}
