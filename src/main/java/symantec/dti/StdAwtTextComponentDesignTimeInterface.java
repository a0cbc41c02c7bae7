package symantec.dti;

import java.awt.TextComponent;
import java.util.Vector;

/**
 * Base for the TextArea and TextField wrappers. It handles the text property (PropInfo.kTitle) and editable
 * (1), so subclasses start their ids after kPropLast.
 */
public abstract class StdAwtTextComponentDesignTimeInterface extends DefaultAwtComponentDesignTimeInterface
{
    public static final int kPropIsEditable = 1;

    //We need this to tell where we left off
    public static final int kPropLast	   = kPropIsEditable;

    StdAwtTextComponentDesignTimeInterface()
    {
        super(null, "java.awt.TextComponent");
    }

    public Vector GetPropertyList()
    {
        Vector v = super.GetPropertyList();
       
        // PropInfo.kTitle is the id of the text property
        v.addElement(new PropInfoString("Text", "text", PropInfo.kTitle, false, "Text Component"));
        v.addElement(new PropInfoBoolean("Is editable", "editable", kPropIsEditable, false,true));

        return v;
    }


    public void SetProperty(int id, Object value)
    {
        TextComponent tc = (TextComponent) m_Component;
        
        switch (id)
        {
            case PropInfo.kTitle:
                // A non-String value throws ClassCastException.
                tc.setText((String)value);
                break;

            case kPropIsEditable:
                tc.setEditable(((Boolean)value).booleanValue());
                break;
            
            default:
                super.SetProperty(id, value);
                break;
                
        }
    }

    public Object GetProperty(int id)
    {
        TextComponent tc = (TextComponent) m_Component;

        switch (id)
        {
            case PropInfo.kTitle:
                return tc.getText();
            
            case kPropIsEditable:
                return new Boolean(tc.isEditable());

            default:
                return super.GetProperty(id);
        }
    }
}
