/*
 * Describes java.awt.Component to a JavaBeans builder: it exposes eight properties, a set of
 * predefined cursor expressions on the bean descriptor, and eighteen methods, each tagged with
 * connection templates. Every descriptor method builds new descriptor objects on each call, and
 * the only state they share is the lazily filled Class cache fed by classForName. Any property or
 * method that reflection cannot find is reported as an Error naming it, so a mismatch with the
 * Component API stops introspection rather than yielding a partial list. Event sets are left to
 * default reflection.
 */
package symantec.itools.vcafe.beanhelp.beaninfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Vector;

import symantec.itools.beans.ConnectionDescriptor;
import symantec.itools.beans.SymantecBeanDescriptor;

public class ComponentBeanInfo extends SimpleBeanInfo
{
	/**
	 * Static initializers run in textual order, so componentClass still holds its default null
	 * here; the loaded class is stored into it, and because componentClass has no initializer of
	 * its own, nothing later resets it. Giving that declaration an explicit "= null" would wipe
	 * the cached value after beanClass is set.
	 */
	private static final Class beanClass =
	  ComponentBeanInfo.componentClass != null ? ComponentBeanInfo.componentClass :
	                           (ComponentBeanInfo.componentClass = classForName("java.awt.Component"));
	/**
	 * These Class fields are caches filled on first use by the ternary lookups in this class,
	 * where null means not yet loaded.
	 */
	static Class componentClass;
    static Class fontClass;
    static Class colorClass;
    static Class cursorClass;

	/**
	 * Each PropertyDescriptor(name, class) constructor finds the read and write accessors from the
	 * property name, for example "enabled" to isEnabled/setEnabled and "bounds" to
	 * getBounds/setBounds. It throws IntrospectionException if either accessor is missing.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			PropertyDescriptor name		 = new PropertyDescriptor("name",		beanClass);
			PropertyDescriptor background= new PropertyDescriptor("background",	beanClass);
			PropertyDescriptor foreground= new PropertyDescriptor("foreground",	beanClass);
			PropertyDescriptor font		 = new PropertyDescriptor("font",  		beanClass);
			PropertyDescriptor enabled	 = new PropertyDescriptor("enabled",	beanClass);
			PropertyDescriptor visible	 = new PropertyDescriptor("visible",	beanClass);
			PropertyDescriptor bounds	 = new PropertyDescriptor("bounds",		beanClass);
			PropertyDescriptor cursor	 = new PropertyDescriptor("cursor",		beanClass);

			// The array order is the order the properties are returned in, and all eight
			// descriptors are bound to the same bean class.
			return new PropertyDescriptor[]	{
												name,
												background,
												foreground,
												font,
												enabled,
												visible,
												bounds,
												cursor,
											};
		}
		catch(IntrospectionException e)
		{
			// The checked exception becomes an Error, so one missing accessor aborts the caller's
			// introspection instead of returning a shorter array.
			throw new Error(e.toString());
		}
	}

	/**
	 * Attaches fourteen output connections, one per predefined java.awt.Cursor constant, from
	 * DEFAULT_CURSOR through MOVE_CURSOR. Each entry pairs a Java expression that produces that
	 * cursor with the constant's name as its label.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// The descriptor is built for Component itself, so these cursor entries belong to the bean
		// as a whole rather than to any single method.
		SymantecBeanDescriptor bd = new SymantecBeanDescriptor(beanClass);

		// The arguments are direction, value type, an empty third field, the code text and its
		// label. The code here is a bare expression with no trailing semicolon, unlike the input
		// statements in getMethodDescriptors.
		bd.addConnectionDescriptor	(new ConnectionDescriptor
												(	"output",
													"Cursor",
													"",
													"Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)",
													"DEFAULT_CURSOR"));

		bd.addConnectionDescriptor	(new ConnectionDescriptor
												(	"output",
													"Cursor",
													"",
													"Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR)",
													"CROSSHAIR_CURSOR"));

		bd.addConnectionDescriptor	(new ConnectionDescriptor
												(	"output",
													"Cursor",
													"",
													"Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR)",
													"TEXT_CURSOR"));

		bd.addConnectionDescriptor	(new ConnectionDescriptor
												(	"output",
													"Cursor",
													"",
													"Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)",
													"WAIT_CURSOR"));

		bd.addConnectionDescriptor	(new ConnectionDescriptor
												(	"output",
													"Cursor",
													"",
													"Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR)",
													"SW_RESIZE_CURSOR"));

		bd.addConnectionDescriptor	(new ConnectionDescriptor
												(	"output",
													"Cursor",
													"",
													"Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR)",
													"SE_RESIZE_CURSOR"));

		bd.addConnectionDescriptor	(new ConnectionDescriptor
												(	"output",
													"Cursor",
													"",
													"Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR)",
													"NW_RESIZE_CURSOR"));

		bd.addConnectionDescriptor	(new ConnectionDescriptor
												(	"output",
													"Cursor",
													"",
													"Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR)",
													"NE_RESIZE_CURSOR"));

		bd.addConnectionDescriptor	(new ConnectionDescriptor
												(	"output",
													"Cursor",
													"",
													"Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR)",
													"N_RESIZE_CURSOR"));

		bd.addConnectionDescriptor	(new ConnectionDescriptor
												(	"output",
													"Cursor",
													"",
													"Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR)",
													"S_RESIZE_CURSOR"));

		bd.addConnectionDescriptor	(new ConnectionDescriptor
												(	"output",
													"Cursor",
													"",
													"Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR)",
													"W_RESIZE_CURSOR"));

		bd.addConnectionDescriptor	(new ConnectionDescriptor
												(	"output",
													"Cursor",
													"",
													"Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)",
													"E_RESIZE_CURSOR"));

		bd.addConnectionDescriptor	(new ConnectionDescriptor
												(	"output",
													"Cursor",
													"",
													"Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)",
													"HAND_CURSOR"));

		bd.addConnectionDescriptor	(new ConnectionDescriptor
												(	"output",
													"Cursor",
													"",
													"Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)",
													"MOVE_CURSOR"));



		return bd;
	}


    /**
     * Returning null tells the Introspector to discover event sets by low-level reflection on the
     * class.
     */
    public EventSetDescriptor[] getEventSetDescriptors()
    {
        return null;
	}

    /**
     * -1 means no default event is named.
     */
    public int getDefaultEventIndex()
    {
        return -1;
    }


    /**
     * Builds one MethodDescriptor per supported Component method through a fixed sequence of
     * independent try blocks. Each block looks the method up by name and exact parameter types,
     * attaches a Vector of ConnectionDescriptors under the "CONNECTIONS" key, and appends the
     * descriptor. Eighteen methods are added, so the returned array has length 18. A failure in
     * any block is rethrown as an Error prefixed with that method's name, for example "setFont::
     * java.lang.NoSuchMethodException: ...".
     */
    public MethodDescriptor[] getMethodDescriptors()
    {
		Vector methods = new Vector();
		try
		{
			MethodDescriptor	md;
			Vector				connections;

			// Boolean.TYPE is the primitive boolean class. Passing Boolean.class instead would
			// match no setVisible(boolean) and raise NoSuchMethodException.
			md = new MethodDescriptor( beanClass.getMethod("setVisible",   new Class[] {Boolean.TYPE}));
			connections = new Vector();
			ConnectionDescriptor cd;

			// Input connections are statements ending in a semicolon, with %name% and %class% kept
			// as template tokens inside the text. The type "void" marks a connection that takes no
			// incoming value.
			cd = new ConnectionDescriptor	(	"input",
												"void",
												"",
												"%name%.setVisible(false);",
											"Hide the %class%");
			connections.addElement(cd);

			cd = new ConnectionDescriptor	(	"input",
												"void",
												"",
												"%name%.setVisible(true);",
											"Show the %class%");
			connections.addElement(cd);


			// The "boolean" type goes with the %arg% token, so the connected value is passed
			// straight to setVisible.
			cd = new ConnectionDescriptor	(	"input",
												"boolean",
												"",
												"%name%.setVisible(%arg%);",
											"Show the %class% on condition");
			connections.addElement(cd);


			// Reads the current state and writes its negation, so two triggers bring the component
			// back to where it started.
			cd = new ConnectionDescriptor	(	"input",
												"void",
												"",
												"%name%.setVisible(!%name%.isVisible());",
											"Toggle show/hide");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("setVisible:: " + e.toString());
		}

		try
		{
			MethodDescriptor	md;
			Vector				connections;

			md = new MethodDescriptor( beanClass.getMethod("setEnabled",   new Class[] {Boolean.TYPE}));
			connections = new Vector();
			ConnectionDescriptor cd;

			cd = new ConnectionDescriptor	(	"input",
												"void",
												"",
												"%name%.setEnabled(false);",
											"Disable the %class%");
			connections.addElement(cd);

			cd = new ConnectionDescriptor	(	"input",
												"void",
												"",
												"%name%.setEnabled(true);",
											"Enable the %class%");
			connections.addElement(cd);


			cd = new ConnectionDescriptor	(	"input",
												"boolean",
												"",
												"%name%.setEnabled(%arg%);",
											"Enable the %class% on condition");
			connections.addElement(cd);


			// Inverts the incoming boolean, so an argument of true disables the component.
			// Together with the previous entry, this gives both polarities for one condition.
			cd = new ConnectionDescriptor	(	"input",
												"boolean",
												"",
												"%name%.setEnabled(! %arg%);",
											"Disable the %class% on condition");
			connections.addElement(cd);

			cd = new ConnectionDescriptor	(	"input",
												"void",
												"",
												"%name%.setEnabled(!%name%.isEnabled());",
											"Toggle enabled");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("setEnabled:: " + e.toString());
		}

		try
		{
			MethodDescriptor	md;
			Vector				connections;

			md = new MethodDescriptor( beanClass.getMethod("invalidate",  new Class[] {  }));
			connections = new Vector();
			ConnectionDescriptor cd;

			cd = new ConnectionDescriptor	(	"input",
												"void",
												"",
												"%name%.invalidate();",
											"Invalidate the %class%");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("invalidate:: " + e.toString());
		}

		try
		{
			MethodDescriptor	md;
			Vector				connections;

			md = new MethodDescriptor( beanClass.getMethod("transferFocus", new Class[] {  }));
			connections = new Vector();
			ConnectionDescriptor cd;

			cd = new ConnectionDescriptor	(	"input",
												"void",
												"",
												"%name%.transferFocus();",
											"Move focus to the next component");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("transferFocus:: " + e.toString());
		}

		try
		{
			MethodDescriptor	md;
			Vector				connections;

			// The empty parameter array selects the no-argument repaint from among Component's
			// several repaint overloads.
			md = new MethodDescriptor( beanClass.getMethod("repaint", new Class[] {  }));
			connections = new Vector();
			ConnectionDescriptor cd;

			cd = new ConnectionDescriptor	(	"input",
												"void",
												"",
												"%name%.repaint();",
											"Repaint the %class%");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("repaint:: " + e.toString());
		}

		try
		{
			MethodDescriptor	md;
			Vector				connections;

			md = new MethodDescriptor( beanClass.getMethod("requestFocus", new Class[] {  }));
			connections = new Vector();
			ConnectionDescriptor cd;

			cd = new ConnectionDescriptor	(	"input",
												"void",
												"",
												"%name%.requestFocus();",
											"Request the focus");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("requestFocus:: " + e.toString());
		}

		try
		{
			MethodDescriptor	md;
			Vector				connections;

			// The parameter class comes from the lazy cache. On the first call fontClass is null,
			// so classForName loads java.awt.Font and stores it; later calls take the cached
			// branch.
			md = new MethodDescriptor( beanClass.getMethod("setFont", new Class[] { (fontClass != null) ? fontClass : (fontClass = classForName ("java.awt.Font")) }));

			connections = new Vector();
			ConnectionDescriptor cd;

			cd = new ConnectionDescriptor	(	"input",
												"Font",
												"",
												"%name%.setFont(%arg%);",
											"Set the %class%'s Font");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("setFont:: " + e.toString());
		}

		try
		{
			MethodDescriptor	md;
			Vector				connections;

			// colorClass is shared with the setForeground block below. Once this block loads it,
			// that block reuses the stored class without another lookup.
			md = new MethodDescriptor( beanClass.getMethod("setBackground", new Class[] { (colorClass != null) ? colorClass : (colorClass = classForName ("java.awt.Color")) }));

			connections = new Vector();
			ConnectionDescriptor cd;

			cd = new ConnectionDescriptor	(	"input",
												"Color",
												"",
												"%name%.setBackground(%arg%);",
											"Set the Background Color");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("setBackground:: " + e.toString());
		}

		try
		{
			MethodDescriptor	md;
			Vector				connections;

			md = new MethodDescriptor( beanClass.getMethod("setForeground", new Class[] { (colorClass != null) ? colorClass : (colorClass = classForName ("java.awt.Color")) }));

			connections = new Vector();
			ConnectionDescriptor cd;

			cd = new ConnectionDescriptor	(	"input",
												"Color",
												"",
												"%name%.setForeground(%arg%);",
											"Set the Foreground Color");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("setForeground:: " + e.toString());
		}

		try
		{
			MethodDescriptor	md;
			Vector				connections;

			// setCursor uses the same lazy cache pattern for java.awt.Cursor; the later getCursor
			// lookup needs no Class because it has no parameters.
			md = new MethodDescriptor(	beanClass.getMethod("setCursor",
											new Class[]
												{(cursorClass != null) ? cursorClass : (cursorClass = classForName ("java.awt.Cursor"))})
							);

			connections = new Vector();
			ConnectionDescriptor cd;

			cd = new ConnectionDescriptor	(	"input",
												"Cursor",
												"",
												"%name%.setCursor(%arg%);",
											"Set the cursor type");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("setCursor:: " + e.toString());
		}

		try
		{

			MethodDescriptor	md;
			Vector				connections;

			md = new MethodDescriptor( beanClass.getMethod("isEnabled", new Class[] {   }));
			connections = new Vector();
			ConnectionDescriptor cd;

			// Output connections are expressions without a semicolon. Each boolean test gets both
			// a plain form and a negated form.
			cd = new ConnectionDescriptor	(	"output",
												"boolean",
												"",
												"%name%.isEnabled()",
											"Is enabled");
			connections.addElement(cd);

			cd = new ConnectionDescriptor	(	"output",
												"boolean",
												"",
												"!%name%.isEnabled()",
											"Is not enabled");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("isEnabled:: " + e.toString());
		}

		try
		{
			MethodDescriptor	md;
			Vector				connections;

			md = new MethodDescriptor( beanClass.getMethod("isShowing", new Class[] {   }));
			connections = new Vector();
			ConnectionDescriptor cd;

			cd = new ConnectionDescriptor	(	"output",
												"boolean",
												"",
												"%name%.isShowing()",
											"Is showing?");
			connections.addElement(cd);

			cd = new ConnectionDescriptor	(	"output",
												"boolean",
												"",
												"! %name%.isShowing()",
											"Is not showing?");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("isShowing:: " + e.toString());
		}

		try
		{
			MethodDescriptor	md;
			Vector				connections;

			md = new MethodDescriptor( beanClass.getMethod("isValid", new Class[] {   }));
			connections = new Vector();
			ConnectionDescriptor cd;

			cd = new ConnectionDescriptor	(	"output",
												"boolean",
												"",
												"%name%.isValid()",
											"Is valid?");
			connections.addElement(cd);

			cd = new ConnectionDescriptor	(	"output",
												"boolean",
												"",
												"! %name%.isValid()",
											"Is not valid?");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("isValid:: " + e.toString());
		}

		try
		{

			MethodDescriptor	md;
			Vector				connections;

			md = new MethodDescriptor( beanClass.getMethod("isVisible", new Class[] {   }));
			connections = new Vector();
			ConnectionDescriptor cd;

			cd = new ConnectionDescriptor	(	"output",
												"boolean",
												"",
												"%name%.isVisible()",
											"Is visible?");

			connections.addElement(cd);

			cd = new ConnectionDescriptor	(	"output",
												"boolean",
												"",
												"! %name%.isVisible()",
											"Is not visible?");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("isVisible:: " + e.toString());
		}

		try
		{
			MethodDescriptor	md;
			Vector				connections;

			md = new MethodDescriptor( beanClass.getMethod("getFont", new Class[] {   }));
			connections = new Vector();
			ConnectionDescriptor cd;

			cd = new ConnectionDescriptor	(	"output",
												"Font",
												"",
												"%name%.getFont()",
											"Get the Font");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("getFont:: " + e.toString());
		}

		try
		{
			MethodDescriptor	md;
			Vector				connections;

			md = new MethodDescriptor( beanClass.getMethod("getBackground", new Class[] { }));
			connections = new Vector();
			ConnectionDescriptor cd;

			cd = new ConnectionDescriptor	(	"output",
												"Color",
												"",
												"%name%.getBackground()",
											"Get the Background Color");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("getBackground:: " + e.toString());
		}

		try
		{
		MethodDescriptor	md;
			Vector				connections;

			md = new MethodDescriptor( beanClass.getMethod("getForeground", new Class[] { }));
			connections = new Vector();
			ConnectionDescriptor cd;

			cd = new ConnectionDescriptor	(	"output",
												"Color",
												"",
												"%name%.getForeground()",
											"Get the Foreground Color");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("getForeground:: " + e.toString());
		}

		try
		{
			MethodDescriptor	md;
			Vector				connections;

			md = new MethodDescriptor( beanClass.getMethod("getCursor", new Class[] { }));
			connections = new Vector();
			ConnectionDescriptor cd;

			cd = new ConnectionDescriptor	(	"output",
												"Cursor",
												"",
												"%name%.getCursor()",
											"Get cursor type");
			connections.addElement(cd);

			md.setValue("CONNECTIONS",connections);
			methods.addElement(md);
		}
		catch(Exception e)
		{
			throw new Error("getCursor:: " + e.toString());
		}


		// The array is sized to exactly methods.size(), so copyInto fills it completely in
		// insertion order, which means the descriptors come back in the order the blocks ran.
		MethodDescriptor [] result = new MethodDescriptor[methods.size()];
		methods.copyInto(result);
		return result;
	}

	/**
	 * Converts the checked ClassNotFoundException into the unchecked NoClassDefFoundError. This
	 * lets the lookup sit inside static field initializers and inline expressions, where a checked
	 * exception could not be thrown.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
