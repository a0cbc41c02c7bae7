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
 * Modal dialog that reports an error with an OK button; closing it is the same as OK. For a
 * BundlerException both of its messages are shown, else the exception's own text.
 */
public class BundlerErrorDialog extends Dialog
{
	class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			if (event.getSource() == BundlerErrorDialog.this)
				okBtnAction(null);
		}
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			if (event.getSource() == okBtn)
				okBtnAction(event);
		}
	}

	public BundlerErrorDialog(Frame parent, Throwable ex)
	{
		// For any other Throwable, line one is its class name and message, and line two stays
		// empty.
		this(parent, ex instanceof BundlerException ? ((BundlerException)ex).getExceptionMessage1() : ex.toString(),
			ex instanceof BundlerException ? ((BundlerException)ex).getExceptionMessage2() : null);
	}

	public BundlerErrorDialog(Frame parent, String message)
	{
		this(parent, message, null);
	}

	BundlerErrorDialog(Frame parent, String line1, String line2)
	{
		super(parent, "JAR Packager Error", true);
		setLayout(new GridLayout(3, 1));
		setBackground(Color.lightGray);
		// A null line shows as an empty row, keeping the three-row grid.
		line1Lbl = new Label(line1 == null ? "" : line1, Label.CENTER);
		add(line1Lbl);
		line2Lbl = new Label(line2 == null ? "" : line2, Label.CENTER);
		add(line2Lbl);
		Panel buttonPanel = new Panel(new FlowLayout());
		okBtn = new Button("   OK   ");
		buttonPanel.add(okBtn);
		add(buttonPanel);
		addWindowListener(new SymWindow());
		okBtn.addActionListener(new SymAction());
		// in the middle of the screen: the owner may never have been shown
		setSize(Math.max(400, getPreferredSize().width + 40), 150);
		setLocationRelativeTo(null);
	}

	Label line1Lbl;
	Label line2Lbl;
	Button okBtn;

	void okBtnAction(ActionEvent event)
	{
		// Closing and OK both only dismiss the dialog; nothing is returned.
		setVisible(false);
		dispose();
	}
}
