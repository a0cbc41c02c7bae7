/*
 * Adds column and row counts to the inherited text-component properties for a java.awt.TextArea.
 * It supplies a code template that builds the area from the %Title%, %rows% and %cols%
 * placeholders, then sets bounds, colours and editability. The two counts live in this object's
 * fields and are not applied to the TextArea. Any other id falls through to the text-component
 * base.
 */
package symantec.dti;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.TextArea;
import java.util.Vector;

public class StdAwtTextAreaDesignTimeInterface extends StdAwtTextComponentDesignTimeInterface
{
    /**
     * Ids 2 and 3 follow the base's last id, kPropLast = 1, so the base's own switch never claims
     * them.
     */
    public static final int kPropNumCols = 2;
    public static final int kPropNumRows = 3;

    private int m_nCols;
    private int m_nRows;

    public Vector GetPropertyList()
    {
        Vector v = super.GetPropertyList();

        v.addElement(new PropInfoInteger("Number of columns", "cols", kPropNumCols, false, 0));
        v.addElement(new PropInfoInteger("Number of rows", "rows", kPropNumRows, false, 0));
    
        return v;
    }

    public String GetCodeTemplate()
    {
        return
                    "%Control% = new TextArea(%Title%, %rows%, %cols%);\n" +
                    "%Control%.reshape(%x%, %y%, %cx%, %cy%);\n" +
                    "%Control%.setForeground(%FgColor%);\n" +
                    "%Control%.setBackground(%BkColor%);\n" +
                    "%Control%.setEditable(%editable%);\n";
    }

    public Component CreateComponent(String name, Container parent, Point loc, Dimension size, int index, String layoutParams)
    {
        // Built with the design name as its initial text and zero rows and columns before handing
        // off to the base.
        m_Component = new TextArea(name, 0, 0);
        
        return super.CreateComponent(name, parent, loc, size, index, layoutParams);
    }

    public void SetProperty(int id, Object value)
    {
        TextArea ta = (TextArea) m_Component;

        switch (id)
        {
            case kPropNumCols:
                // Stored only here, for GetProperty to return; the TextArea's own row and column
                // counts stay as created.
                m_nCols = ((Integer)value).intValue();
                break;

            case kPropNumRows:
                m_nRows = ((Integer)value).intValue();
                break;
                
            default:
                super.SetProperty(id, value);
                break;
                
        }
    }

    public Object GetProperty(int id)
    {
        TextArea ta = (TextArea) m_Component;

        switch (id)
        {
            case kPropNumCols:
                return new Integer(m_nCols);

            case kPropNumRows:
                return new Integer(m_nRows);

            default:
                return super.GetProperty(id);
        }
    }
}
