package symantec.itools.awt.util;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

/**
 * Stand-in for the vendor's progress bar: a Canvas that fills the part of its width given by a
 * percentage and prints the value in its middle.
 */
public class ProgressBar extends Canvas
{
	private int value;

	public ProgressBar()
	{
	}

	/** The share done, 0 to 100. */
	public void updateProgress(int percent) throws PropertyVetoException
	{
		value = percent;
		repaint();
	}

	/** The value shown, kept within 0 to 100 when drawn. */
	public void setValue(int v) throws PropertyVetoException
	{
		value = v;
		repaint();
	}

	public Dimension getPreferredSize() { return new Dimension(200, 20); }

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		int shown = Math.max(0, Math.min(100, value));
		g.setColor(Color.white);
		g.fillRect(0, 0, d.width, d.height);
		g.setColor(new Color(0, 0, 128));
		g.fillRect(0, 0, (d.width - 1) * shown / 100, d.height - 1);
		g.setColor(Color.gray);
		g.drawRect(0, 0, d.width - 1, d.height - 1);
		String text = String.valueOf(value);
		FontMetrics fm = g.getFontMetrics();
		g.setXORMode(Color.white);
		g.setColor(Color.black);
		g.drawString(text, (d.width - fm.stringWidth(text)) / 2, (d.height + fm.getAscent() - fm.getDescent()) / 2);
	}
}
