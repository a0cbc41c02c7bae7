/*
 * Placeholder panel with no layout that paints a light gray box with its name at (20, 20) and a
 * black outline.
 */
package symantec.dti;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;

public class  BogusComponent extends Panel {

	String		m_name;

	public BogusComponent(String name)
	{
		super();
		m_name = name;
		setLayout(null);
	}

	public void paint(Graphics g)
	{
		// draw background
		g.setColor(new Color(225, 225, 225));
		g.fillRect(0, 0, size().width, size().height);

		// draw name
		g.setColor(Color.gray);
		g.drawString(m_name, 20, 20);

		// draw border
		g.setColor(Color.black);
		// The -1 keeps the outline's right and bottom edges inside the panel, since drawRect
		// covers width plus one pixels.
		g.drawRect(0, 0, size().width - 1, size().height - 1);
	}

}
