/*
 * Reads and sets one property of a live object by reflection, given getter and setter method names
 * and a type code. EditValue first turns the incoming value, usually a String, into a typed object
 * with CreateValue. getParamType then picks the parameter class used to find the one-argument
 * public setter, which is invoked on m_component. GetCurrentValue calls the no-argument getter the
 * same way. The type code is a base type in the low byte, optionally OR'd with kFlagArray or
 * kFlagEnum, and both switches match on the combined value.
 */
package symantec.dti;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class PropInfoDynamic extends PropInfo {

        /**
         * m_component is the object whose getter and setter are called. m_setterParameter is the
         * declared parameter type name that the custom cases use, and only the second constructor
         * sets it.
         */
        Object m_component;
        int m_type;
        String m_getter;
        String m_setter;
        String m_setterParameter;

        /**
         * Maps primitive type names to their Class objects, because the class-loader lookups in
         * getParamType cannot resolve a name such as "int".
         */
        private static Hashtable primitives = null;

        static
        {
                primitives = new Hashtable();
                primitives.put("int", int.class);
                primitives.put("short", short.class);
                primitives.put("long", long.class);
                primitives.put("double", double.class);
                primitives.put("float", float.class);
                primitives.put("char", char.class);
                primitives.put("byte", byte.class);
                primitives.put("boolean", boolean.class);
                primitives.put("void", void.class);
        }

    private void setActualComponent()
        {
        }

    public PropInfoDynamic(String propname, String getter, String setter, Component component, int type) {
        // The property name is used as both name and sub_name, index is -1 and is_readonly is
        // true. is_dynamic is set after the PropInfo constructor has cleared it.
        super(propname, propname, -1, true);

        m_type = type;
        m_component = component;
        m_getter = getter;
        m_setter = setter;
        is_dynamic = true;
        setActualComponent();
    }

    public PropInfoDynamic(String getter, String setter, Component component, int type, String parameter) {
        // This form leaves name and sub_name null but records the setter's parameter type name for
        // the custom cases of getParamType.
        super(null, null, -1, true);
        m_type = type;
        m_component = component;
        m_getter = getter;
        m_setter = setter;
        m_setterParameter = parameter;
        is_dynamic = true;
        setActualComponent();
    }

    /**
     * Base type codes, kept in the low byte that kMask covers.
     */
    private static final int kBoolean    = 0;
    private static final int kInteger    = 1;
    private static final int kString     = 2;
    private static final int kFloat      = 3;
    private static final int kURL        = 4;
    private static final int kColor      = 5;
    private static final int kFont       = 6;

    private static final int kDouble      = 7;
    private static final int kByte        = 8;
    private static final int kShort       = 9;
    private static final int kLong        = 10;

    private static final int kCustomPaint = 11;
    private static final int kCustom      = 12;

    private static final int kMask        = 255;

    /**
     * Flag bits above that byte are combined with a base code. For example, kInteger|kFlagEnum is
     * 1|8192 = 8193 and kString|kFlagArray is 2|4096 = 4098.
     */
    private static final int kFlagArray   = 4096;
    private static final int kFlagEnum    = 8192;

    private static final boolean debug = false;

    /**
     * Numeric cases rethrow parse failures as IllegalArgumentException so that EditValue can
     * return false. A combined code with no case, such as kFloat|kFlagArray, falls to default and
     * yields null.
     */
    public Object CreateValue (Object value) throws IllegalArgumentException {
        switch (m_type)
        {
          case kBoolean:
            // Boolean(String) yields true only for "true" in any letter case. Anything else,
            // including null, yields false.
            return new Boolean((String) value);

          case kInteger:
          case kInteger|kFlagEnum:

            Integer i = null;
            try {
              // For example, "42" gives 42, while "4.2" or an empty string fails to parse.
              i = Integer.valueOf((String) value);
              return i;
            } catch (NumberFormatException e) {
                System.out.println(e.getMessage());
                throw new IllegalArgumentException(e.getMessage());
            } catch (ClassCastException e) {
                System.out.println(e.getMessage());
                throw new IllegalArgumentException(e.getMessage());
            }

          case kString: return new String((String)value);

          case kFloat:
            Float f = null;
            try {
              f = Float.valueOf((String) value);
              return f;
            } catch (NumberFormatException e) {
                System.out.println(e.getMessage());
                throw new IllegalArgumentException(e.getMessage());
            } catch (ClassCastException e) {
                System.out.println(e.getMessage());
                throw new IllegalArgumentException(e.getMessage());
            }

          case kURL:
            URL url = null;
            try {
              // Starts from a file-protocol URL, so a null value returns that default instead of
              // null.
              url = new URL("file://");
            } catch (Exception e) {
            }
            try {
              if (value != null)
              {
                 url = new URL((String)value);
              }
            }
            catch (MalformedURLException e)
            {
               // an empty value keeps the default URL
               if ((value != null) && (((String) value).length() != 0))
               {
                  System.out.println("Setting URL: " + e.getMessage());
                  throw new IllegalArgumentException(e.getMessage());
               }
            }
            catch (ClassCastException e)
            {
                System.out.println(e.getMessage());
                throw new IllegalArgumentException(e.getMessage());
            }
            catch (Exception e)
            {
                System.out.println("Setting URL: " + e.getMessage());
                throw new IllegalArgumentException(e.getMessage());
            }
            return url;

          case kColor:
            Color c = null;
		try {
		   // The string is parsed as a decimal int and used as packed RGB, so "16711680"
		   // (0xFF0000) gives red. A parse failure is a NumberFormatException, which is an
		   // IllegalArgumentException and so still reaches EditValue's catch.
		   c = new Color(Integer.valueOf((String) value).intValue());
		   return c;
                } catch (ClassCastException e) {
                    System.out.println(e.getMessage());
                    throw new IllegalArgumentException(e.getMessage());
                }

          case kFont:

             Font ft = null;
             try {
               // getFont returns a Font or throws. Its NumberFormatException for a bad size is not
               // caught here but still counts as an IllegalArgumentException.
               ft = NewFont.getFont((String) value);
               return ft;
             } catch (ClassCastException e) {
               System.out.println(e.getMessage());
               throw new IllegalArgumentException(e.getMessage());
             }

          case kDouble:
            Double d = null;
            try {
                d = Double.valueOf((String) value);
                return d;
            } catch (NumberFormatException e) {
                System.out.println(e.getMessage());
                throw new IllegalArgumentException(e.getMessage());
            } catch (ClassCastException e) {
                System.out.println(e.getMessage());
                throw new IllegalArgumentException(e.getMessage());
            }

          case kByte:
            // Byte.valueOf accepts only -128 to 127, so "200" throws NumberFormatException.
            Byte by = null;
            try {
                by = Byte.valueOf((String) value);
                return by;
            } catch (NumberFormatException e) {
                System.out.println(e.getMessage());
                throw new IllegalArgumentException(e.getMessage());
            } catch (ClassCastException e) {
                System.out.println(e.getMessage());
                throw new IllegalArgumentException(e.getMessage());
            }

          case kShort:
            Short s = null;
            try {
                s = Short.valueOf((String) value);
                return s;
            } catch (NumberFormatException e) {
                System.out.println(e.getMessage());
                throw new IllegalArgumentException(e.getMessage());
            } catch (ClassCastException e) {
                System.out.println(e.getMessage());
                throw new IllegalArgumentException(e.getMessage());
            }

          case kLong:
            Long l = null;
            try {
                l = Long.valueOf((String) value);
                return l;
            } catch (NumberFormatException e) {
                System.out.println(e.getMessage());
                throw new IllegalArgumentException(e.getMessage());
            } catch (ClassCastException e) {
                System.out.println(e.getMessage());
                throw new IllegalArgumentException(e.getMessage());
            }

          // These codes leave any conversion to the setter parameter type that getParamType
          // chooses.
          case kCustomPaint:
          case kCustom:
          case kCustom|kFlagEnum:
            return value;        // custom values are passed through unchanged

          case kString|kFlagArray:
            try {
                return createStringArray((String)value);
            } catch (ClassCastException e) {
                System.out.println(e.getMessage());
                throw new IllegalArgumentException(e.getMessage());
            }

          case kURL|kFlagArray:
            try {
                return createURLArray((String)value);
            } catch (ClassCastException e) {
                System.out.println(e.getMessage());
                throw new IllegalArgumentException(e.getMessage());
            }
         default:
            break;
      } //end of switch
      return null;
    }

    /**
     * Splits on newlines, and StringTokenizer skips empty lines, so "a\n\nb" gives two tokens. The
     * array is sized by countTokens before parsing, and a line that is not a valid URL leaves null
     * in its slot.
     */
    protected URL[] createURLArray(String mixed_items)
    {
    	URL sa[];
        StringTokenizer st = new StringTokenizer(mixed_items, "\n", false);
        int len = st.countTokens();
        int i = 0;
	sa = new URL[len];
        while (st.hasMoreTokens()) {
		String s = st.nextToken();
		try {
			sa[i] = new URL(s);
		} catch(Exception e) {
					System.out.println("Setting URL: " + e.getMessage());
			sa[i] = null;
		}
     	    i++;
        }
        return sa;
    }

    /**
     * Uses the same newline split without parsing, so "one\n\ntwo" gives {"one", "two"} and an
     * empty string gives a zero-length array.
     */
    protected String[] createStringArray(String mixed_items)
    {
    	String sa[];
        StringTokenizer st = new StringTokenizer(mixed_items, "\n", false);
        int len = st.countTokens();
        int i = 0;
	sa = new String[len];
        while (st.hasMoreTokens()) {
		sa[i] = new String(st.nextToken());
     	    i++;
        }
        return sa;
    }

    /**
     * Primitive codes return the primitive class, so a kInteger setter must be declared with an
     * int parameter, not Integer. The String, URL, Color, Font and array codes use the runtime
     * class of the converted value. getMethod matches parameter types exactly, so that class must
     * equal the declared type.
     */
    private Class getParamType(int type, Object obj) {
        switch (type) {
            case kBoolean: return boolean.class;
            case kInteger:
            case kInteger|kFlagEnum: return int.class;
            case kString:  return obj.getClass();
            case kFloat:   return float.class;
            case kURL:     return obj.getClass();
            case kColor:   return obj.getClass();
            case kFont:    return obj.getClass();
            case kDouble:  return double.class;
            case kByte:    return byte.class;
            case kShort:   return short.class;
            case kLong:    return long.class;
	    case kCustomPaint:
            case kCustom:
            case kCustom|kFlagEnum: {

                // A primitive name such as "boolean" resolves through the table first. Otherwise
                // the name is loaded through the value's own class loader, or through
                // Class.forName when that loader is null.
                Class param_class = (Class)primitives.get(m_setterParameter);

                if (param_class != null)
                    return param_class;

                try {
                    if( obj != null && obj.getClass( ) != null )
                    {
                        ClassLoader loader = obj.getClass().getClassLoader();

                        if (loader != null)
                        {
                            param_class = loader.loadClass(m_setterParameter);
                        }
                        else
                        {
                            param_class = java.lang.Class.forName(m_setterParameter);
                        }
                    }

                } catch (ClassNotFoundException e) {
                    param_class = null;
                }

                if (param_class != null)
                    return param_class;

                // If no class was found, the value's runtime class is used instead. With a null
                // value the method returns null.
                if (obj != null)
                    return obj.getClass();
                break;
            }



            case kString|kFlagArray:   return obj.getClass();
            case kURL|kFlagArray:	   return obj.getClass();
        }

        return null;
    }

    public Object GetCurrentValue() {
        Object o = null;
        try {
        	// A null parameter array asks for the public no-argument getter. Any failure is
        	// printed and gives null, so a null result alone does not tell a failed call from a
        	// getter that returned null.
        	Method mget = m_component.getClass().getMethod(m_getter,null);
        	o = mget.invoke(m_component, null);
        } catch (Exception e) {
            System.out.println("Error getting property " + m_getter + ": " + e);
            return null;
        }
        return o;
    }

    /**
     * Returns false when conversion rejects the value or when the setter cannot be found or
     * invoked. It returns true only after the setter ran without throwing.
     */
    public boolean EditValue(Object value) {

        Object nwvalue = null;
        try {
        	nwvalue = CreateValue(value);
        } catch(IllegalArgumentException e) {
        	return false;
        }
        Method mset = null;
        try {
        	// For type kInteger with value "5" and a setter named setX, this finds setX(int) on
        	// m_component's runtime class and calls it with Integer 5, which reflection unboxes.
        	Class paramClass = m_component.getClass();
        	Class paramsClass[] = new Class[1];
        	paramsClass[0] = getParamType(m_type, nwvalue);
        	mset = paramClass.getMethod(m_setter, paramsClass);
        	Object params[] = new Object[1];
        	params[0] = nwvalue;
        	mset.invoke(m_component, params);
        } catch (Exception e) {
            System.out.println("Error setting property " + m_setter + ": " + e);
			return false;
            }
        return true;
    }
}
