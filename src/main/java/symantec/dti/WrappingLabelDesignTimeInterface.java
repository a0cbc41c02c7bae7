package symantec.dti;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyVetoException;
import java.util.Vector;

import symantec.itools.awt.WrappingLabel;

/**
 * Design-time wrapper for WrappingLabel, with a text property (PropInfo.kTitle) and an alignment property (1).
 */
public class WrappingLabelDesignTimeInterface extends DefaultAwtComponentDesignTimeInterface
{
    public static final int kPropAlignment = 1;

    public WrappingLabelDesignTimeInterface()
    {
        super(null, "symantec.itools.awt.WrappingLabel");
    }

    public Vector GetPropertyList()
    {
        Vector v = super.GetPropertyList();

        v.addElement(new PropInfoString(
            "label",	// Name shown in props dlg
            "label",	// Name used in code gen
            PropInfo.kTitle,		// The prop's ID
            false,		// If true, value held in DTI
            "Label"));	// Default value shown in props dlg

        v.addElement(new PropInfoInteger(
            "alignment",
            "alignment",
            kPropAlignment,
            false,
            0));

        return v;
    }

   public Component CreateComponent(String name, Container parent, Point loc, Dimension size, int index, String layoutParams)
    {
        // The component name is used as the initial label text.
        m_Component = new WrappingLabel(name);

        return super.CreateComponent(name, parent, loc, size, index, layoutParams);
    }
    
    public String GetCodeTemplate()
    {
		return "";
    }


    public void SetProperty(int id, Object value)
    {
        WrappingLabel lab = (WrappingLabel) m_Component;
        int a;

        switch (id)
        {
            case PropInfo.kTitle:
                // A vetoed change is ignored, so the label keeps its old text without any notice
                // to the caller.
                try {
                     lab.setText((String)value);
                } catch(PropertyVetoException x) {}
                break;

            case kPropAlignment:
                // The value is passed through unchecked; if setAlignStyle vetoes it, the old
                // alignment stays.
                a = ((Integer)value).intValue();
                try {
                     lab.setAlignStyle(a);
                } catch(PropertyVetoException x) {}
                break;

            default:
                super.SetProperty(id, value);
                break;
                
        }
    }

    public Object GetProperty(int id)
    {
        WrappingLabel lab = (WrappingLabel) m_Component;

        switch (id)
        {
            case PropInfo.kTitle:
                return lab.getText();

            // Returns an Integer, as SetProperty takes; any other style returns null.
            case kPropAlignment:
                // align styles: 0 = left, 1 = center, 2 = right
                if(lab.getAlignStyle() == 0)
                    return new Integer(0);
                else if(lab.getAlignStyle() == 2)
                    return new Integer(2);
                else if(lab.getAlignStyle() == 1)
                    return new Integer(1);
                return null;

            default:
                return super.GetProperty(id);
        }
    }
}
