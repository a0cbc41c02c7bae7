package symantec.dti;

import java.awt.Button;
import java.awt.Container;
import java.util.Vector;

public class StdAwtButtonDesignTimeInterface extends DefaultAwtComponentDesignTimeInterface
{
    /**
     * The button draws on its parent's background by default.
     */
    StdAwtButtonDesignTimeInterface()
    {
        super(null,"java.awt.Button");
        useParentsBackground = true;
    }

    public Vector GetPropertyList()
    {
        Vector propList = super.GetPropertyList(); // Get base classes properties
        // PropInfo.kTitle is the label property, shared by the Button, Checkbox and Label interfaces.
        propList.addElement(new PropInfoString("Label","label", PropInfo.kTitle,false,"Button"));
        return propList;
    }

    public Vector GetEventList()
    {
        Vector eventList = super.GetEventList();

        // We have action event
        EventParamInfo eventParamList[] = {
            new EventParamInfo("java.awt.Event",null,"evt",false),
            new EventParamInfo("java.lang.String","arg","label",true)
        };
        EventInfo actionEvent = new EventInfo("Action",null,"Event.ACTION_EVENT",eventParamList);
        eventList.addElement(actionEvent);
        return eventList;
    }

    /**
     * Gets the codeTemplate attribute of the StdAwtButtonDesignTimeInterface object
     *
     * @return The codeTemplate value
     */
    public String GetCodeTemplate()
    {
        // Placeholders in percent signs are filled in by the code generator when source is written
        // out.
        return "%Control% = new Button(%Title%);\n%Control%.reshape(%x%, %y%, %cx%, %cy%);\n%Control%.setForeground(%FgColor%);\n%Control%.setBackground(%BkColor%);\n";
    }

    /**
     * Description: Create an instance of the component to be associated with
     *              this DesignTimeInterface.
     * @param containerName String, also used as the button label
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
        // The container name doubles as the initial label.
        m_Component =  new java.awt.Button(containerName);
        return super.CreateComponent(containerName,containerInfo,pos,size,containerType,constraintInfo);
    }

    public void SetProperty(int ID,Object value)
    {
        Button button = (Button)m_Component;
        switch (ID)
        {
            case PropInfo.kTitle:
                button.setLabel((String)value);
                
                // A new label may change the preferred size, so the parent is laid out again when
                // there is one.
                Container parent = button.getParent();
                if (parent != null) {
                    parent.layout();
                }
                
                break;
            default:
                super.SetProperty(ID,value);
        }
    }

    public Object GetProperty(int ID)
    {
        Button button = (Button)m_Component;
        switch (ID)
        {
            case PropInfo.kTitle:
                return button.getLabel();
            default:
                return super.GetProperty(ID);
        }
    }
}
