/*
 * Turns a bean source (a jar, a .class or .ser file, or an object already in memory) into flat
 * string and object arrays that describe its class, properties, property values, connections and
 * events. The constructor chooses a loader by file suffix and stores the resulting entry table in
 * m_info. Each public getter takes a bean index, creates that bean on first use through getObject,
 * and reads its BeanInfo. registerStaticInfo must run before any introspection, because it puts
 * this package's editor and BeanInfo paths first in the search order. A static cache of property
 * editors is shared by every instance.
 */
package symantec.itools.vcafe.beanhelp;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.EventSetDescriptor;
import java.beans.IndexedPropertyDescriptor;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import symantec.itools.beans.ConnectionDescriptor;
import symantec.itools.beans.SymantecBeanDescriptor;
import symantec.itools.vcafe.beanhelp.editors.SymPropertyEditorSupport;

/**
 * Each instance covers one source; m_objectList has one slot per entry in m_info, so every bean
 * index i must lie in [0, getNumVPO()).
 */
public class ConvertToVPO {

	public static final String BeanEditorPath = "symantec.itools.vcafe.beanhelp.editors";
	public static final String BeanInfoPath = "symantec.itools.vcafe.beanhelp.beaninfo";

	/**
	 * Fixed record widths for the flattened arrays: 11 strings from getClassInfo, 14 slots per
	 * property, 6 per connection, 7 per event method and 3 per requested property value.
	 */
	public static final int InfoCount			= 11;
	public static final int PropertyCount	= 14;
	public static final int ConnectionCount = 6;
	public static final int EventCount		 = 7;
	public static final int PropertyValueCount = 3;
	public static boolean debug = false;
        private SimpleClassLoader m_loader;
        /**
         * Shared loader used by the file constructor and by the static findClass/createObject
         * overloads that take a jar path; opening a new jar replaces it.
         */
        private static SimpleClassLoader sclComponentWindow = new SimpleClassLoader("");
	private boolean m_doChecks = true;
	/**
	 * m_type starts at 0, which equals JAR_FILE; getClassInfo uses JAR_FILE to choose the default
	 * folder name.
	 */
	private int m_type = 0;
	private final static int JAR_FILE = 0;
	private final static int CLASS_FILE = 1;
	private final static int SER_FILE = 2;
	private final static int OBJECT_ONLY = 3;
        /**
         * Maps AWT listener interfaces to their adapter classes. It is built once by
         * registerStaticInfo, and getEvents needs it to exist.
         */
        private static Hashtable eventHash = null;
        /**
         * Sentinel stored in propertyEditors to remember a failed editor lookup. It is compared by
         * identity (==), so this distinct Integer instance is what marks a miss.
         */
        static Integer nullEditor = new Integer(0);

        
	/************************************************************
	 *   Member variables
	 */
	private String m_name;      // The name for this file
	/**
	 * Lazily filled cache of bean instances, indexed in step with the entries of m_info.
	 */
	private Object[] m_objectList;
	/**
	 * Callback handed to the jar loader; it receives the JarInfo for the jar.
	 */
	private Helper m_helper = new Helper();
	private JarClassInfo m_info; 
        
        /**
         * Editor cache keyed by editor class name or by value class name. Its values are
         * PropertyEditor instances or nullEditor. It is static, so one editor instance is reused,
         * and has setValue called on it, across all beans and instances.
         */
        private static Hashtable propertyEditors = new Hashtable();
	
	/************************************************************
	 *  Object methods
	 */
	public ConvertToVPO(String name) {
		// The suffix test ignores case. A name with no known suffix leaves m_info null and
		// m_objectList unallocated, so getNumVPO returns 0. Any Throwable is printed and
		// swallowed, which can leave a partly built instance.
		try {
			if (debug) debug(" " + name);
			m_name = name;

                        // Make sure the property editor class is loadable using the right
                        // classloaders
                        m_loader = sclComponentWindow;
                        // Runs before any loading, so introspection of the loaded beans already
                        // sees this package's editor and BeanInfo search paths.
                        registerStaticInfo();

			// Figure out what type of file this is.
			String tmpName = name.toLowerCase();
			if (tmpName.endsWith(".jar")) {
				// Refresh the class loader, so it frees up anything it may already has in it's cache
				// and allows us to re-load the jar classes
                                sclComponentWindow = new SimpleClassLoader("");
                                // From here on, the static path-based findClass/createObject also
                                // use the new loader. Instances created earlier keep the loader
                                // they already hold.
                                m_loader = sclComponentWindow;
				loadJar();
				// Asks for a collection so that classes held only by the replaced loader can be
				// released.
				System.gc();
			} else if (tmpName.endsWith(".class")) {
				loadClass();
			} else if (tmpName.endsWith(".ser")) {
				loadSerialized();
			}
			if (m_info == null) {
				return;
			}
			// One lazily filled slot per bean entry; getObject fills a slot on first access.
			m_objectList = new Object[getNumVPO()]; 
		} catch (Throwable t) {
			System.err.println("ConvertToVPO constructor: " + t.getMessage());
		}
	}
	/**
	 * Wraps an existing object. Because m_doChecks is false, getClassInfo does not require a
	 * public no-arg constructor, and a null loader falls back to the shared one.
	 */
	public ConvertToVPO(Object obj, SimpleClassLoader loader) {
		try {
			m_name = "object";
                        registerStaticInfo();
			m_info = new ObjectInfo(obj);
			m_objectList = new Object[getNumVPO()]; 
                        m_loader = (loader == null)?sclComponentWindow:loader;
			m_doChecks = false;
			m_type = OBJECT_ONLY;
		} catch (Throwable t) {
			System.err.println("ConvertToVPO constructor: " + t.getMessage());
		}
	}
	/**
	 * Returns the number of bean entries in the source, or 0 when loading produced no info.
	 */
	public int getNumVPO() { 
		if (m_info != null) {
			return m_info.getCount(); 
		} else {
			return 0;
		}
	}
	/**
	 * Only valid for jar sources, because m_info must be a JarInfo. The six strings come back in
	 * this order: template name, description, class, then small, medium and large icon names.
	 * Every field must be non-null, since each one is copied with new String.
	 */
	public String[] getProjectTemplateInfo() {

		debug("Returning information");

		ProjectTemplateInfo	info = ((symantec.itools.vcafe.beanhelp.JarInfo)m_info).getProjectTemplateInfo();

		String[] data = new String[6];
		
		debug("TempateName =  "+info.TemplateName);
		data[0] = new String(info.TemplateName);
		debug("TempateDescription =  "+info.TemplateDescription);
		data[1] = new String(info.TemplateDescription);
		debug("TempateClass =  "+info.TemplateClass);
		data[2] = new String(info.TemplateClass);
                debug("SmallIconName =  "+info.SmallIconName);
                data[3] = new String(info.SmallIconName);
                debug("MediumIconName =  "+info.MediumIconName);
                data[4] = new String(info.MediumIconName);
                debug("LargeIconName =  "+info.LargeIconName);
                data[5] = new String(info.LargeIconName);

		return data;

	}

	/**
	 * Layout: [0] class name, [1] display name, [2] folder, [3] toolbar bitmap, [4] help name, [5]
	 * modifiers, [6] concatenated base tokens, [7] customizer class or null, [8] superclass chain,
	 * [9] root template, [10] "width;height" (set only for Components, otherwise null). Returns
	 * null if the bean cannot be obtained, has no public no-arg constructor while checks are on,
	 * or any step throws.
	 */
	public String[] getClassInfo(int i) {
		Object obj = null;
		Object comp = null;
		Class clazz;
		try {
			obj = getObject(i);
			clazz = obj.getClass();
		} catch (Throwable t) {
			System.out.println("Failed to find Class Info for " + t.getMessage());
			return null;
		}
		if (m_doChecks) { // make sure the bean has a public no-arg constructor
			try {
				debug("Looking for a null ctor: " + i);
				// A null parameter-type array counts as an empty list, so this looks for a public
				// no-arg constructor and throws if there is none.
				clazz.getConstructor(null); // throws NoSuchMethodException
			} catch (Throwable t) {
				System.out.println("Failed to find a null constructor for " + clazz.getName());
				return null;
			}
		}
		String[] info = new String[InfoCount];
		try {
			info[0] = new String(clazz.getName());
			BeanDescriptor desc = m_info.getBeanInfo(i).getBeanDescriptor();
			String tmpName = m_info.getName(i);
			String name;
			// When the entry is named by its class, the descriptor's display name is used;
			// otherwise the display name is derived from the entry name.
			if (info[0].equals(tmpName)) {
				name = desc.getDisplayName();
			} else {
				int pos=-1;
				// Reduces a file entry to its bare name, e.g. "beans\\Gauge.ser" or
				// "beans/Gauge.ser" to "Gauge", or a class name, e.g. "a.b.Gauge" to "Gauge".
				if ((tmpName.endsWith(".class") && (pos=tmpName.lastIndexOf(".class")) > 0) || 
					(tmpName.endsWith(".ser") && (pos=tmpName.lastIndexOf(".ser")) > 0)) {
					name = tmpName.substring(0,pos); // trim ".class" or ".ser" 
					pos = Math.max(name.lastIndexOf('\\'), name.lastIndexOf('/')); // check for a path
					if (pos >= 0) name = name.substring(pos+1);
				} else {
					name = tmpName;
					pos = tmpName.lastIndexOf('.');
					if (pos >= 0) name = tmpName.substring(pos+1);
				}
			}
			info[1] = new String(name);
			String folderName = (String)desc.getValue("FOLDER");
			// Without a FOLDER value, jar sources fall back to the jar's bare file name (e.g.
			// "lib/Widgets.jar" gives "Widgets") and other sources to "".
			info[2] = new String((folderName == null)?(m_type == JAR_FILE?getFileName(m_name):""):folderName);
			String bitmapName = (String)desc.getValue("TOOLBAR");
			info[3] = new String((bitmapName == null)?"":bitmapName);
			String helpName = (String)desc.getValue("WINHELP");
			info[4] = new String((helpName == null)?"":helpName);
			info[5] = Modifier.toString(clazz.getModifiers());
			Boolean buff;
			// flags is 1 only when CAN_ADD_CHILD is present and false; a missing value counts as
			// allowed.
			int flags = (((buff=(Boolean)desc.getValue("CAN_ADD_CHILD")) == null) || (buff.booleanValue()))?0:1;
			String defBase;
			// Base tokens are appended with no separator. For example, a java.awt.Frame with no
			// special descriptor values is a Container, a Window and (through Component)
			// Serializable, which gives "containerBaserootObjectserializable". Each class constant
			// is looked up once and cached in its static field.
			if ((flags == 0) && ((Beans.isInstanceOf(obj, (containerClass != null)?containerClass:(containerClass = classForName("java.awt.Container")))))) {
				defBase = new String("containerBase");
			} else if (Beans.isInstanceOf(obj, (componentClass != null)?componentClass:(componentClass = classForName("java.awt.Component")))) {
				defBase = new String("componentBase");
			} else {
				defBase = new String("defaultBase");
			}
			String rootTemplate = (String)desc.getValue("ROOTTEMPLATE");
			// A bean becomes a root object either through an explicit ROOTTEMPLATE value or by
			// being a Window.
			if ((rootTemplate != null) || (Beans.isInstanceOf(obj, (windowClass != null)?windowClass:(windowClass = classForName("java.awt.Window"))))) { 
				defBase = defBase.concat("rootObject");
			}
			// Adds VPOBase only when the VPO_Object value is present and true.
			if (((buff=(Boolean)desc.getValue("VPO_Object")) != null) && (buff)) {
				defBase = defBase.concat("VPOBase");
			}
			if (m_info.isFromPrototype(i)) {
				defBase = defBase.concat("prototype");
			}
			// Uses isInterfaceImplemented, so only interfaces named directly by the class or one
			// of its superclasses count.
			if (isInterfaceImplemented(clazz, (serializableClass != null)?serializableClass:(serializableClass = classForName("java.io.Serializable"))) || isInterfaceImplemented(clazz, (externalizableClass != null)?externalizableClass:(externalizableClass = classForName("java.io.Externalizable")))) {
				defBase = defBase.concat("serializable");
			}
			Class customizer = m_info.getBeanInfo(i).getBeanDescriptor().getCustomizerClass();
			if ((customizer != null) &&
			    (((Boolean)m_info.getBeanInfo(i).getBeanDescriptor().getValue("hidden-state")) == Boolean.TRUE)) {
				defBase = defBase.concat("hiddenState");
			}
			info[6] = defBase;
			info[7] = customizer != null ? customizer.getName() : null;
			// get superclass list
			String tmp = new String();
			// Builds names from the direct superclass up to Object, each followed by ';'. For a
			// Panel this is "java.awt.Container;java.awt.Component;java.lang.Object;".
			Class clsSuper = clazz.getSuperclass();
			while (clsSuper != null) {
				tmp += clsSuper.getName() + ";";
				clsSuper = clsSuper.getSuperclass();
			}
			info[8] = tmp;
			// get root template path
			info[9] = new String(rootTemplate != null ? rootTemplate : "");

			// get a default size for components
			if (Beans.isInstanceOf(obj, (componentClass != null)?componentClass:(componentClass = classForName("java.awt.Component")))) {
				Dimension size1 = null;
				Dimension size2 = null;
				try {
					size1 = ((Component)obj).getPreferredSize();
					size2 = ((Component)obj).getSize();
				} catch (Throwable t2) {}
				if (size1 == null) {
					size1 = new Dimension(20, 40);
				}
				if (size2 == null) {
					size2 = new Dimension(20, 40);
				}
				int width  = Math.max(size1.width, size2.width);
				int height = Math.max(size1.height, size2.height);
				width = Math.max(width, 20);
				height = Math.max(height, 40);
				info[10] = new String(width + ";" + height);
			}

			if (debug) debug("BeanInfo", info, InfoCount);
			return info;
		} catch (Throwable t) {
			System.out.println("ConvertToVPO::getClassInfo Error: " + m_name + " " + t.getMessage());
			return null;
		}
	}
	
	/**
	 * Returns PropertyCount slots per property, in the order marked at each store. The array is
	 * sized for every descriptor, but properties with no read method or no editor write nothing,
	 * so trailing slots stay null. Returns null if anything outside the per-property try throws.
	 */
	public Object[] getProperties(int i) {
		try {
			Object obj = getObject(i);
			PropertyDescriptor[] desc = m_info.getBeanInfo(i).getPropertyDescriptors();
			int defaultProperty = m_info.getBeanInfo(i).getDefaultPropertyIndex();
			Object[] properties = new Object[desc.length*PropertyCount];
			int index = 0;
			for (int j = 0; j < desc.length; j++) {
				PropertyDescriptor propDesc = desc[j];
				String name			   = propDesc.getName();
				String displayName	   = propDesc.getDisplayName();
				String description	   = propDesc.getShortDescription();
				Class propertyType	   = propDesc.getPropertyType();
				Method getter			 = propDesc.getReadMethod();
				Method setter			 = propDesc.getWriteMethod();
				Method indexedGetter  = null;
				Method indexedSetter  = null;
				if (propDesc instanceof IndexedPropertyDescriptor) {
					IndexedPropertyDescriptor iPropDesc = (IndexedPropertyDescriptor)propDesc;
					indexedGetter = iPropDesc.getIndexedReadMethod();
					indexedSetter = iPropDesc.getIndexedWriteMethod();
				}
				// Properties without a read method are skipped entirely.
				if (getter != null) {
					String flags = new String();
					// Accumulate the flags
					if (propDesc.isHidden()) {
						flags = flags.concat("hidden");
					}
					if (propDesc.isExpert()) {
						flags = flags.concat("expert");
					}
					if (propDesc.isBound()) {
						flags = flags.concat("bound");
					}
					if (propDesc.isConstrained()) {
						flags = flags.concat("vetoable");
					}
					// The default property is matched by its position in the descriptor array.
					if (j == defaultProperty) {
						flags = flags.concat("default");
					}
					// Setter exception class names are each followed by a newline.
					String exceptions = new String();
					if (setter != null) {
						Class[] propException = setter.getExceptionTypes();
						for (int k = 0; k < propException.length; k++) {
							exceptions = exceptions.concat(propException[k].getName() + '\n');
						}
					}
					String enumeration = (String)propDesc.getValue("ENUMERATION");
					String urlFilter = (String)propDesc.getValue("URLFILTER");
					// grab the old style parts
					String oldEditorClass = null;
					String oldEditorValue = null;
					// get property values
					Object value = null;
					PropertyEditor pe = null;
					String descript = null;
					// If invoking the getter throws, the record is still written, with a null
					// value, "????" as text and no editor class.
					try {
						value = getter.invoke(obj); // throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
						// The descriptor's own editor class takes precedence and adds
						// "javaeditor"; the type-registered editor is the fallback.
						Class clsEditor = propDesc.getPropertyEditorClass();
						if (clsEditor != null) {
							try {
								pe = (PropertyEditor)clsEditor.newInstance(); // IllegalAccessException, InstantiationException
								flags = flags.concat("javaeditor");
							} catch (Exception e) {} // make sure we can load the specified editor
						}
						if (pe == null) {
							pe = PropertyEditorManager.findEditor(propertyType);
						}
						if (pe == null) {
							// Skips the property without writing any slots, so the packed records
							// stay aligned.
							continue; // no editor at all, skip this property
						}
						oldEditorClass = pe.getClass().getName();
						pe.setValue(value);
						// The kind of editor decides the flags. A custom editor gives "custom",
						// plus "paint" if paintable. Otherwise tags give "tag" and are appended to
						// URLFILTER with commas, so no filter and tags {"Left","Right"} give
						// "Left,Right,". Otherwise ENUMERATION gives "enumeration", and anything
						// else gives "text".
						if (pe.supportsCustomEditor()) {
							flags = flags.concat("custom");
							if (pe.isPaintable()) {
								flags = flags.concat("paint");
							}
							oldEditorValue = pe.getJavaInitializationString();
						} else {
							if (pe.getTags() != null) {
								flags = flags.concat("tag");
								String flag = new String(urlFilter != null?urlFilter:"");
								String[] tags = pe.getTags();
								for (int k = 0; k < tags.length; k++) {
									flag = flag.concat(tags[k]+',');
								}
								urlFilter = flag;
								oldEditorValue = pe.getJavaInitializationString();
							} else {
								if (enumeration != null) {
									flags = flags.concat("enumeration");
									urlFilter = enumeration;
								} else {
									flags = flags.concat("text");
									urlFilter = new String(urlFilter != null?urlFilter:"");
								}
							}
						}
						descript = pe.getAsText();
					} catch (Throwable t) {
						if (debug) debug("getProperties exception: " + t.getMessage());
					}
					// The parameter type name is recorded only for a setter that takes exactly one
					// parameter.
					String setParamName = null;
					if (setter != null) {
						Class[] paramClass = setter.getParameterTypes();
						if (paramClass.length == 1) {
							setParamName = new String(paramClass[0].getName());
						}
					}
					properties[index++] = new String(name); // PROP_NAME
					properties[index++] = new String(capitalize(displayName)); // PROP_DISPLAY_NAME
					// Help text is left empty when it merely repeats the display name.
					properties[index++] = new String(displayName.equals(description)? "":description); // PROP_HELP_TEXT
					properties[index++] = new String(propertyType.getName()); // PROP_TYPE
					properties[index++] = descript != null ? new String(descript) : new String("????"); // PROP_VALUE
					properties[index++] = new String(flags); // PROP_FLAGS
					properties[index++] = new String(urlFilter != null ? urlFilter : ""); // PROP_URL_FILTER
					// Read method and indexed read method are joined with '['; for example
					// "getItems[getItems". getPropertyValues parses this same form.
					properties[index++] = new String(getter.getName() + (indexedGetter != null ? ('['+indexedGetter.getName()) : "")); // PROP_GET_METHOD
					properties[index++] = new String((setter != null ? setter.getName() : "") + (indexedSetter != null ? ('['+indexedSetter.getName()) : "")); // PROP_SET_METHOD
					properties[index++] = setParamName; // PROP_SET_PARAM_NAME
					properties[index++] = exceptions; // PROP_SET_EXCEPTIONS
	
					properties[index++] = oldEditorClass == null ? new String("") : new String(oldEditorClass); // PROP_EDITOR_CLASS
					properties[index++] = oldEditorValue == null ? new String("") : new String(oldEditorValue); // PROP_EDITOR_VALUE
					properties[index++] = value; // PROP_PROPERTY_VALUE 
				}
			}
			if (debug) debug("Properties", properties, PropertyCount);
			return properties;
		} catch (Throwable t) {
			System.out.println("ConvertToVPO::getProperties Error: " + t.getMessage());
			return null;
		}
	}
	
	/**
	 * properties[j] holds getter names in PROP_GET_METHOD form, and editors[j] holds an editor
	 * class name or "", so editors must be at least as long as properties. Each entry yields text,
	 * init string and value. An empty name yields "????", "????", null.
	 */
	public Object[] getPropertyValues(String[] properties, String[] editors, int i) {
		try {
			Object obj = getObject(i); 
			Class clazz = obj.getClass();
			Object[] info = new Object[properties.length*3];
			int index = 0;
			for (int j = 0; j < properties.length; j++) {
				Object value = null;
				String descript = null;
				String editorValue = null;
				Vector indexedValues = new Vector();
				if (properties[j].length() > 0) {
					String propertyName	  = null;
					String indexedPropertyName = null;
					int itop;
					// For example, "getFoo" is plain, "[getItem" is indexed only, and
					// "getItems[getItem" calls both getters.
					if ((itop = properties[j].indexOf('[')) == 0) { // indexed property
						indexedPropertyName = properties[j].substring(1); // don't get the first character
					} else if (itop < 0) { // normal property
						propertyName = new String(properties[j]);
					} else { // both property and indexed property
						propertyName = properties[j].substring(0,itop);
						indexedPropertyName = properties[j].substring(itop+1); // skip the '['
					}
					if (propertyName != null) {
						try {
							// Looks up a public no-arg method. A missing getter silently leaves
							// value null.
							Method propGetter = clazz.getMethod(propertyName, null); // throws NoSuchMethod
							if (propGetter != null) {
								value = propGetter.invoke(obj, null); // > IllegalAccessException, InvocationTargetException
							}
						} catch (NoSuchMethodException noGetter) { // no such getter
						} catch (Exception e) {
							if (debug) debug("getPropertyValues exception: " + e.getMessage());
						}
					}
					if (indexedPropertyName != null) {
						try {
							Method propIndexedGetter = clazz.getMethod(indexedPropertyName, new Class[] {Integer.TYPE}); // throws NoSuchMethod
							if (propIndexedGetter != null) {
								try {
									int k;
									Integer inner = null;
									// Probes indices 0, 1, 2… and stops at the first exception the
									// getter throws, keeping every value read before it.
									for (k = 0; ; k++) { // go until an exception is thrown
										inner = new Integer(k);
										Object indexedValue = propIndexedGetter.invoke(obj, new Object[] {inner}); // throws IllegalAccessError
										indexedValues.addElement(indexedValue);
									}
								} catch (Exception outOfBounds) {
									if (debug) debug(("out of bounds" + indexedValues.size()));
								}
							}
						} catch (NoSuchMethodException noGetter) { // no such indexed getter
						} catch (Exception e) {
							if (debug) debug("getPropertyValues exception: " + e.getMessage());
						}
					}
					// For indexed values, the editor is chosen from the first element and the text
					// holds one line per element. editorValue stays null, so it is reported as
					// "????".
					if (indexedValues.size() > 0) { // we had some values here, so let's base this on the values 
						try {
							PropertyEditor pe = getPropertyEditor(editors[j], indexedValues.firstElement());
							if (pe != null) {
								Enumeration elements = indexedValues.elements();
								descript = new String();
								while (elements.hasMoreElements()) {
									Object currVal = elements.nextElement();
									pe.setValue(currVal);
									descript = descript + pe.getAsText() + '\n';
								}
								// Each element adds at least a newline, so a length equal to the
								// count means every text was empty. For example, three elements
								// give "\n\n\n", length 3, and the text becomes null.
								if (descript.length() <= indexedValues.size()) { // no description found
									descript = null;
								}
							}
						} catch (Exception e) {
							if (debug) debug("getPropertyValues exception: " + editors[j] + " " + e.getMessage());
						}
					} else {
						// Now go with what we've found
						try {
							PropertyEditor pe = getPropertyEditor(editors[j], value);
							if (pe != null) {
								pe.setValue(value);
								// Editors of this type are also given the owning bean before the
								// text is read.
								if (pe instanceof SymPropertyEditorSupport) {
									((SymPropertyEditorSupport)pe).setObject(obj);
								}
								descript = pe.getAsText();
								editorValue = pe.getJavaInitializationString();
							}
						} catch (Exception e) {
							if (debug) debug("getPropertyValues exception: " + editors[j] + " " + e.getMessage());
						}
					}
				}
				info[index++] = descript == null ? new String("????") : new String(descript);
				info[index++] = editorValue == null ? new String("????") : new String(editorValue);
				// The raw value is returned only when the bean's class, not the value's, is
				// serializable.
				info[index++] = isSerializable(clazz)?value:null;
				if ((properties[j].length() > 0) && (debug)) {
					debug(properties[j]);
					debug(editors[j]);
					debug(info[index-3] + " -- " +  info[index-2] + " -- " + info[index-1]);
					debug(null);
				}
			}
			return info;
		} catch (Throwable t) {
			System.out.println("ConvertToVPO::getPropertyValues Error: " + t.getMessage());
			return null;
		}
	}
	
	/**
	 * Produces six slots per connection: form, type, init, expression, description and exceptions.
	 * Per-method CONNECTIONS vectors are used where present, and guessed otherwise. Bean-level
	 * connection descriptors follow, with a null exceptions slot. The Vector size is only an
	 * initial capacity.
	 */
	public Vector getConnections(int i) {
		try {
			MethodDescriptor[] desc = m_info.getBeanInfo(i).getMethodDescriptors();
			Vector info = new Vector(desc.length*2*ConnectionCount);
			for (int j = 0; j < desc.length; j++) {
				MethodDescriptor methodDesc = desc[j];
				Method method = methodDesc.getMethod();
				String exceptions = new String();
				Class[] exception = method.getExceptionTypes();
				for (int k = 0; k < exception.length; k++) {
					exceptions = exceptions + exception[k].getName()+ '\n';
				}
				Vector conn = (Vector)methodDesc.getValue("CONNECTIONS");
				if (conn != null) {
					for (int k = 0; k < conn.size(); k++) {
						ConnectionDescriptor cd = (ConnectionDescriptor)conn.elementAt(k);
						info.addElement(new String(cd.getForm()));
						info.addElement(new String(cd.getType()));
						info.addElement(new String(cd.getInit()));
						info.addElement(new String(cd.getExpr()));
						info.addElement(new String(cd.getShortDescription()));
						info.addElement(exceptions);
					}
				} else { // try to do a best guess connection
					Class retType = method.getReturnType();
					Class[] paramType = method.getParameterTypes();
					// Methods with more than one parameter, and methods whose name ends in
					// "Listener", produce no guessed connection.
					if ((paramType.length > 1) || (method.getName().endsWith("Listener"))) { // can't set multiple parameters
					} else {
						String argType = (paramType.length == 0) ? "void" : paramType[0].getName();
						boolean methodAllowed = ((retType == void.class) ? true : false);
						// A void method with zero or one parameter becomes an input; a non-void
						// method with no parameters becomes an output. For example,
						// setLabel(String) gives "input", "java.lang.String", null,
						// "%name%.setLabel(%arg%);", and getLabel() gives "output",
						// "java.lang.String", null, "%name%.getLabel()".
						if ((methodAllowed) || (paramType.length <= 0)) {
							info.addElement(methodAllowed?"input":"output");
							info.addElement(methodAllowed?argType:retType.getName());
							info.addElement(null);
							info.addElement("%name%." + method.getName() + '(' + (paramType.length == 0?"":"%arg%") + ')' + (methodAllowed ? ";" : ""));
							info.addElement(methodDesc.getShortDescription());
							info.addElement(exceptions);
						}
					}
				}
			}
			// pick up all connection descriptors
			BeanDescriptor beanDesc = m_info.getBeanInfo(i).getBeanDescriptor();
			if (beanDesc instanceof SymantecBeanDescriptor) {
				ConnectionDescriptor[] conn = ((SymantecBeanDescriptor)beanDesc).getConnectionDescriptors();
				for (int j = 0; j < conn.length; j++) {
					info.addElement(new String(conn[j].getForm()));
					info.addElement(new String(conn[j].getType()));
					info.addElement(new String(conn[j].getInit()));
					info.addElement(new String(conn[j].getExpr()));
					info.addElement(new String(conn[j].getShortDescription()));
					info.addElement(null); // put this in for consistency
				}
			}
			if (debug) debug("Connections", info, ConnectionCount);
			return info;
		} catch (Throwable t) {
			System.out.println("ConvertToVPO::getConnection Error: " + t.getMessage());
			return null;
		}
	}
	
	/**
	 * Produces seven slots per listener method: method name, event class, display name, listener
	 * type, add method, remove method and flags ("default" and/or "unicast"). eventHash must
	 * already be built; otherwise the lookup throws and null is returned.
	 */
	public Vector getEvents(int i) {
		try {
			EventSetDescriptor[] desc = m_info.getBeanInfo(i).getEventSetDescriptors();
			int defaultEvent = m_info.getBeanInfo(i).getDefaultEventIndex();
			Vector info = new Vector(desc.length*2*EventCount);
			for (int j = 0; j < desc.length; j++) { 
				EventSetDescriptor eventDesc = desc[j];
				Method addList = eventDesc.getAddListenerMethod();
				Method remList = eventDesc.getRemoveListenerMethod();
				Class inListenerType = eventDesc.getListenerType();
				// Mapped listener types are reported by their adapter; for example, MouseListener
				// is reported as java.awt.event.MouseAdapter.
				Class listenerType = (Class) eventHash.get(inListenerType); // see if we've cut this one down
				if (listenerType == null) {
					listenerType = inListenerType;
				}
				// Accumulate the flags
				String flags = new String(j == defaultEvent ? "default" : "");
				flags = flags.concat(eventDesc.isUnicast() ? "unicast" : "");
				// True when the listener type is PropertyChangeListener or VetoableChangeListener,
				// or a supertype of either.
				boolean vetoable = ((listenerType.isAssignableFrom((propertyChangeListenerClass != null)?propertyChangeListenerClass:(propertyChangeListenerClass = classForName("java.beans.PropertyChangeListener")))) ||
										  (listenerType.isAssignableFrom((vetoableChangeListenerClass != null)?vetoableChangeListenerClass:(vetoableChangeListenerClass = classForName("java.beans.VetoableChangeListener"))))) ? true : false;
				MethodDescriptor[] innerDesc = eventDesc.getListenerMethodDescriptors();
				for (int k = 0; k < innerDesc.length; k++) {
					MethodDescriptor innerMethodDesc = innerDesc[k];
					// For such listeners, the event set name is prefixed unless the two names are
					// equal. For example, set "foo" and method "propertyChange" give
					// "fooPropertyChange".
					String eventDisplayName = ((!vetoable) || (eventDesc.getDisplayName().equals(innerMethodDesc.getDisplayName())))?innerMethodDesc.getDisplayName():(eventDesc.getDisplayName() + capitalize(innerMethodDesc.getDisplayName())); 
					info.addElement(new String(innerMethodDesc.getName()));
					Class[] eventPropClass = innerMethodDesc.getMethod().getParameterTypes();
					// The event class is taken from the method's first parameter; a listener
					// method with no parameters throws, and null is returned.
					info.addElement(new String(eventPropClass[0].getName()));
					info.addElement(new String(eventDisplayName));
					info.addElement(new String(listenerType.getName()));
					info.addElement(new String(addList.getName()));
					info.addElement(new String(remList.getName()));
					info.addElement(new String(flags));
				}
			}
			if (debug) debug("Events", info, EventCount);
			return info;
		} catch (Throwable t) {
			System.out.println("ConvertToVPO::getEvents Error: " + t.getMessage());
			return null;
		}
	}

	/**
	 * Joins properties, connections and events into one array, with a "TheEndTheEnd" marker after
	 * each section, hence the 3 extra slots. Null slots left by skipped properties are copied as
	 * they are. Returns null if any section failed.
	 */
	public Object[] getPropConnEvent(int i) {
		try {
			Object[] properties = getProperties(i);
			Vector connections = getConnections(i);
			Vector connEvents = getEvents(i);
			if ((properties != null) && (connections != null) && (connEvents != null)) {
				Object[] allData = new Object[properties.length+
														 connections.size() +
														 connEvents.size() +
														 3];
				int index = 0;
				for (int j = 0; j < properties.length; j++) { // PROPERTIES
					allData[index++] = properties[j];
				}
				allData[index++] = new String("TheEndTheEnd");
				for (int j = 0; j < connections.size(); j++) { // CONNECTIONS
					allData[index++] = connections.elementAt(j);
				}
				allData[index++] = new String("TheEndTheEnd");
				for (int j = 0; j < connEvents.size(); j++) { // EVENTS 
					allData[index++] = connEvents.elementAt(j);
				}
				allData[index++] = new String("TheEndTheEnd");
				return allData;
			}
			return null;
		} catch (Throwable t) {
			System.out.println("ConvertToVPO::getPropConnEvent Error: " + t.getMessage());
			return null;
		}
	}
	
	/**
	 * Returns null when the image data cannot be built from bean i's BeanInfo.
	 */
	public int[] getImageBits_COLOR_16x16(int i) {
		try {
			return new symantec.itools.vcafe.beanhelp.ImageData(m_info.getBeanInfo(i)).getBits_COLOR_16x16();
		} catch (Throwable t) {
			System.out.println("ConvertToVPO::getImageBits Error: " + t.getMessage());
			return null;
		}
	}
	
	/**
	 * Returns standard Java serialization bytes, or null when the class fails the
	 * Serializable/Externalizable test or writing fails. The object must be non-null.
	 */
	static public byte[] objectToStream(Object object) {
		byte[] str = null;
		Class clazz = object.getClass();
		if (isInterfaceImplemented(clazz, (serializableClass != null)?serializableClass:(serializableClass = classForName("java.io.Serializable"))) || isInterfaceImplemented(clazz, (externalizableClass != null)?externalizableClass:(externalizableClass = classForName("java.io.Externalizable")))) { // don't try to store things that don't implement serializable or externalizable
			try {
				ByteArrayOutputStream bas = new ByteArrayOutputStream();
				ObjectOutput outStream = new ObjectOutputStream(bas);
				outStream.writeObject(object);
				outStream.close();
				str = bas.toByteArray();
			} catch (IOException ieo) {
				System.out.println("convertToSTream exception: " + ieo.getMessage());
				return null;
			} catch (Throwable t) {
				System.out.println("convertToSTream exception: " + t.getMessage());
				return null;
			}
			if (debug) debug("objectToStream " + str.toString());
		}
		return str;
	}
	/**
	 * Reads one object through ObjInputStreamWithLoader, built with the given loader. On failure
	 * the error is printed and the object stays null.
	 */
	static public Object streamToObject(byte[] streamObject, ClassLoader loader) {
		Object object = null;
		try {
			InputStream bas = new ByteArrayInputStream(streamObject);
			object = new ObjInputStreamWithLoader(bas, loader).readObject();
			bas.close();
		} catch (Throwable t) {
			System.out.println("convertToObject exception: " + t.getMessage());
		}
		if (debug) debug("streamToObject " + object.toString());
		return object;
	}
        /**
         * The loader must be a SimpleClassLoader, or the cast fails and null is returned. The
         * class is loaded with resolve set to true.
         */
        static public Class findClass(String className, ClassLoader loader) {
                Class foundClass = null;
                try {
                        foundClass = ((SimpleClassLoader)loader).loadClass(className, true);
                } catch (Throwable t) {
                        System.out.println("Failed to find class: " + className);
                        System.out.println(t.getMessage());
                        return null;
                }
                return foundClass;
        }
	/**
	 * Loads the class like findClass and instantiates it with its public no-arg constructor;
	 * returns null on any failure.
	 */
	static public Object createObject(String className, ClassLoader loader) {
		Object foundObject = null;
		try {
                        foundObject = ((SimpleClassLoader)loader).loadClass(className, true).newInstance();
		} catch (Throwable t) {
			System.out.println("Failed to find class: " + className);
			System.out.println(t.getMessage());
			return null;
		}
		return foundObject;
	}
        /**
         * Adds the jar at path to the shared loader, where it stays, before loading the class.
         */
        static public Class findClass(String className, String path) {
                Class foundClass = null;
                try {
                        SimpleClassLoader bcl = sclComponentWindow;
			bcl.loadJar(path);
                        foundClass = bcl.loadClass(className, true);
                } catch (Throwable t) {
                        System.out.println("Failed to find class: " + className);
                        System.out.println(t.getMessage());
                        return null;
                }
                return foundClass;
        }
	/**
	 * Same as the path-based findClass, followed by no-arg instantiation.
	 */
	static public Object createObject(String className, String path) {
		Object foundObject = null;
		try {
                        SimpleClassLoader bcl = sclComponentWindow;
			bcl.loadJar(path);
                        foundObject = bcl.loadClass(className, true).newInstance();
		} catch (Throwable t) {
			System.out.println("Failed to find class: " + className);
			System.out.println(t.getMessage());
			return null;
		}
		return foundObject;
	}
	/**
	 * Grows the component to the larger of its preferred and current size. If that differs from
	 * the current size, the component is placed at (1,1) and the result and the parent gain a
	 * 2-pixel margin. For example, preferred 80x30 and current 50x30 give setBounds(1,1,80,30) and
	 * a return of {82,32}. When no growth is needed, the current size is returned unchanged.
	 * Returns null on failure.
	 */
	static public int[] findSize(Component component) {
		try {
			int[] wh = new int[2];
			// find the size that we used to have
			Dimension d1 = component.getPreferredSize();
			Dimension d2 = component.getSize();
			if (debug) debug("findSize getPrefferredSize: " + d1);
			if (debug) debug("findSize getSize: " + d2);
			wh[0] = (d1.width > d2.width) ? d1.width : d2.width;
			wh[1] = (d1.height > d2.height) ? d1.height : d2.height;
			Component parent = component.getParent();
			if ((wh[0] != d2.width) || (wh[1] != d2.height)) {
				component.setBounds(1,1,wh[0],wh[1]);
				wh[0] += 2;
				wh[1] += 2;
				if (parent != null) {
					parent.setSize(wh[0], wh[1]);
					parent.invalidate();
					parent.validate();
				}
				if (debug) debug("setBounds: " + wh[0] + ","  + wh[1]);
			}
			component.invalidate();
			component.validate();
			if (debug) debug("findSize return " + wh[0] + ", " + wh[1]);
			return wh;
		} catch (Throwable t) {
			System.out.println("failed to find size: " + t);
		}
		return null;
	}
	
	/**
	 * Creates bean objNum on first request from its entry name and caches it. If creation fails,
	 * the error is printed and null is returned, and later calls try again.
	 */
	public Object getObject(int objNum) {
		try {
			if (m_objectList[objNum] == null) {
				m_objectList[objNum] = m_info.getInstance(m_info.getName(objNum));
			}
		} catch (Exception e) {
			System.err.println("getObject: " + objNum + " threw " + e);
		}
		return m_objectList[objNum];
	}
	
	/**
	 * Records the jar type; the loader's return value becomes m_info, and Helper.action also
	 * assigns m_info.
	 */
	private void loadJar() {
		m_type = JAR_FILE;
		m_info = SimpleClassLoader.loadJarDoOnBean(m_name, m_helper, m_loader);
	}
	
	private void loadClass() {
		m_type = CLASS_FILE;
		m_info = new ClassInfo(m_name,false);
	}
	
	/**
	 * The true flag makes ClassInfo treat m_name as a serialized instance rather than a class
	 * file.
	 */
	private void loadSerialized() {
		m_type = SER_FILE;
		m_info = new ClassInfo(m_name,true);
	}

	/**
	 * Upper-cases the first character only, so the value must be non-empty.
	 */
	private String capitalize(String value) {
		char[] values = value.toCharArray();
		values[0] = Character.toUpperCase(values[0]);
		return new String(values);
	}
	
	/**
	 * Walks the class and its superclasses and checks only the interfaces each one names directly.
	 * An interface inherited only through another interface is not found.
	 */
	private static boolean isInterfaceImplemented(Class clazz, Class iface) { // helper to tell if interface is implemented by this clazz
		Class c = clazz;
		while (c != null) {
			Class[] interfaces = c.getInterfaces();
			for (int i = 0; i < interfaces.length; i++) {
				if (interfaces[i] == iface) {
					return true;
				}
			}
			c = c.getSuperclass();
		}
		return false;
	}

	/**
	 * Same Serializable/Externalizable test as getClassInfo and objectToStream.
	 */
	private static boolean isSerializable(Class clazz) {
		if (isInterfaceImplemented(clazz, (serializableClass != null)?serializableClass:(serializableClass = classForName("java.io.Serializable"))) || isInterfaceImplemented(clazz, (externalizableClass != null)?externalizableClass:(externalizableClass = classForName("java.io.Externalizable")))) { // don't try to store things that don't implement serializable or externalizable
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removes the directory part (after the last '/' or '\\') and the text from the last '.'
	 * onward. For example, "C:\\jars\\Widgets.jar" gives "Widgets".
	 */
	private String getFileName(String path) {
		int start = path.lastIndexOf('/');
		int start1 = path.lastIndexOf('\\');
		start = (start<start1)?start1:start;
		if (start < 0) {
			start = 0;
		} else {
			start++;
		}
		int end = path.lastIndexOf('.');
		if (end < 0) end = path.length();
		return path.substring(start,end);
	}
	
	/**
	 * With no editor name, it walks the value's class chain, checking the cache and then
	 * PropertyEditorManager for each class. A hit is stored under the class where the search
	 * stopped and under the value's own class, and a miss is stored as nullEditor. With a name, it
	 * checks the cache and then instantiates the editor through m_loader. A failure is cached, so
	 * it is not retried until clearClassList removes the entry.
	 */
	private PropertyEditor getPropertyEditor(String editorName, Object value) {
		Object obj = null;
		PropertyEditor pe = null;
		if ((editorName == null) || (editorName.length() == 0)) {
			if (value != null) {
				Class clsProp = value.getClass();
				final String origName = clsProp.getName();
				while (clsProp != null) {
					editorName = clsProp.getName();
					// first look in the cache
					obj = propertyEditors.get(editorName);
					if (obj == nullEditor) { // already looked for this editor before
						return null;
					} else if (obj != null) { // editor was previously cached
						return (PropertyEditor)obj;
					}
					pe = PropertyEditorManager.findEditor(clsProp);
					if (pe != null) break;
					clsProp = clsProp.getSuperclass();
				}
				// cache the result
				if (pe != null) {
					propertyEditors.put(editorName, pe);
					propertyEditors.put(origName, pe);
				} else {
					propertyEditors.put(editorName, nullEditor);
					propertyEditors.put(origName, nullEditor);
				}
			} else {
				return null;
			}
		} else {
			obj = propertyEditors.get(editorName);
			if (obj == nullEditor) {
				return null;
			} else if (obj != null) {
				return (PropertyEditor)obj;
			}

                        try {
                        	pe = (PropertyEditor)Beans.instantiate(m_loader, editorName);
			} catch (Exception e) {
				if (debug) debug("getPropertyEditor exception: " + e.getMessage());
			}

			// store in proper hashtables
			if (pe != null) {	
				propertyEditors.put(editorName, pe);
			} else {
				propertyEditors.put(editorName, nullEditor);
			}
		}
		return pe;
	}

	/**
	 * Returns the same ';'-terminated chain that getClassInfo stores in slot 8.
	 */
	private String getSuperclassNames(Class clazz) {
		// get superclass name list
		Class clsSuper = clazz.getSuperclass();
		String ret = new String();
		while (clsSuper != null) {
			ret += clsSuper.getName() + ";";
			clsSuper = clsSuper.getSuperclass();
		}
		return ret;
	}

        /**
         * Removes the named entries from the editor cache so that the next getPropertyValues looks
         * them up again. Every element must be a String.
         */
        static public void clearClassList(Vector classList) {
                Enumeration myList = classList.elements();
                while (myList.hasMoreElements()) {
                        String className = (String)myList.nextElement();
                        propertyEditors.remove(className);
                        if (debug) debug("ConvertToVPO::clearClassList: " + className);
                }
        }

        /**
         * Class constants filled lazily through classForName by the "field != null ? field :
         * (field = …)" pattern used throughout.
         */
        static Class containerClass = null;
        static Class componentClass = null;
        static Class windowClass = null;
        static Class serializableClass = null;
        static Class externalizableClass = null;
        static Class propertyChangeListenerClass = null;
        static Class vetoableChangeListenerClass = null;
        static Class booleanEditorClass = null;
        static Class booleanWrapperClass = null;
        static Class stringArrayClass = null;
        static Class stringArrayEditorClass = null;
        static Class urlArrayClass = null;
        static Class urlArrayEditorClass = null;
        static Class stringClass = null;
        static Class stringEditorClass = null;
        static Class characterEditorClass = null;
        static Class componentListenerClass = null;
        static Class componentAdapterClass = null;
        static Class containerListenerClass = null;
        static Class containerAdapterClass = null;
        static Class focusListenerClass = null;
        static Class focusAdapterClass = null;
        static Class keyListenerClass = null;
        static Class keyAdapterClass = null;
        static Class mouseListenerClass = null;
        static Class mouseAdapterClass = null;
        static Class mouseMotionListenerClass = null;
        static Class mouseMotionAdapterClass = null;
        static Class windowListenerClass = null;
        static Class windowAdapterClass = null;
        /**
         * Three independent try blocks, so one failure does not stop the rest. Editors are
         * registered only when this package's editor path is not already first. The BeanInfo path
         * is prepended on the same condition. eventHash is built once, and later calls return
         * early.
         */
        public void registerStaticInfo() {
                try {
                         // only set searchpath if it hasn't been set yet
                        if (!PropertyEditorManager.getEditorSearchPath()[0].equals(BeanEditorPath)) {                                              
                                String[] oldPath = PropertyEditorManager.getEditorSearchPath();
                                String[] newPath = new String[oldPath.length+1];
                                newPath[0] = BeanEditorPath;
                                // Shifts every old entry one place right; for example, {A, B}
                                // becomes {BeanEditorPath, A, B}.
                                for (int i = 1; i < (oldPath.length+1); i++) {
                                        newPath[i] = oldPath[i-1];
                                }
                                PropertyEditorManager.setEditorSearchPath(newPath);

                                PropertyEditorManager.registerEditor(Boolean.TYPE, (booleanEditorClass != null)?booleanEditorClass:(booleanEditorClass = classForName("symantec.itools.vcafe.beanhelp.editors.BooleanEditor")));
                                PropertyEditorManager.registerEditor((booleanWrapperClass != null)?booleanWrapperClass:(booleanWrapperClass = classForName("java.lang.Boolean")), (booleanEditorClass != null)?booleanEditorClass:(booleanEditorClass = classForName("symantec.itools.vcafe.beanhelp.editors.BooleanEditor")));

                                PropertyEditorManager.registerEditor((stringArrayClass != null)?stringArrayClass:(stringArrayClass = classForName("[Ljava.lang.String;")), (stringArrayEditorClass != null)?stringArrayEditorClass:(stringArrayEditorClass = classForName("symantec.itools.vcafe.beanhelp.editors.StringArrayEditor")));
                                PropertyEditorManager.registerEditor((urlArrayClass != null)?urlArrayClass:(urlArrayClass = classForName("[Ljava.net.URL;")), (urlArrayEditorClass != null)?urlArrayEditorClass:(urlArrayEditorClass = classForName("symantec.itools.vcafe.beanhelp.editors.URLArrayEditor")));

                                PropertyEditorManager.registerEditor((stringClass != null)?stringClass:(stringClass = classForName("java.lang.String")), (stringEditorClass != null)?stringEditorClass:(stringEditorClass = classForName("symantec.itools.vcafe.beanhelp.editors.StringEditor")));
                                PropertyEditorManager.registerEditor(Character.TYPE, (characterEditorClass != null)?characterEditorClass:(characterEditorClass = classForName("symantec.itools.vcafe.beanhelp.editors.CharacterEditor")));
                        }
                } catch (Throwable t) {
                        System.err.println("ConvertToVPO register property editor search path failed: " + t.getMessage());
                }
		try {

			// only set searchpath if it hasn't been set yet
			if (!Introspector.getBeanInfoSearchPath()[0].equals(BeanInfoPath)) {                              
				String[] oldPath = Introspector.getBeanInfoSearchPath();
				String[] newPath = new String[oldPath.length+1];
				newPath[0] = BeanInfoPath;
				for (int i = 1; i < (oldPath.length+1); i++) {
					newPath[i] = oldPath[i-1];
				}
				Introspector.setBeanInfoSearchPath(newPath);            
			}
		} catch (Throwable t) {
			System.err.println("ConvertToVPo register beaninfo search path failed: " + t.getMessage());
		}

		try {
			// if we've already done all of the work here, then don't redo it
                        if (eventHash != null) {
                         return;
                        }

			// map the AWT listener interfaces to their adapter classes
			eventHash = new Hashtable();
			eventHash.put((componentListenerClass != null)?componentListenerClass:(componentListenerClass = classForName("java.awt.event.ComponentListener")), (componentAdapterClass != null)?componentAdapterClass:(componentAdapterClass = classForName("java.awt.event.ComponentAdapter")));
			eventHash.put((containerListenerClass != null)?containerListenerClass:(containerListenerClass = classForName("java.awt.event.ContainerListener")), (containerAdapterClass != null)?containerAdapterClass:(containerAdapterClass = classForName("java.awt.event.ContainerAdapter")));
			eventHash.put((focusListenerClass != null)?focusListenerClass:(focusListenerClass = classForName("java.awt.event.FocusListener")), (focusAdapterClass != null)?focusAdapterClass:(focusAdapterClass = classForName("java.awt.event.FocusAdapter"))); 
			eventHash.put((keyListenerClass != null)?keyListenerClass:(keyListenerClass = classForName("java.awt.event.KeyListener")), (keyAdapterClass != null)?keyAdapterClass:(keyAdapterClass = classForName("java.awt.event.KeyAdapter")));
			eventHash.put((mouseListenerClass != null)?mouseListenerClass:(mouseListenerClass = classForName("java.awt.event.MouseListener")), (mouseAdapterClass != null)?mouseAdapterClass:(mouseAdapterClass = classForName("java.awt.event.MouseAdapter")));
			eventHash.put((mouseMotionListenerClass != null)?mouseMotionListenerClass:(mouseMotionListenerClass = classForName("java.awt.event.MouseMotionListener")), (mouseMotionAdapterClass != null)?mouseMotionAdapterClass:(mouseMotionAdapterClass = classForName("java.awt.event.MouseMotionAdapter")));
			eventHash.put((windowListenerClass != null)?windowListenerClass:(windowListenerClass = classForName("java.awt.event.WindowListener")), (windowAdapterClass != null)?windowAdapterClass:(windowAdapterClass = classForName("java.awt.event.WindowAdapter")));
		} catch (Throwable t) {
			System.err.println("ConvertToVPO static initialization Failed: " + t.getMessage());
		} 
	}

	/**
	 * Prints only when debug is set; a null message prints a blank line.
	 */
	private static void debug(String error) {
		if (debug) {
			if (error != null) {
				System.err.println("ConvertToVPO:: " + error);
			} else {
				System.err.println(" ");
			}
		}
	}
	/**
	 * Prints a row break after every numInRow items. With 14, the breaks come after indices 13, 27
	 * and so on.
	 */
	private static void debug(String title, Object[] error, int numInRow) {
		if (debug) {
			System.err.println("***** " + title + " *****");
			for (int i = 0; i < error.length; i++) {
				if (error[i] != null) {
					System.err.print(error[i].toString() + " ");
				} else {
					System.err.print("NULL ");
				}
				if ((i%numInRow) == (numInRow-1)) System.err.println(" ");
			} 
			System.err.println(" ");
		}
	}
	private static void debug(String title, Vector error, int numInRow) {
		if (debug) {
			System.err.println("***** " + title + " *****");
			for (int i = 0; i < error.size(); i++) {
				if (error.elementAt(i) != null) {
					System.err.print(error.elementAt(i).toString() + " ");
				} else {
					System.err.print("NULL ");
				}
				if ((i%numInRow) == (numInRow-1)) System.err.println(" ");
			}
			System.err.println(" ");
		}
	}
	/**
	 * Writes one serialized object to the file. The finally block closes the file stream even when
	 * writing throws, and exceptions still reach the caller.
	 */
	static public void writeObjectToFile(Object o, String filename) throws IOException {
                OutputStream ostream = new FileOutputStream(filename);
                try {
                            ObjectOutputStream p_ostream = new ObjectOutputStream(ostream);
                            p_ostream.writeObject(o);
                            ostream.flush();
                            p_ostream.close();
                } finally {
                            ostream.close();
		}
	}
	/************************************************************
	 *  Inner Classes/Interface
	 */

	private class Helper implements DoOnBean {
		/**
		 * Stores the JarInfo into the enclosing instance's m_info; the error callbacks ignore
		 * their arguments.
		 */
		public void action(JarInfo info, BeanInfo beanInfo, String name) {
			m_info = info;
		}
		public void error(String s) { }
		public void error(String s, Exception e) { }
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the
	 * lookup can sit inside field-caching expressions. Callers' Throwable handlers catch it.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
