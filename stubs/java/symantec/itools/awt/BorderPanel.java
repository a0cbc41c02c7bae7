package symantec.itools.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.beans.PropertyVetoException;

/**
 * Stand-in for the vendor's bordered panel: a Panel that draws a bevel (0 lowered, 1 raised,
 * 2 line, 3 none) with an optional label on its top edge, and keeps its children inside the
 * border, the label and the given paddings.
 */
public class BorderPanel extends Panel
{
	private int bevelStyle, alignStyle;
	private int iPadTop, iPadBottom, iPadSides;
	private int padLeft, padRight, padTop, padBottom;
	private String label;

	public BorderPanel()
	{
	}

	public void setBevelStyle(int s) throws PropertyVetoException { bevelStyle = s; changed(); }
	public void setAlignStyle(int s) throws PropertyVetoException { alignStyle = s; changed(); }
	public void setLabel(String s) throws PropertyVetoException { label = s; changed(); }
	public void setIPadTop(int n) throws PropertyVetoException { iPadTop = n; changed(); }
	public void setIPadBottom(int n) throws PropertyVetoException { iPadBottom = n; changed(); }
	public void setIPadSides(int n) throws PropertyVetoException { iPadSides = n; changed(); }
	public void setPaddingLeft(int n) throws PropertyVetoException { padLeft = n; changed(); }
	public void setPaddingRight(int n) throws PropertyVetoException { padRight = n; changed(); }
	public void setPaddingTop(int n) throws PropertyVetoException { padTop = n; changed(); }
	public void setPaddingBottom(int n) throws PropertyVetoException { padBottom = n; changed(); }

	private void changed()
	{
		invalidate();
		repaint();
	}

	private int labelHeight()
	{
		return label == null || label.length() == 0 || getFont() == null ? 0 : getFontMetrics(getFont()).getHeight();
	}

	public Insets getInsets()
	{
		int b = bevelStyle == 3 ? 0 : 2;
		int top = Math.max(b, labelHeight());
		return new Insets(padTop + top + iPadTop, padLeft + b + iPadSides,
			padBottom + b + iPadBottom, padRight + b + iPadSides);
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		int lh = labelHeight();
		int x = padLeft, y = padTop + lh / 2, w = d.width - padLeft - padRight - 1, h = d.height - y - padBottom - 1;
		if (bevelStyle != 3)
		{
			Color hi = Color.white, lo = Color.gray;
			if (bevelStyle == 1) { hi = Color.gray; lo = Color.white; }
			if (bevelStyle == 2) hi = lo = Color.black;
			g.setColor(lo);
			g.drawLine(x, y, x + w, y);
			g.drawLine(x, y, x, y + h);
			g.setColor(hi);
			g.drawLine(x + w, y, x + w, y + h);
			g.drawLine(x, y + h, x + w, y + h);
		}
		if (lh > 0)
		{
			FontMetrics fm = getFontMetrics(getFont());
			int lw = fm.stringWidth(label) + 8;
			int lx = alignStyle == 1 ? (d.width - lw) / 2 : alignStyle == 2 ? d.width - lw - padRight - 8 : padLeft + 8;
			g.setColor(getBackground());
			g.fillRect(lx, padTop, lw, lh);
			g.setColor(getForeground());
			g.drawString(label, lx + 4, padTop + fm.getAscent());
		}
		super.paint(g);
	}
}
