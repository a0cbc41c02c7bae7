package symantec.dti;

import java.awt.Color;

/**
 * A colour property; its value is a Color, made from the decimal RGB text.
 **/
public class PropInfoColor extends PropInfo
{

public Color default_value;

public PropInfoColor (String name, String sub_name, int index, boolean is_readonly, Color default_value)
{
	super(name, sub_name, index, is_readonly);
	this.default_value = default_value;
}

/**
 * Text that is not a number throws NumberFormatException. Bits above the low 24 are ignored.
 */
public Object CreateValue (Object label)
{
	// the text is a decimal packed RGB value, so "16711680" gives red
	return new Color(Integer.parseInt(label.toString().trim()));
}
} // class
