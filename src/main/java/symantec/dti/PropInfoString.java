package symantec.dti;

/**
 * A String property; its value is the text itself.
 **/
public class PropInfoString extends PropInfo
{

public String default_value;

public PropInfoString (String name, String sub_name, int index, boolean is_readonly, String default_value)
{
	super(name, sub_name, index, is_readonly);
	this.default_value = default_value;
}

public Object CreateValue (Object label)
{
	// Kept exactly as typed, without trimming, unlike the numeric kinds.
	return label.toString();
}
} // class
