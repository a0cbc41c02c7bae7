/*
 * Shows a dialog with a fixed message label and an Ok button, placed at absolute coordinates. The
 * constructor builds the components and wires two listeners: closing the window only hides the
 * dialog, while Ok disposes it. Once the native peer exists, addNotify enlarges the window by its
 * insets and shifts every component by them, a single time. show centres the dialog over its
 * parent before displaying it.
 */
package symantec.itools.vcafe.jarviewer;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class NotImplemented extends Dialog
{
	/**
	 * Forwards a close request only when the event comes from the dialog this adapter was built
	 * for.
	 */
	static class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.Dialog1_WindowClosing(event);
		}
		SymWindow(NotImplemented adaptee)
		{
			dialog = adaptee;
		}

		private NotImplemented dialog;
	}



	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == button1)
				button1_Action(event);
		}

	}



	public NotImplemented(Frame parent, boolean modal)
	{
		super(parent, modal);

		setLayout(null);
		setVisible(false);
		// Sizes and positions are set before the peer exists; addNotify later adds the real insets
		// to this size and moves each component by them.
		setSize(insets().left + insets().right + 277,insets().top + insets().bottom + 151);
		setBackground(new java.awt.Color(12632256));
		button1 = new java.awt.Button();
		button1.setActionCommand("button");
		button1.setLabel("Ok");
		button1.setBounds(insets().left + 108,insets().top + 84,60,40);
		button1.setBackground(new java.awt.Color(12632256));
		add(button1);
		label1 = new java.awt.Label("Sorry, not implemented");
		label1.setBounds(insets().left + 36,insets().top + 24,204,40);
		label1.setFont(new Font("Dialog", Font.PLAIN, 20));
		add(label1);
		setTitle("Not implemented!");

		addWindowListener(new SymWindow(this));
		SymAction lSymAction = new SymAction();
		button1.addActionListener(lSymAction);
	}

	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		
		super.addNotify();
		
		// Keeps the inset adjustment from being applied twice when addNotify runs again, for
		// example when a disposed dialog is shown once more.
		if (fComponentsAdjusted)
			return;
		
		// Adjust components according to the insets
		setSize(insets().left+insets().right + size.width, insets().top+insets().bottom + size.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	// Used for addNotify check.
	boolean fComponentsAdjusted = false;

	java.awt.Button button1;
	java.awt.Label label1;

	/**
	 * NotImplemented's show method - override to center
	 */
	public synchronized void show()
	{
		// Center the dialog over its parent
		Rectangle parentBounds = getParent().bounds();
		// For example, a 400-wide parent at x 100 with this 277-wide dialog gives x = 100 + (400 -
		// 277) / 2 = 161; the vertical position is worked out the same way.
		Rectangle bounds = bounds();
		move(parentBounds.x + (parentBounds.width - bounds.width) / 2,
			 parentBounds.y + (parentBounds.height - bounds.height) / 2);
		super.show();
	}

	/**
	 * NotImplemented's window closing event
	 */
	void Dialog1_WindowClosing(WindowEvent event)
	{
		// Hiding keeps the instance reusable, unlike the Ok button, which disposes it.
		hide(); // Hide the Dialog
	}

	/**
	 *  button clicked; dismiss this dialog box
	 */
	void button1_Action(ActionEvent event)
	{
		dispose(); // Dispose this to allow Garbage Collection of this instance
	}

	/**
	 * Builds the standard dialog first, then replaces its default title.
	 */
	public NotImplemented(Frame parent, String title, boolean modal)
	{
		this(parent, modal);
		setTitle(title);
	}
}
