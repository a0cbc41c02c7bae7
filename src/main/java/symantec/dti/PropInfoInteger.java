package symantec.dti;

/**
 * An int property; its value is an Integer, made from the decimal text.
 **/
public class PropInfoInteger extends PropInfo
{

public int default_value;

public PropInfoInteger (String name, String sub_name, int index, boolean is_readonly, int default_value)
{
	super(name, sub_name, index, is_readonly);
	this.default_value = default_value;
}

public Object CreateValue (Object label)
{
	// Decimal only, so "0x10" throws NumberFormatException, as do values beyond the int range.
	return new Integer(label.toString().trim());
}
} // class
