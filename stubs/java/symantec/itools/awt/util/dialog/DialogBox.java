package symantec.itools.awt.util.dialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Stand-in for the vendor's dialog base: a Dialog that hides and disposes itself when its close
 * box is used.
 */
public class DialogBox extends Dialog
{
	public DialogBox(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				setVisible(false);
				dispose();
			}
		});
	}
}
