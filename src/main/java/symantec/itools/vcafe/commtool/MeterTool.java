/*
 * Shows a window whose progress bar tracks an int read through Memory.peek at a stored address,
 * with two checkbox thresholds beside it. updateValue does one read: it sets the bar, runs
 * System.gc on every 31st call and returns true when a checked threshold is crossed. spawnThread
 * calls updateValue every 20 ms on a separate thread until dispose stops it. No constructor and
 * neither main starts that thread, so a caller must. The checkbox listeners copy the text fields
 * into m_more and m_less, which the polling thread reads.
 */
package symantec.itools.vcafe.commtool;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import sun.awt.windows.GetWnd;

import symantec.itools.awt.util.ProgressBar;

public class MeterTool extends Frame {

	public MeterTool( int addr )
	{
		this();
		m_addr = addr;
		// Gives the bar a first value at once rather than waiting for a polling thread.
		updateValue();
	}
	public boolean updateValue()
	{
		// Address zero, as passed by main(String[]), skips every read and reports true.
		if ( m_addr == 0 )
			return true;

		// A veto from the bar's setter is ignored and polling carries on.
		try { m_Value.setValue( Memory.peek(m_addr)); }
		catch ( PropertyVetoException e ) {}

		// gc is compared before it is incremented, so calls with gc at 0 through 30 are counted
		// and the 31st collects and resets it; at the 20 ms polling rate that is at least 620 ms
		// apart.
		if ( gc++ == 30 )
		{
			System.gc();
			gc = 0;
		}
		// Each threshold test makes a fresh read, so the value compared can differ from the one
		// just shown. With More checked and m_more 999, a read of 1000 returns true; with Less
		// checked and m_less 0, a read of -1 does.
		if ( m_fMore && Memory.peek(m_addr) > m_more )
			return true;
		if ( m_fLess && Memory.peek(m_addr) < m_less )
			return true;
		return false;
	}

	public void spawnThread()
	{
		m_thread = new Thread( new Runnable(){
			public void run()
			{
				// The loop has no exit condition and ends only when dispose stops the thread; an
				// interrupt during the sleep is swallowed.
				while ( true )
				{
					updateValue();
					try { Thread.sleep(20); }
					catch ( InterruptedException e )
					{}
				}
			}
		});
		m_thread.start();
	}
	public void dispose()
	{
		// m_thread stays null unless spawnThread ran, and then only the window is disposed.
		if ( m_thread != null )
			m_thread.stop();
		super.dispose();
	}
	public MeterTool()
	{
		setLayout( null );
		setVisible( false );
		// Before the peer exists insets() is all zero, so these sizes are inset-free; addNotify
		// later grows the frame by the real insets and shifts each child by them.
		setSize( insets().left + insets().right + 397, insets().top + insets().bottom + 212);

		m_Value = new ProgressBar();
		((Component)m_Value).setBounds( insets().left + 36, insets().top + 36, 264, 36);
		add( m_Value);

		textField1 = new TextField();
		textField1.setText( "999" );
		textField1.setBounds( insets().left + 144, insets().top + 96, 48, 24);
		add(textField1);

		textField2 = new TextField();
		textField2.setText( "0" );
		textField2.setBounds( insets().left + 144, insets().top + 144, 48, 24);
		add(textField2);

		cbMore = new Checkbox( "More than");
		cbMore.setBounds( insets().left + 216, insets().top + 96, 120, 24);
		add(cbMore);

		cbLess = new Checkbox(  "Less than");
		cbLess.setBounds( insets().left + 216, insets().top + 144, 112, 21);
		add(cbLess);

		setTitle(  "Reference Count Tracker");
		addWindowListener(new SymWindow(this));
		SymItem lSymItem = new SymItem();
		cbMore.addItemListener(lSymItem);
		cbLess.addItemListener(lSymItem);
	}

	public MeterTool(String sTitle)
	{
		this();

		// Set the title
		setTitle(sTitle);
	}


	//**************************************************
	// hWnd
	//**************************************************
	public int getHwnd() {
		return GetWnd.getWnd(this);
	}

	//**************************************************
	// Show Frame
	//**************************************************
	public synchronized void show() {
		// Every show moves the frame back to screen position (50, 50).
		move(50, 50);
		super.show();
	}

	//**************************************************
	// main() method
	//**************************************************
	public static Frame main( int addr ) {

		// Create a new MeterTool and make it visible
		MeterTool frame = new MeterTool( addr );
		frame.show();
		return frame;
	}


	public static void main(String args[]) {
		main(0);
	}


	/**
	 * Set once addNotify has applied the insets, so a recreated peer does not shift the components
	 * a second time.
	 */
	boolean fComponentsAdjusted = false;

	//**************************************************
	// addNotify()
	//**************************************************
	public void addNotify() {

		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		super.addNotify();

		if (fComponentsAdjusted)
			return;

		// Adjust components according to the insets
		setSize(insets().left + insets().right + d.width, insets().top + insets().bottom + d.height);
		// Example: with a left inset of 4 and a top inset of 23, the bar placed at (36, 36) moves
		// to (40, 59).
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	ProgressBar m_Value;
	TextField textField1;
	TextField textField2;
	Checkbox cbMore;
	Checkbox cbLess;
	int m_addr;
	Thread m_thread;
	/**
	 * Thresholds for the More and Less tests; each stays 0 until its checkbox is first toggled.
	 */
	int m_more;
	int m_less;
	/**
	 * Runs from windowClosing (the close box) and disposes, which also stops the polling thread.
	 */
	void MeterTool_WindowClose(WindowEvent event)
	{
		hide(); // hide the Frame
		dispose(); // free the system resources
	}

	static class SymWindow extends WindowAdapter {
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			// Only closing events from the frame this adapter was built for reach
			// MeterTool_WindowClose.
			if (object == myTarget)
				myTarget.MeterTool_WindowClose(event);
		}

		SymWindow(MeterTool adaptee) {
			myAdaptee = adaptee;
			myTarget = adaptee;
		}
		MeterTool myAdaptee;
		MeterTool myTarget;
	}

	void cbMore_ItemStateChanged(ItemEvent event)
	{
		// The flag is stored before the text is parsed, so non-numeric text throws
		// NumberFormatException after the flag has changed and leaves the old threshold. The field
		// is read only on a toggle, so later edits count only after the box is toggled again.
		m_fMore = cbMore.getState();
		m_more = new Integer( textField1.getText() ).intValue();
	}

	void cbLess_ItemStateChanged(ItemEvent event)
	{
		// Same order as the More handler: the flag first, then the parsed textField2 value.
		m_fLess = cbLess.getState();
		m_less = new Integer( textField2.getText() ).intValue();
	}

	boolean m_fLess = false;
	boolean m_fMore = false;
	int gc;

	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == cbMore)
				cbMore_ItemStateChanged(event);
			else if (object == cbLess)
				cbLess_ItemStateChanged(event);
		}
	}
}
