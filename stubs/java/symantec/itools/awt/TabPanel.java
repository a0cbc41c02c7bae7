package symantec.itools.awt;

import java.awt.CardLayout;
import java.awt.Panel;

/**
 * Stand-in for the vendor's tabbed panel (not available): a Panel that shows one page at a time
 * with a CardLayout, without the tabs.
 */
public class TabPanel extends Panel
{
	public TabPanel()
	{
		setLayout(new CardLayout());
	}
}
