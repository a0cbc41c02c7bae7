package symantec.itools.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

/**
 * Stand-in for the vendor's text button: a ButtonBase showing its text in the middle.
 */
public class LabelButton extends ButtonBase
{
	private String text = "";

	public void setText(String s) throws PropertyVetoException
	{
		text = s == null ? "" : s;
		repaint();
	}

	public Dimension getPreferredSize()
	{
		FontMetrics fm = getFontMetrics(getFont());
		return new Dimension(fm.stringWidth(text) + 10, fm.getHeight() + 6);
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		FontMetrics fm = g.getFontMetrics();
		g.setColor(isEnabled() ? Color.black : Color.gray);
		g.drawString(text, (getWidth() - fm.stringWidth(text)) / 2, (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
	}
}
