package symantec.dti;

/**
 * A char property; its value is a Character, the first character of the text.
 **/
public class PropInfoCharacter extends PropInfo
{

public int default_value;

public PropInfoCharacter (String name, String sub_name, int index, boolean is_readonly, int default_value)
{
	super(name, sub_name, index, is_readonly);
	this.default_value = default_value;
}

public Object CreateValue (Object label)
{
	// the default is an int, since a call does not narrow the literal 0 to a char;
	// empty text gives the character 0, which means "no character"
	String s = label.toString();
	// The text is not trimmed, so " ab" gives a space.
	return new Character(s.length() > 0 ? s.charAt(0) : (char) 0);
}
} // class
