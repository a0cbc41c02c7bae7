package java.awt;

import java.util.Enumeration;

import symantec.itools.vcafe.beanhelp.editors.SymPropertyEditorSupport;

public class SymantecCardNameEditor extends SymPropertyEditorSupport
{

	/**
	 * Returns the name under which this component sits in its parent's CardLayout, or null.
	 */
	public String getAsText()
	{
		Object component = getObject();

		// a card name can only be used to retrieve a component which has a card layout as its parent
		if (  component instanceof Component )
		{
			Container parent = ((Component)component).getParent();

			// Also false when the component has no parent.
			if ( parent instanceof Container )
			{
				if ( parent.getLayout() instanceof CardLayout )
				{
					CardLayout cl = (CardLayout)parent.getLayout();

					Enumeration e = cl.vector.elements();

					while( e.hasMoreElements() )
					{
						CardLayout.Card card = (CardLayout.Card)e.nextElement();

						// Matches by identity, not equals.
						if ( card.comp == component )
							return card.name;
					}

				}

			}
		}
	    return null;
	}



}
