package symantec.itools.awt.util;

import symantec.itools.awt.BorderPanel;

/**
 * Stand-in for the vendor's tool bar: a BorderPanel whose buttons keep the bounds they are given.
 */
public class ToolBarPanel extends BorderPanel
{
	public ToolBarPanel()
	{
		setLayout(null);
	}
}
