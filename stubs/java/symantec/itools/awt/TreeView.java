package symantec.itools.awt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * Stand-in for the vendor's tree view: shows the nodes given as strings, one a line, each
 * indented by the number of leading spaces of its string (its depth).
 */
public class TreeView extends Panel
{
	private String[] nodes = new String[0];

	public void setTreeStructure(String[] s)
	{
		nodes = s == null ? new String[0] : (String[]) s.clone();
		repaint();
	}

	public void paint(Graphics g)
	{
		int h = g.getFontMetrics().getHeight();
		g.setColor(Color.black);
		for (int i = 0; i < nodes.length; i++)
		{
			String text = nodes[i].trim();
			int depth = nodes[i].indexOf(text);
			g.drawRect(4 + depth * 12, 4 + i * h + h / 2 - 4, 8, 8);
			g.drawString(text, 18 + depth * 12, 4 + i * h + g.getFontMetrics().getAscent());
		}
	}
}
