/*
 * Wraps a java.awt.TextField for the designer. It adds an echo-character property and a
 * column-count property to the inherited text and editable properties, and it adds an Action entry
 * to the event list. Its code template rebuilds the field from %Title% and %cols%, then sets
 * bounds, colours, editability and echo character. The echo character goes to the live field,
 * while the column count is kept in m_nCols only.
 */
package symantec.dti;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.TextField;
import java.util.Vector;

public class StdAwtTextFieldDesignTimeInterface extends StdAwtTextComponentDesignTimeInterface
{
    /**
     * Ids start at 2, just past the base's kPropLast of 1, so the base's ids stay distinct from
     * these.
     */
    public static final int kPropEchoChar = 2;
    public static final int kPropNumCols = 3;

    private int m_nCols;

    public Vector GetPropertyList()
    {
        Vector v = super.GetPropertyList();

        v.addElement(new PropInfoCharacter("Echo character", "echochar", kPropEchoChar, false, 0));
        v.addElement(new PropInfoInteger("Number of columns", "cols", kPropNumCols, false, 0));

        return v;
    }

    /**
     * Appends one Action entry tied to Event.ACTION_EVENT, with two parameters: a java.awt.Event
     * and a java.lang.String.
     */
    public Vector GetEventList()
    {
		Vector v = super.GetEventList();

		EventParamInfo[] params = new EventParamInfo[2];
		params[0] = new EventParamInfo("java.awt.Event", null, "evt", false);
		params[1] = new EventParamInfo("java.lang.String", "arg", "text", true);
		
		v.addElement(new EventInfo("Action", null, "Event.ACTION_EVENT", params));

    	return v;
    }

    public String GetCodeTemplate()
    {
        return
                    "%Control% = new TextField(%Title%, %cols%);\n" +
                    "%Control%.reshape(%x%, %y%, %cx%, %cy%);\n" +
                    "%Control%.setForeground(%FgColor%);\n" +
                    "%Control%.setBackground(%BkColor%);\n" +
                    "%Control%.setEditable(%editable%);\n" +
                    "%Control%.setEchoCharacter(%echochar%);\n";
    }

    public Component CreateComponent(String name, Container parent, Point loc, Dimension size, int index, String layoutParams)
    {
        // Created with the design name as initial text and zero columns.
        m_Component = new TextField(name, 0);
        
        return super.CreateComponent(name, parent, loc, size, index, layoutParams);
    }

    public void SetProperty(int id, Object value)
    {
        TextField tc = (TextField) m_Component;

        switch (id)
        {
          case kPropEchoChar:
              // The value must be a Character; AWT treats the character 0, which is the listed
              // default, as no echo, so the text shows as typed.
              tc.setEchoCharacter(((Character) value).charValue());
              break;
                
          case kPropNumCols:
              // Kept in this field only; the TextField's own column count is left as created.
              m_nCols = ((Integer)value).intValue();
              break;

          default:
              super.SetProperty(id, value);
              break;
        }
    }

    public Object GetProperty(int id)
    {
        TextField tc = (TextField) m_Component;

        switch (id)
        {
          case kPropEchoChar:
              return new Character(tc.getEchoChar());

          case kPropNumCols:
              return new Integer(m_nCols);

          default:
              return super.GetProperty(id);
        }
    }
}
