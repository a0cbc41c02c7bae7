package symantec.itools.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * Stand-in for the vendor's button base: a Canvas drawn as a raised button (sunken while
 * pressed) that sends an action event when clicked.
 */
public class ButtonBase extends Canvas
{
	private ActionListener actionListener;
	private boolean pressed;

	public ButtonBase()
	{
		enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
	}

	public synchronized void addActionListener(ActionListener l) { actionListener = AWTEventMulticaster.add(actionListener, l); }

	public Dimension getPreferredSize() { return new Dimension(24, 24); }

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		g.setColor(Color.lightGray);
		g.fillRect(0, 0, d.width, d.height);
		g.setColor(pressed ? Color.gray : Color.white);
		g.drawLine(0, 0, d.width - 1, 0);
		g.drawLine(0, 0, 0, d.height - 1);
		g.setColor(pressed ? Color.white : Color.gray);
		g.drawLine(d.width - 1, 0, d.width - 1, d.height - 1);
		g.drawLine(0, d.height - 1, d.width - 1, d.height - 1);
	}

	protected void processMouseEvent(MouseEvent e)
	{
		if (isEnabled())
		{
			if (e.getID() == MouseEvent.MOUSE_PRESSED)
				pressed = true;
			else if (e.getID() == MouseEvent.MOUSE_RELEASED && pressed)
			{
				pressed = false;
				ActionListener l = actionListener;
				if (l != null && contains(e.getPoint()))
					l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
			}
			repaint();
		}
		super.processMouseEvent(e);
	}
}
