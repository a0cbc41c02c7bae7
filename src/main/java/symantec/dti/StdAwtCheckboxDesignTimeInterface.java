package symantec.dti;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.util.Vector;

public class StdAwtCheckboxDesignTimeInterface extends DefaultAwtComponentDesignTimeInterface
{
    // Define property IDs
    public static final int kPropState = 1;

    CheckboxGroup group;

    public StdAwtCheckboxDesignTimeInterface()
    {
        super(null,"java.awt.Checkbox");
    }
    /**
     * The checkbox is created in this group, unchecked, which makes it a radio button.
     */
    public StdAwtCheckboxDesignTimeInterface(CheckboxGroup aGroup)
    {
        super(null,"java.awt.Checkbox");
        group = aGroup;
    }

    public Vector GetPropertyList()
    {
        Vector propList = super.GetPropertyList(); // Get base classes properties
        propList.addElement(new PropInfoString("label","label", PropInfo.kTitle,false,"Checkbox"));
        // The state property starts unchecked by default.
        propList.addElement(new PropInfoBoolean("state","state",kPropState,false,false));
        return propList;
    }

    public Vector GetEventList()
    {
        Vector eventList = super.GetEventList();
            // We have action event
            EventParamInfo eventParamList[] = {
                new EventParamInfo("java.awt.Event",null,"evt",false),
                new EventParamInfo("java.lang.Boolean","arg","state",true)
            };
            EventInfo actionEvent = new EventInfo("Action",null,"Event.ACTION_EVENT",eventParamList);
            eventList.addElement(actionEvent);
        return eventList;
    }

    /**
     * Gets the codeTemplate attribute of the StdAwtCheckboxDesignTimeInterface object
     *
     * @return The codeTemplate value
     */
    public String GetCodeTemplate()
    {
        // Placeholders in percent signs are filled in by the code generator, including the initial
        // state.
        return "%Control% = new Checkbox(%Title%);\n%Control%.reshape(%x%, %y%, %cx%, %cy%);\n%Control%.setForeground(%FgColor%);\n%Control%.setBackground(%BkColor%);\n%Control%.setState(%State%);\n";
    }

    /**
     * Description: Create an instance of the component to be associated with
     *              this DesignTimeInterface.
     * @param containerName String, also used as the checkbox label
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
        // Without a group a plain checkbox is made; with one it starts unchecked.
        m_Component = (group==null)?
            new Checkbox(containerName):
            new Checkbox(containerName,group,false);

        return super.CreateComponent(containerName,containerInfo,pos,size,containerType,constraintInfo);
    }

    public void SetProperty(int ID,Object value)
    {
        Checkbox checkbox = (Checkbox)m_Component;
        switch (ID)
        {
            case kPropState:
                // Expects a Boolean; any other value type throws ClassCastException.
                checkbox.setState(((Boolean)value).booleanValue());
                break;
            case PropInfo.kTitle:
                    checkbox.setLabel((String)value);
                break;
            default:
                super.SetProperty(ID,value);
        }
    }

    public Object GetProperty(int ID)
    {
        Checkbox checkbox = (Checkbox)m_Component;
        switch (ID)
        {
            case kPropState:
                return new Boolean(checkbox.getState());
            case PropInfo.kTitle:
                return checkbox.getLabel();
            default:
                return super.GetProperty(ID);
        }
    }
}
