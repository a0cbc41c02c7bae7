/*
 * A 13-pixel canvas that paints a box and a two-stroke tick, grey when mixed or disabled; a mouse
 * release inside it toggles the state and notifies listeners.
 */
package symantec.itools.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

/**
 * Stand-in for the vendor's check box with a mixed state: state 0 off, 1 on, 2 mixed; style 0 two
 * states, 1 three states. A click turns 1 into 0 and 0 or 2 into 1, then sends an action event.
 */
public class StateCheckBox extends Canvas
{
	private int state, style;
	private ActionListener actionListener;

	public StateCheckBox()
	{
		enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
	}

	public int getState() { return state; }
	public void setState(int s) throws PropertyVetoException { state = s; repaint(); }
	public void setStyle(int s) throws PropertyVetoException { style = s; repaint(); }

	public synchronized void addActionListener(ActionListener l) { actionListener = AWTEventMulticaster.add(actionListener, l); }

	public Dimension getPreferredSize() { return new Dimension(13, 13); }
	public Dimension getMinimumSize() { return getPreferredSize(); }

	public void paint(Graphics g)
	{
		g.setColor(isEnabled() ? Color.white : Color.lightGray);
		g.fillRect(0, 0, 12, 12);
		g.setColor(Color.darkGray);
		g.drawRect(0, 0, 12, 12);
		if (state == 0)
			return;
		g.setColor(state == 2 ? Color.gray : isEnabled() ? Color.black : Color.gray);
		for (int i = 0; i < 2; i++)
		{
			g.drawLine(3, 6 + i, 5, 8 + i);
			g.drawLine(5, 8 + i, 9, 3 + i);
		}
	}

	protected void processMouseEvent(MouseEvent e)
	{
		if (e.getID() == MouseEvent.MOUSE_RELEASED && isEnabled() && contains(e.getPoint()))
		{
			state = state == 1 ? 0 : 1;
			repaint();
			ActionListener l = actionListener;
			if (l != null)
				l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
		}
		super.processMouseEvent(e);
	}
}
