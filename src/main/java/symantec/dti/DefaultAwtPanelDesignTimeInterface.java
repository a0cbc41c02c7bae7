/*
 * Generic design-time interface for a container identified by its class name. It inherits the
 * layout properties and emits a code template that instantiates the named class. Unlike its
 * superclass, it places the container given to the constructor instead of creating a new Panel.
 */
package symantec.dti;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.StdAwtPanelDesignTimeInterface;
import java.util.Vector;

public class DefaultAwtPanelDesignTimeInterface extends StdAwtPanelDesignTimeInterface
{
   private String            m_ComponentName;
   
   /**********************************************************************
   *
   *	Constructor
   *
   **********************************************************************/
   public DefaultAwtPanelDesignTimeInterface(Container obj, String Name)
   { 
	   	// Public, unlike the component variant; the container becomes the wrapped component, and
	   	// Name is written into the generated code.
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
		
	   	// Same template as the component variant, so no layout settings appear in the generated
	   	// lines.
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
	    // A null wrapped container means nothing is added and null is returned.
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
