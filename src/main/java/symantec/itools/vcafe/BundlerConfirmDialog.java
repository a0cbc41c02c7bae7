package symantec.itools.vcafe;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal question with two lines of text and Yes and No buttons. isOk is true only after Yes;
 * closing the dialog answers No.
 */
public class BundlerConfirmDialog extends Dialog
{
	class SymWindow extends WindowAdapter
	{
		/**
		 * Closing the window counts as No.
		 */
		public void windowClosing(WindowEvent event)
		{
			if (event.getSource() == BundlerConfirmDialog.this)
				close(false);
		}
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == yesBtn)
				close(true);
			else if (object == noBtn)
				close(false);
		}
	}

	public BundlerConfirmDialog(Frame parent, String title, String line1, String line2)
	{
		// Modal, so showing the dialog blocks until close runs.
		super(parent, title, true);
		setLayout(new GridLayout(3, 1));
		setBackground(Color.lightGray);
		line1Lbl = new Label(line1, Label.CENTER);
		add(line1Lbl);
		line2Lbl = new Label(line2, Label.CENTER);
		add(line2Lbl);
		Panel buttonPanel = new Panel(new FlowLayout());
		yesBtn = new Button("  Yes  ");
		buttonPanel.add(yesBtn);
		noBtn = new Button("  No  ");
		buttonPanel.add(noBtn);
		add(buttonPanel);
		addWindowListener(new SymWindow());
		SymAction lSymAction = new SymAction();
		yesBtn.addActionListener(lSymAction);
		noBtn.addActionListener(lSymAction);
		// in the middle of the screen: the owner may never have been shown
		setSize(Math.max(400, getPreferredSize().width + 40), 150);
		setLocationRelativeTo(null);
	}

	Label line1Lbl;
	Label line2Lbl;
	Button yesBtn;
	Button noBtn;
	private boolean _ok;

	boolean isOk()
	{
		return _ok;
	}

	/**
	 * _ok is set before hiding, since setVisible(false) releases the blocked show and the caller
	 * then reads isOk.
	 */
	void close(boolean ok)
	{
		_ok = ok;
		setVisible(false);
		dispose();
	}
}
