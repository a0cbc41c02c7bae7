package symantec.dti;

/**
 * This is the base class for all properties of known type (e.g. int, String)
 * More complex types (e.g. colours, option sets) are supported via
 * 'custom properties', which are subclasses of PropInfoCustom.
 **/
public abstract class PropInfo
{

/**
 * These static constants are used to uniquely identify common properties
 **/
public static final int kXPos       	    	= -10;
/**
 * Common properties have fixed negative indexes from -10 down to -43; indexes of other properties
 * are not negative, so the two sets never clash.
 */
public static final int kYPos       	    	= -11;
public static final int kWidth      	    	= -12;
public static final int kHeight     	    	= -13;
public static final int kTitle      	    	= -14;
public static final int kFgColor    	    	= -15;
public static final int kBkColor    	    	= -16;
public static final int kFont       	    	= -17;
public static final int kPlacement  	    	= -18;
public static final int kForeground  	    	= -19;
public static final int kBackground  	    	= -20;
public static final int kFontName              	= -21;
public static final int kFontSize              	= -22;
public static final int kFontBold              	= -23;
public static final int kFontItalic            	= -24;
public static final int kUseParentsFont        	= -25;
public static final int kUseParentsForeground  	= -26;
public static final int kUseParentsBackground  	= -27;
public static final int kGBCGridX               = -28;
public static final int kGBCGridY               = -29;
public static final int kGBCGridWidth           = -30;
public static final int kGBCGridHeight          = -31;
public static final int kGBCWeightX             = -32;
public static final int kGBCWeightY             = -33;
public static final int kGBCAnchor              = -34;
public static final int kGBCFill                = -35;
public static final int kGBCInsetTop            = -36;
public static final int kGBCInsetLeft           = -37;
public static final int kGBCInsetBottom         = -38;
public static final int kGBCInsetRight          = -39;
public static final int kGBCIPadX               = -40;
public static final int kGBCIPadY               = -41;
public static final int kUsePreferredSize       = -42;
public static final int kFontGroup              = -43;

public String          name;
/**
 * The full name and the name relative to the parent are kept separately; sub_name may be null.
 */
public String          sub_name;  // name of property, relative to parent, or null
/**
 * Code that tells a common property apart from others relies on the sign of this index.
 */
public int             index;     // property index, negative for common properties
public boolean         is_readonly;
public boolean	       is_dynamic;

public PropInfo (String name, String sub_name, int index, boolean is_readonly)
{
	this.name = name;
	this.sub_name = sub_name;
	this.index = index;
	this.is_readonly = is_readonly;
        // Every base property starts as not dynamic; PropInfoDynamic sets this to true after
        // construction.
        this.is_dynamic = false;
}

/**
 * Creates an internal representation of the value from 'label'.
 *
 * Example: this might be used by a colour property
 * to convert a decimal string into a Color class.
 **/
public abstract Object CreateValue(Object label);
} // class
