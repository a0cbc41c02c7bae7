/*
 * Describes an AWT Choice to the design tool: an item-list property, a selected-index property, an
 * Action event that carries the chosen item and a code template. CreateComponent makes a new
 * Choice as the proxy. SetProperty fills or selects on that proxy, and every other property ID
 * goes to the base class.
 */
package symantec.dti;

import java.awt.Choice;
import java.util.StringTokenizer;
import java.util.Vector;

public class StdAwtChoiceDesignTimeInterface extends DefaultAwtComponentDesignTimeInterface
{

    StdAwtChoiceDesignTimeInterface()
    {
        super(null,"java.awt.Choice");
    }

    // Define property IDs
    public static final int kPropItems = 1;
    /**
     * Property IDs listed in GetPropertyList and switched on in SetProperty and GetProperty.
     */
    public static final int kPropSelectedIndex = 2;

    public Vector GetPropertyList()
    {
        Vector propList = super.GetPropertyList(); // Get base classes properties
        propList.addElement(new PropInfoString("Add items","items",kPropItems,false,""));
        propList.addElement(new PropInfoInteger("Selected index","SelectedIndex",kPropSelectedIndex,false,-1));
        return propList;
    }

    public Vector GetEventList()
    {
        Vector eventList = super.GetEventList();

        // We have action event
        EventParamInfo eventParamList[] = {
            new EventParamInfo("java.awt.Event",null,"evt",false),
            new EventParamInfo("java.lang.String","arg","item",true)
        };
        EventInfo actionEvent = new EventInfo("Action",null,"Event.ACTION_EVENT",eventParamList);
        eventList.addElement(actionEvent);
        return eventList;
    }

    /**
     * Gets the codeTemplate attribute of the StdAwtChoiceDesignTimeInterface object
     *
     * @return The codeTemplate value
     */
    public String GetCodeTemplate()
    {
        return "%Control% = new Choice();\n%Control%.reshape(%x%, %y%, %cx%, %cy%);\n%Control%.setForeground(%FgColor%);\n%Control%.setBackground(%BkColor%);\n";
    }

    /**
     * Description: Create an instance of the component to be associated with
     *              this DesignTimeInterface.
     * @param containerName String
     * @param containerInfo  Container
     * @param pos Position of new component
     * @param size Size of new component
     * @param containerType  int
     *          constraintInfo String
     * @return Component
     */
    public java.awt.Component CreateComponent(String containerName, java.awt.Container containerInfo,
        java.awt.Point pos, java.awt.Dimension size, int containerType, String constraintInfo)
    {
        m_Component =  new Choice();
        return super.CreateComponent(containerName,containerInfo,pos,size,containerType,constraintInfo);
    }

    public void SetProperty(int ID,Object value)
    {
        switch (ID)
        {
            case kPropItems:
                try {
                    // Newlines and carriage returns both split items, and runs of them count as
                    // one break, so "Red\r\nGreen\n\nBlue" gives three items. The list is cleared
                    // first so that new items replace the old ones.
                    StringTokenizer st = new StringTokenizer((String)value,"\n\r");

                    ((Choice)m_Component).removeAll();
                    while (st.hasMoreTokens()) {
                        ((Choice)m_Component).addItem(st.nextToken());
                    }
                } catch (Exception e) {
                }

                break;
            // select throws IllegalArgumentException for an index below zero or past the end, such
            // as the default -1. The catch leaves the current selection unchanged.
            case kPropSelectedIndex:
                try {
                    ((Choice)m_Component).select(((Integer)value).intValue());
                } catch (IllegalArgumentException e) {
                }
                break;
            default:
                super.SetProperty(ID,value);
        }
    }

    public Object GetProperty(int ID)
    {
        switch (ID)
        {
            // Only the selected index is answered here; a request for the items goes to the base
            // class. getSelectedIndex gives -1 when nothing is selected.
            case kPropSelectedIndex:
                return new Integer(((Choice)m_Component).getSelectedIndex());
            default:
                return super.GetProperty(ID);
        }
    }

}
