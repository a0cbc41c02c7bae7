/*
 * Holds one line of text that is centred in a fixed-width area and moved upward, as for scrolling
 * credits. setFont must be called before paint, because it sets both the font and the centred x
 * position.
 */
package symantec.dti;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class symName 
{

	String name;
	int x;  int y;
	int width; int height;
	int index;
	Font font;

	public symName (String name, int width, int height, int y)
	{
		this.name = name;
		this.width = width;
		this.height = height;
		this.y = y;
	}
	
	public void setFont (Font f, FontMetrics fm, int index)
	{
		font = f;
		// Centres the text by halving the spare width: for example, width 200 and a string 80
		// pixels wide give x = 60.
		x = (int)((width - fm.stringWidth(name))/(double)2);
		this.index = index;
	}
	
	public int index()
	{
		return index;
	}

	public void moveUp (int i)
	{
		y -= i;
	}
	
	public boolean onScreen ()
	{
		if (y >= height)
			return false;
		return true;
	}
	
	public void paint (Graphics g)
	{
		g.setFont (font);
		g.drawString (name, x, y);
	}
}
