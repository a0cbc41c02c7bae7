/*
 * Presents one existing object as a single-entry JarClassInfo: every index argument is ignored,
 * the name comes from the component name or toString, and bean introspection runs lazily and is
 * cached.
 */
package symantec.itools.vcafe.beanhelp;

import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.Introspector;

public class ObjectInfo implements JarClassInfo
{
    public ObjectInfo(Object o)
    {
        m_object = o;
    }

    public int getCount()
    {
        return 1;
    }

    public BeanInfo getBeanInfo(int i)
    {
        // A failed introspection leaves the cache null, so the next call introspects again rather
        // than remembering the failure.
        if (m_beaninfo != null)
        {
            return m_beaninfo;
        } else
        {
            Class cls = m_object.getClass();
            try
            {
                m_beaninfo = Introspector.getBeanInfo(cls);
            } catch (Exception e)
            {
                System.err
                        .println(new StringBuffer(
                                "ObjectInfo: getBeanInfo exception: ")
                                .append(e).toString());
                m_beaninfo = null;
            }

            return m_beaninfo;
        }
    }

    public String getName(int i)
    {
        // Only AWT components supply their own name, which may be null; any other object is named
        // by its toString.
        return m_object instanceof Component ? ((Component) m_object).getName()
                : m_object.toString();
    }

    public boolean isFromPrototype(int i)
    {
        return false;

    }

    public Object getInstance(String name)
    {
        return m_object;
    }

    private Object m_object;

    private BeanInfo m_beaninfo;
}
