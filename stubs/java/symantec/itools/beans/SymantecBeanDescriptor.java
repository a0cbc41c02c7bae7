package symantec.itools.beans;

import java.beans.BeanDescriptor;
import java.util.Vector;

/**
 * Stand-in for the vendor bean library's SymantecBeanDescriptor: a BeanDescriptor that also holds
 * the bean's own connection templates.
 */
public class SymantecBeanDescriptor extends BeanDescriptor
{
    private Vector connections = new Vector();

    public SymantecBeanDescriptor(Class beanClass)
    {
        super(beanClass);
    }

    public void addConnectionDescriptor(ConnectionDescriptor cd)
    {
        connections.addElement(cd);
    }

    public ConnectionDescriptor[] getConnectionDescriptors()
    {
        ConnectionDescriptor[] result = new ConnectionDescriptor[connections.size()];
        connections.copyInto(result);
        return result;
    }
}
