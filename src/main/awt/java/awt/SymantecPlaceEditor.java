/*
 * Supplies property-editor text for a component's BorderLayout placement: getAsText names the
 * region of its parent's BorderLayout that holds it.
 */
package java.awt;

import symantec.itools.vcafe.beanhelp.editors.SymPropertyEditorSupport;

public class SymantecPlaceEditor extends SymPropertyEditorSupport
{

	public String getAsText()
	{
		Object component = getObject();

		if ( component instanceof Component )
		{
			Container parent = ((Component)component).getParent();

			if ( parent instanceof Container )
			{
				if ( parent.getLayout() instanceof BorderLayout )
				{
					BorderLayout dummyLayout = (BorderLayout)parent.getLayout();

					// Compares the component against BorderLayout's package-private region fields.
					// A component outside these five regions, or with no parent, or whose parent
					// uses another layout, gives null.
					if ( dummyLayout.center == component)
						return "Center";
					else if ( dummyLayout.north == component)
						return "North";
					else if ( dummyLayout.south == component)
						return "South";
					else if ( dummyLayout.east == component)
						return "East";
					else if ( dummyLayout.west == component)
						return "West";
				}

			}
		}
   		return null;
	}

}
