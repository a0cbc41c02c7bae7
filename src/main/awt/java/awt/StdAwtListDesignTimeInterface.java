/*
 * Extends the base design-time interface for java.awt.List: it appends multiple-selection,
 * row-count and items properties and action, select and deselect events to the inherited lists.
 * CreateComponent builds the List, and SetProperty and GetProperty handle the ids 1 to 3, passing
 * every other id to the base class. CreateComponent must run first, since both property methods
 * cast m_Component to List.
 */
package java.awt;

import java.util.Vector;

import symantec.dti.EventInfo;
import symantec.dti.EventParamInfo;
import symantec.dti.PropInfoBoolean;
import symantec.dti.PropInfoInteger;
import symantec.dti.PropInfoStringArray;

public class StdAwtListDesignTimeInterface extends StdAwtComponentDesignTimeInterface
{
	public Vector GetPropertyList()
	{
		Vector templist = super.GetPropertyList();
		templist.addElement(new PropInfoBoolean("Multiple selection",
				"mulsel",
				kPropMulSel, false /* init */, false /* default val*/ ));
		templist.addElement(new PropInfoInteger("Number of rows",
				"visrows",
				kPropRows, false /* init */, 0 /* default val*/ ));
		templist.addElement(new PropInfoStringArray("Items", "items", kPropItems,
			false /* init */, "" /* default val*/ ));
		return templist;

	}

	public Vector GetEventList()
	{
		Vector templist = super.GetEventList();

		EventParamInfo[] str = new EventParamInfo[2];
		str[0] = new EventParamInfo("java.awt.Event", null, "evt", false);
		str[1] = new EventParamInfo("java.lang.String", "arg", "item", true);
		templist.addElement(new EventInfo("Action",
			null /* return type */, "Event.ACTION_EVENT", str));

		EventParamInfo[] pint = new EventParamInfo[2];
		pint[0] = new EventParamInfo("java.awt.Event", null, "evt", false);
		pint[1] = new EventParamInfo("java.lang.Integer", "arg", "item", true);
		
		templist.addElement(new EventInfo("ItemSelect",
			null, "Event.LIST_SELECT", pint));

		templist.addElement(new EventInfo("ItemDeselect",
			null, "Event.LIST_DESELECT", pint));	
		
		return templist;
	}

	public String GetCodeTemplate()
	{
		return "%Control% = new List(%rows%, %mulsel%);\n%Control%.reshape(%x%, %y%, %cx%, %cy%);\n%Control%.setForeground(%FgColor%);\n%Control%.setBackground(%BkColor%);\n";
	}
	public Component CreateComponent(String clname, Container parent, Point p, Dimension dim, int layoutIndex, String regionID) 
	{
		m_Component = new List(0 /* rows */, false /* multiple sel*/);
		if (m_Component != null)
	    {
			m_Component.setBounds(p.x, p.y, dim.width, dim.height);
			// A non-empty regionID is passed as the add constraint, such as a BorderLayout region;
			// otherwise only the index places the list.
			if ((regionID != null) && ((regionID.length()) > 0))
				parent.add(m_Component, regionID, layoutIndex);
			else
				parent.add(m_Component, layoutIndex);
	    }
		return m_Component;
	}

	public void SetProperty(int id, Object val)
	{	
		List container = (List)m_Component;
		
		switch (id)
		{
			case kPropMulSel:
			{
				container.setMultipleSelections(((Boolean)val).booleanValue());
				break;
			}
			case kPropRows:
			{
				m_rows = (((Integer)val).intValue());
				// The package-private rows field is written directly, and m_rows keeps the value
				// GetProperty reports; invalidating the list and validating the parent re-lays it
				// out with the new row count.
				container.rows = m_rows;
				container.invalidate();
				container.getParent().validate();
				break;
			}
			case kPropItems:
			{
				// The items are replaced wholesale: the list is emptied and refilled in array
				// order, so an empty array leaves it empty.
				String[] strings = ((String[])(val));

				// Now, round up the list again
				container.clear();
				for (int i = 0; i < strings.length; i++)
					container.addItem(strings[i]);

				break;
			}
			default:
			{
				super.SetProperty(id, val);
				break;
			}
		}
	}
	public Object GetProperty(int id)
	{
		Object o = null;

		List container = (List)m_Component;

		switch (id)
		{
			case kPropMulSel:
			{
				o = new Boolean(container.allowsMultipleSelections());
				break;
			}
			case kPropRows:
			{	
				// Reports the stored m_rows, 0 until set, not a value read back from the List.
				o = new Integer(m_rows);
				break;
			}
			default:
			{	
				// Items have no case here, so a request for them falls to the base class.
				o = super.GetProperty(id);
				break;
			}
		}
		return o;
	}
	private static final int
				kPropMulSel = 1,
				kPropRows = 2,
				kPropItems = 3;
	private int	m_rows;

}
