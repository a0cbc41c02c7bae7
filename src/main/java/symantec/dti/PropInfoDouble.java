package symantec.dti;

/**
 * A double property; its value is a Double, made from the text.
 **/
public class PropInfoDouble extends PropInfo
{

public double default_value;

public PropInfoDouble (String name, String sub_name, int index, boolean is_readonly, double default_value)
{
	super(name, sub_name, index, is_readonly);
	this.default_value = default_value;
}

public Object CreateValue (Object label)
{
	// Surrounding spaces are trimmed. Text that is not a number throws NumberFormatException.
	return new Double(label.toString().trim());
}
} // class
