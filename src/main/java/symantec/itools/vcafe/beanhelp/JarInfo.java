package symantec.itools.vcafe.beanhelp;

import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.Introspector;

/**
 * The beans of one JAR, as SimpleClassLoader.getJarInfo found them: their names and whether each
 * comes from a serialized prototype. A JAR whose manifest marks it as a project template holds no
 * beans, only the template's information.
 */
public class JarInfo implements JarClassInfo {
	private String m_jarName;
	private SimpleClassLoader m_loader;
	/**
	 * Empty arrays let a template JarInfo report zero beans instead of failing on null.
	 */
	private String[] m_names = new String[0];
	private boolean[] m_fromPrototype = new boolean[0];
	private BeanInfo[] m_beanInfos = new BeanInfo[0];
	private ProjectTemplateInfo m_template;

	/**
	 * names and fromPrototype are parallel and must be the same length, since both are indexed by
	 * the same bean index.
	 */
	public JarInfo(String jarName, SimpleClassLoader loader, String[] names, boolean[] fromPrototype, MessageHeader[] headers) {
		m_jarName = jarName;
		m_loader = loader;
		m_names = names;
		m_fromPrototype = fromPrototype;
		// Bean infos are filled lazily by getBeanInfo.
		m_beanInfos = new BeanInfo[names.length];
	}

	public JarInfo(boolean isTemplate, String name, String description, String className, String smallIcon, String mediumIcon, String largeIcon) {
		// Leaves the loader null; with no names, no index reaches it.
		m_template = new ProjectTemplateInfo();
		m_template.IsProjectTemplate = isTemplate;
		m_template.TemplateName = name;
		m_template.TemplateDescription = description;
		m_template.TemplateClass = className;
		m_template.SmallIconName = smallIcon;
		m_template.MediumIconName = mediumIcon;
		m_template.LargeIconName = largeIcon;
	}

	/**
	 * Null unless the JAR is a project template.
	 */
	public ProjectTemplateInfo getProjectTemplateInfo() {
		return m_template;
	}

	public int getCount() {
		return m_names.length;
	}

	public String getName(int index) {
		return m_names[index];
	}

	public boolean isFromPrototype(int index) {
		return m_fromPrototype[index];
	}

	/**
	 * Introspects the bean's class, or the class of its serialized prototype; null on failure.
	 */
	public BeanInfo getBeanInfo(int index) {
		// Cached once found. A failure leaves null, so the next call tries again.
		if (m_beanInfos[index] == null) {
			try {
				// For a prototype, the bean is instantiated just to learn its class.
				Class cls = m_fromPrototype[index] ? getInstance(m_names[index]).getClass() : m_loader.loadClass(m_names[index]);
				m_beanInfos[index] = Introspector.getBeanInfo(cls);
			} catch (Throwable t) {
				System.err.println("JarInfo: no bean info for " + m_names[index] + " in " + m_jarName + ": " + t);
			}
		}
		return m_beanInfos[index];
	}

	/**
	 * A new instance of the named bean, read from its .ser prototype if the JAR has one; null if
	 * the name is not a bean of this JAR or it can't be made.
	 */
	public Object getInstance(String name) {
		// Only names of this JAR are instantiated.
		for (int i = 0; i < m_names.length; i++) {
			if (m_names[i].equals(name)) {
				try {
					// Beans.instantiate reads name.ser (dots turned into slashes) if present, else
					// creates the class.
					return Beans.instantiate(m_loader, name);
				} catch (Throwable t) {
					System.err.println("JarInfo: could not instantiate " + name + ": " + t);
					return null;
				}
			}
		}
		return null;
	}
}
