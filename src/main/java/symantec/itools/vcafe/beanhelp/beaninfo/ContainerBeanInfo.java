/*
 * Describes java.awt.Container to a JavaBeans builder by adding only a "layout" property and
 * drawing everything else from its superclass's BeanInfo, while declaring no methods of its own.
 * Its Class cache follows the same static-order pattern used for Component.
 */
package symantec.itools.vcafe.beanhelp.beaninfo;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ContainerBeanInfo extends SimpleBeanInfo
{
	private static final Class beanClass =
	  ContainerBeanInfo.containerClass != null ? ContainerBeanInfo.containerClass :
	                           (ContainerBeanInfo.containerClass = classForName("java.awt.Container"));
	static Class containerClass;


	public BeanInfo[] getAdditionalBeanInfo()
	{
		try
		{
			BeanInfo [] result = new BeanInfo[1];
			result[0] = Introspector.getBeanInfo(beanClass.getSuperclass()); // bean info of Component
			return result;
		}
		catch(IntrospectionException e)
		{
			throw new Error(e.toString());
		}
	}

	public MethodDescriptor[] getMethodDescriptors()
	{
		// Returns an empty array rather than null, so this BeanInfo itself reports no methods
		// beyond those supplied through getAdditionalBeanInfo.
		MethodDescriptor [] md = new MethodDescriptor[0];
		return md;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			PropertyDescriptor layout = new PropertyDescriptor("layout",		beanClass);
			// The property is flagged as bound, and its display name is set explicitly.
			layout.setBound(true);
			layout.setDisplayName("Layout");
			return new PropertyDescriptor[] {layout};
		}
		catch(IntrospectionException e)
		{
			throw new Error(e.toString());
		}
	}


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
