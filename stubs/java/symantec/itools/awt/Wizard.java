package symantec.itools.awt;

import java.awt.CardLayout;
import java.awt.Panel;

/**
 * Stand-in for the vendor's wizard panel (not available): a Panel that shows one page at a time
 * with a CardLayout, without the wizard's buttons.
 */
public class Wizard extends Panel
{
	public Wizard()
	{
		setLayout(new CardLayout());
	}
}
