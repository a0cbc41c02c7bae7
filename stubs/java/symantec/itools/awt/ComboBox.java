package symantec.itools.awt;

import java.awt.Choice;

/**
 * Stand-in for the vendor's combo box component (not available): an AWT Choice.
 */
public class ComboBox extends Choice
{
	public ComboBox()
	{
	}
}
