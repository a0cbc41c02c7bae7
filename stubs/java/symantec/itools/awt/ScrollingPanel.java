package symantec.itools.awt;

import java.awt.Panel;

/**
 * Stand-in for the vendor's scrolling panel (not available): a plain Panel that holds the
 * designed controls.
 */
public class ScrollingPanel extends Panel
{
	public ScrollingPanel()
	{
	}
}
