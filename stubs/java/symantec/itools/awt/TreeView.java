package symantec.itools.awt;

import java.awt.Panel;

/**
 * Stand-in for the vendor's tree view component (not available): an empty Panel, as much as the
 * form designer uses.
 */
public class TreeView extends Panel
{
	public TreeView()
	{
	}
}
