package symantec.itools.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyVetoException;

/**
 * Stand-in for the vendor's status bar: a BorderPanel that shows one line of text.
 */
public class StatusBar extends BorderPanel
{
	private String statusText = "";

	public void setStatusText(String s) throws PropertyVetoException
	{
		statusText = s == null ? "" : s;
		repaint();
	}

	/** As high as a line of text. */
	public Dimension getPreferredSize()
	{
		Insets in = getInsets();
		return new Dimension(100, getFontMetrics(getFont()).getHeight() + in.top + in.bottom + 4);
	}

	/** No lower than the line of text, so that a layout short of room keeps it readable. */
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		g.setColor(getForeground());
		g.drawString(statusText, getInsets().left + 4, (getHeight() + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2);
	}
}
