package symantec.dti;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.StdAwtPanelDesignTimeInterface;

/**
 * The form's design surface: the panel that fills a JBlenderFrame and holds the controls being
 * designed. The panel-relative coordinates of the requests are relative to it. It has no layout
 * manager (the form's Layout property starts as "None") and shows the design grid as dots.
 */
public class JBlenderPanel extends Panel
{
	public JBlenderPanel(int parentHwnd)
	{
		// With no layout manager, the controls keep exactly the bounds the designer sets.
		setLayout(null);
		m_designInterface = new StdAwtPanelDesignTimeInterface(this);
	}

	public void SetGridInfo(boolean show, int gridWidth, int gridHeight, boolean repaintNow)
	{
		m_showGrid = show;
		m_gridWidth = gridWidth;
		m_gridHeight = gridHeight;
		// Without repaintNow, the new grid appears only at the next paint.
		if (repaintNow)
			repaint();
	}

	public ControlDesignTimeInterface GetPanelDesignInterface()
	{
		return m_designInterface;
	}

	/**
	 * Drops the form's own design-time interface, and its entries in the request queue's tables.
	 */
	public void ClearPanelDesignInterface()
	{
		JBlenderReqQueue.removeDTI(m_designInterface);
		m_designInterface = null;
	}

	/**
	 * Shows where the control of dti would be dropped: mode 0 erases the outline drawn last, any
	 * other mode moves the outline of the control's size to (x, y). Returns the z-order index at
	 * which a control dropped there goes: that of the frontmost control under (x, y), else the
	 * control count, which appends.
	 */
	public int DrawFeedBack(int x, int y, int mode, ControlDesignTimeInterface dti)
	{
		// getGraphics is null while the panel is not displayable; then nothing is drawn, but the
		// index is still returned.
		Graphics g = getGraphics();
		if (g != null)
		{
			g.setColor(Color.black);
			// In XOR mode, drawing the same rectangle a second time erases it. That is how the
			// outline from the last call is removed before the new one is drawn.
			g.setXORMode(Color.white);
			if (m_feedback != null)
				g.drawRect(m_feedback.x, m_feedback.y, m_feedback.width, m_feedback.height);
			m_feedback = null;
			Component c = (dti != null) ? dti.GetComponent() : null;
			if (mode != 0 && c != null)
			{
				// drawRect covers width + 1 pixels, so a 50x20 control gets an outline of exactly
				// 50x20 pixels.
				m_feedback = new Rectangle(x, y, c.getSize().width - 1, c.getSize().height - 1);
				g.drawRect(m_feedback.x, m_feedback.y, m_feedback.width, m_feedback.height);
			}
			g.dispose();
		}
		// Index 0 is the frontmost component in AWT, so the first hit is the control on top.
		for (int i = 0; i < getComponentCount(); i++)
		{
			if (getComponent(i).getBounds().contains(x, y))
				return i;
		}
		return getComponentCount();
	}

	/**
	 * The panel fills its frame, so packing the frame keeps the frame's size.
	 */
	public Dimension getPreferredSize()
	{
		Container parent = getParent();
		if (parent == null)
			return super.getPreferredSize();
		Insets in = parent.getInsets();
		Dimension d = parent.getSize();
		// For example, a 400x300 parent with insets of 30 at the top and 4 on the other sides
		// gives 392x266.
		return new Dimension(d.width - in.left - in.right, d.height - in.top - in.bottom);
	}

	public void paint(Graphics g)
	{
		// A zero grid step would make the loops below run forever.
		if (m_showGrid && m_gridWidth > 0 && m_gridHeight > 0)
		{
			Dimension d = getSize();
			g.setColor(Color.gray);
			for (int x = 0; x < d.width; x += m_gridWidth)
				for (int y = 0; y < d.height; y += m_gridHeight)
					g.drawLine(x, y, x, y);
		}
		// Painted after the grid, so the controls cover the dots.
		super.paint(g);
	}

	private boolean						m_showGrid;
	private int							m_gridWidth;
	private int							m_gridHeight;
	private ControlDesignTimeInterface	m_designInterface;
	private Rectangle					m_feedback;		// outline drawn by DrawFeedBack, or null
}
