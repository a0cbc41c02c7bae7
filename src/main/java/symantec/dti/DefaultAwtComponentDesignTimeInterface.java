/*
 * Generic design-time interface for an AWT component identified by its class name. It keeps the
 * inherited properties and adds a code template that instantiates the named class. It places the
 * already wrapped component into a parent, and its property methods only forward to the
 * superclass.
 */
package symantec.dti;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.StdAwtComponentDesignTimeInterface;
import java.util.Vector;

public class DefaultAwtComponentDesignTimeInterface extends StdAwtComponentDesignTimeInterface
{
   private String            m_ComponentName;
   
   /**********************************************************************
   *
   *	Constructor
   *
   **********************************************************************/
   DefaultAwtComponentDesignTimeInterface(Component obj, String Name)
   { 
	   	// Package-private; obj may be null when a subclass assigns the component later, as the
	   	// combo box interface does in CreateComponent.
	   	m_Component = obj;
		m_ComponentName = Name;
   }
   
   public Vector GetPropertyList()
   {
      return super.GetPropertyList();
   }
   
   /**********************************************************************
   *
   *	This method returns the template for generating a portion of the code
   * 	which creates and initializes the component
   *
   **********************************************************************/
   public String GetCodeTemplate()
   {
		StringBuffer  buf;
		
	   	// The result keeps its %...% placeholders for the caller. With the name java.awt.Button,
	   	// the first line is %Control% = new java.awt.Button();, followed by reshape, foreground
	   	// and background lines.
	   	buf = new StringBuffer(100);

		// append the needed strings
		buf.append("%Control% = new ");
		buf.append(m_ComponentName);
		buf.append("();\n");
		buf.append("%Control%.reshape(%x%, %y%, %cx%, %cy%);\n");
		buf.append("%Control%.setForeground(%FgColor%);\n");
		buf.append("%Control%.setBackground(%BkColor%);\n");

		return buf.toString();
   }


   public Component CreateComponent(String name, Container apparent, Point pos, Dimension cSize, int index, String constraint)
    {
	    // With no wrapped component, nothing is added and null is returned; otherwise index sets
	    // the z-order position in the parent.
	    if ( m_Component != null)
	    {
		    m_Component.setBounds(pos.x, pos.y, cSize.width, cSize.height);

		    if ( constraint != null && constraint.length() > 0 )
		    	apparent.add(m_Component, constraint, index);				// z order
		    else
		    	apparent.add(m_Component,index);							// z order
	    }
	    return m_Component;
    }

	public void SetProperty(int index, Object value)
	{
		super.SetProperty(index, value);
	}

	public Object GetProperty(int index)
	{
		return super.GetProperty(index);
	}
}
