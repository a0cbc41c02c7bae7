/*
 * Lets a property-driven designer edit a java.awt.Scrollbar. GetPropertyList appends seven integer
 * properties with ids 1 to 7 to the inherited ones. CreateComponent builds the scrollbar with the
 * orientation chosen at construction. SetProperty and GetProperty send each of those ids to the
 * matching Scrollbar setter or getter and pass any other id to the superclass. Both property
 * methods cast m_Component to Scrollbar, so they belong after CreateComponent.
 */
package symantec.dti;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Scrollbar;
import java.util.Vector;

public class StdAwtScrollbarDesignTimeInterface extends DefaultAwtComponentDesignTimeInterface
{
    /**
     * Read only when CreateComponent builds the scrollbar; orientation changes made later through
     * SetProperty go straight to the component and leave this field as it was.
     */
    private int orientation;
    
    public static final int kPropOrientation = 1;
    public static final int kPropMinVal      = 2;
    public static final int kPropMaxVal      = 3;
    public static final int kPropLineInc     = 4;
    public static final int kPropPageInc     = 5;
    public static final int kPropVisible     = 6;
    public static final int kPropValue       = 7;

    public StdAwtScrollbarDesignTimeInterface()
    {
        super(null, "java.awt.Scrollbar");
        orientation = Scrollbar.VERTICAL;
    }

    /**
     * Takes a Scrollbar orientation constant such as Scrollbar.HORIZONTAL; the no-argument form
     * uses VERTICAL.
     */
    public StdAwtScrollbarDesignTimeInterface(int value)
    {
        super(null, "java.awt.Scrollbar");
        orientation = value;
    }

    public Vector GetPropertyList()
    {
        Vector v = super.GetPropertyList();
       
        v.addElement(new PropInfoInteger("orientation", "orientation", kPropOrientation, false, 0));
        v.addElement(new PropInfoInteger("Minimum value", "minimum", kPropMinVal, false, 0));
        v.addElement(new PropInfoInteger("Maximum value", "maximum",kPropMaxVal, false, 100));
        v.addElement(new PropInfoInteger("Line increment", "unitIncrement", kPropLineInc, false, 1));
        v.addElement(new PropInfoInteger("Page increment", "blockIncrement", kPropPageInc, false, 1));
        v.addElement(new PropInfoInteger("Visible portion", "visibleAmount", kPropVisible, false, 1));
        v.addElement(new PropInfoInteger("Value", "value", kPropValue, false, 1));
    
        return v;
    }

    public String GetCodeTemplate()
    {
		return "";
    }

    public Component CreateComponent(String name, Container parent, Point loc, Dimension size, int index, String layoutParams)
    {

        // Assigned before delegating, since the superclass call is given no component of its own.
        m_Component = new Scrollbar(orientation);
        
        return super.CreateComponent(name, parent, loc, size, index, layoutParams);
    }

    public void SetProperty(int id, Object value)
    {
        Scrollbar sc = (Scrollbar) m_Component;
        
        // Each handled id unboxes its value as an Integer, so a value of another type throws
        // ClassCastException and null throws NullPointerException.
        switch (id)
        {
            case kPropOrientation:
                ChangeOrientation(((Integer)value).intValue());
                break;
                
            case kPropMinVal:
                sc.setMinimum(((Integer)value).intValue());
                break;
                
            case kPropMaxVal:
                sc.setMaximum(((Integer)value).intValue());
                break;
                
            case kPropLineInc:
                sc.setUnitIncrement(((Integer)value).intValue());
                break;
                
            case kPropPageInc:
                sc.setBlockIncrement(((Integer)value).intValue());
                break;
                
            case kPropVisible:
                sc.setVisibleAmount(((Integer)value).intValue());
                break;

            case kPropValue:
                // AWT clamps the value into [minimum, maximum - visible amount]: with minimum 0,
                // maximum 100 and visible portion 10, setting 95 leaves the value at 90.
                sc.setValue(((Integer)value).intValue());
                break;
            
            default:
                super.SetProperty(id, value);
                break;
                
        }
    }

    public Object GetProperty(int id)
    {
        Scrollbar sc = (Scrollbar) m_Component;

        switch (id)
        {
            case kPropOrientation:
                // Reported as the text HORIZONTAL or VERTICAL, or null for any other orientation
                // code.
                if(sc.getOrientation() == Scrollbar.HORIZONTAL)
                    return "HORIZONTAL";
                else if(sc.getOrientation() == Scrollbar.VERTICAL)
                    return "VERTICAL";
                return null;

            case kPropMinVal:
                return new Integer(sc.getMinimum());

            case kPropMaxVal:
                return new Integer(sc.getMaximum());

            case kPropLineInc:
                return new Integer(sc.getUnitIncrement());

            case kPropPageInc:
                return new Integer(sc.getBlockIncrement());
                
            case kPropVisible:
                return new Integer(sc.getVisibleAmount());

            case kPropValue:
                return new Integer(sc.getValue());

            default:
                return super.GetProperty(id);
        }
    }

    /**
     * Changes the live scrollbar's orientation in place; the orientation field keeps the value
     * given at construction.
     */
    private void ChangeOrientation(int type)
    {
        Scrollbar sc = (Scrollbar) m_Component;
        sc.setOrientation(type);
    }
}
