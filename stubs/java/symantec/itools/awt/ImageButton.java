package symantec.itools.awt;

import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyVetoException;
import java.net.URL;

/**
 * Stand-in for the vendor's image button: a ButtonBase showing the image at a URL (none for a
 * null URL) in its middle.
 */
public class ImageButton extends ButtonBase
{
	private Image image;

	public void setImageURL(URL url) throws PropertyVetoException
	{
		image = url == null ? null : getToolkit().getImage(url);
		repaint();
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		if (image != null && image.getWidth(this) > 0)
			g.drawImage(image, (getWidth() - image.getWidth(this)) / 2, (getHeight() - image.getHeight(this)) / 2, this);
	}
}
