package symantec.itools.awt;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyVetoException;
import java.util.StringTokenizer;

/**
 * Stand-in for the vendor's wrapping label (not available): a Canvas that paints its text
 * wrapped at word breaks to its width, aligned left (0), centred (1) or right (2). The setters
 * declare PropertyVetoException as the vendor's do, but nothing vetoes here.
 */
public class WrappingLabel extends Canvas
{
	public WrappingLabel(String text)
	{
		this.text = text;
	}

	public void setText(String text) throws PropertyVetoException
	{
		this.text = text;
		repaint();
	}

	public String getText()
	{
		return text;
	}

	public void setAlignStyle(int alignStyle) throws PropertyVetoException
	{
		this.alignStyle = alignStyle;
		repaint();
	}

	public int getAlignStyle()
	{
		return alignStyle;
	}

	public void paint(Graphics g)
	{
		if (text == null)
			return;
		FontMetrics fm = g.getFontMetrics();
		int width = getSize().width;
		int y = fm.getAscent();
		String line = "";
		StringTokenizer st = new StringTokenizer(text, " ", true);
		while (st.hasMoreTokens())
		{
			String word = st.nextToken();
			if (line.length() > 0 && fm.stringWidth(line + word) > width)
			{
				drawLine(g, fm, line.trim(), width, y);
				y += fm.getHeight();
				line = "";
			}
			line += word;
		}
		drawLine(g, fm, line.trim(), width, y);
	}

	private void drawLine(Graphics g, FontMetrics fm, String line, int width, int y)
	{
		int x = 0;
		if (alignStyle == 1)
			x = (width - fm.stringWidth(line)) / 2;
		else if (alignStyle == 2)
			x = width - fm.stringWidth(line);
		g.drawString(line, x, y);
	}

	private String	text;
	private int		alignStyle;
}
