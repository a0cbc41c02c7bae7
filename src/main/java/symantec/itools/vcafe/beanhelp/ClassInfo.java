/*
 * Describes one class or serialized prototype by file path, lazily creating a single instance and
 * its BeanInfo and caching both. getCount always returns one, and the index arguments are ignored.
 * getBeanInfo goes through getInstance, so the first call to either one loads the object.
 */
package symantec.itools.vcafe.beanhelp;

import java.beans.BeanInfo;
import java.beans.Introspector;

public class ClassInfo implements JarClassInfo {

	private String m_name = null;
	private boolean m_fromPrototype = false;
	private Object m_object = null;
	private BeanInfo m_beaninfo = null;

public ClassInfo(String name, boolean protoOnly)
{
	m_name = name;
	m_fromPrototype = protoOnly;
}

public int
getCount() {
	return 1;
}

public BeanInfo
getBeanInfo(int index) {
	// A null result is not cached, so a failed introspection is retried on the next call.
	if (m_beaninfo != null)
		return m_beaninfo;

	Object object = getInstance(m_name);		

	BeanInfo bi = null;
	if (object != null) {
		Class cls = object.getClass();
		try {
			bi = Introspector.getBeanInfo(cls);
		}
		catch (Exception e) {

			System.err.println("ObjectInfo: getBeanInfo exception: " + e);
		}
	}

	m_beaninfo = bi;
	return bi;
}

public String
getName(int index) {
	return m_name;
}

public boolean
isFromPrototype(int index) {
	return m_fromPrototype;
}

public Object
getInstance(String name)
{
	// Only the name given at construction is served; any other name gets null.
	if (!name.equals(m_name))
		return null;

	if (m_object != null)
		return m_object;

	Object object = null;
	SimpleClassLoader sc = null;

	try {
		sc = new SimpleClassLoader("");
		Class cls = null;
		// Prototype mode deserializes the object through the loader; otherwise the class is loaded
		// from the file and built with its no-argument constructor.
		if (m_fromPrototype) {
			// A .ser file holds a serialized prototype, not class bytes.
			java.io.InputStream in = new java.io.FileInputStream(m_name);
			object = new ObjInputStreamWithLoader(in, sc).readObject();
			in.close();
		} else {
		cls = sc.loadFromFile(m_name);
		if (cls != null) {
			object = cls.newInstance();
		}
		}
	}
	catch (ClassNotFoundException e) {
		System.err.println("ClassNotFoundException"+ name);
		e.printStackTrace();
	}
	catch (InstantiationException e) {
		System.err.println("Instantiation exception"+ name);
		e.printStackTrace();
	}
	catch (IllegalAccessException e) {
		System.err.println("IllegalAccessException exception"+ name);
		e.printStackTrace();
	}
	catch (Exception e) {
		System.err.println("Could not instantiate " + name);
		e.printStackTrace();
	}
	// On failure this stores null, so a later call tries again.
	m_object = object;
	return object;
}

}
