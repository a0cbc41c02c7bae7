package symantec.dti;

/**
 * A boolean property; its value is a Boolean, true for the text "true" in any case.
 **/
public class PropInfoBoolean extends PropInfo
{

public boolean default_value;

public PropInfoBoolean (String name, String sub_name, int index, boolean is_readonly, boolean default_value)
{
	super(name, sub_name, index, is_readonly);
	this.default_value = default_value;
}

public Object CreateValue (Object label)
{
	// Any text other than "true" (ignoring case and surrounding spaces) gives false. A null label
	// throws.
	return new Boolean(label.toString().trim());
}
} // class
