/*
 * Supplies property-editor text for a container's selected card: getAsText reports the name of the
 * card now showing in its CardLayout.
 */
package java.awt;

import java.util.Enumeration;

import symantec.itools.vcafe.beanhelp.editors.SymPropertyEditorSupport;

/*******************************************************************************
 * Property editor to set the selectedcard of a panel based on cardnames
 *******************************************************************************/

public class SymSelectedCardEditor extends SymPropertyEditorSupport
{

	public String getAsText()
	{
		Object component = getObject();

		if ( component instanceof Container )
		{
			if ( (((Container)component).getLayout()) instanceof CardLayout )
			{
				CardLayout cl = (CardLayout)((Container)component).getLayout();

				// Reads CardLayout's package-private card list and each component's visible flag,
				// which this class can reach because it is in java.awt. The first visible card's
				// name is returned; non-containers, other layouts or no visible card give null.
				Enumeration e = cl.vector.elements();

				while( e.hasMoreElements() )
				{
					CardLayout.Card card = (CardLayout.Card)e.nextElement();

					if ( card.comp.visible == true )
						return card.name;
				}

			}
		}

   		return null;
	}
}
