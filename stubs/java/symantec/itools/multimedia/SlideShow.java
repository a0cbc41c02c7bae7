package symantec.itools.multimedia;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;
import java.util.Vector;

/**
 * Stand-in for the vendor's slide show component (not available): it keeps the list of image
 * URLs and shows the first image; it does not cycle through them.
 */
public class SlideShow extends Canvas
{
	public SlideShow()
	{
	}

	/**
	 * Sets the first image of the show; null removes it.
	 */
	public void setFirstImage(URL url)
	{
		if (urls.size() > 0)
			urls.removeElementAt(0);
		if (url != null)
			urls.insertElementAt(url, 0);
		repaint();
	}

	public int getNumberOfImages()
	{
		return urls.size();
	}

	public URL getURL(int index)
	{
		return (URL) urls.elementAt(index);
	}

	public void paint(Graphics g)
	{
		if (urls.size() > 0)
		{
			Image image = getToolkit().getImage(getURL(0));
			g.drawImage(image, 0, 0, getSize().width, getSize().height, this);
		}
	}

	private Vector urls = new Vector();
}
