package symantec.dti;

import java.util.StringTokenizer;

/**
 * A String[] property, such as the items of a List; its text holds one item a line.
 **/
public class PropInfoStringArray extends PropInfo
{

public String default_value;

public PropInfoStringArray (String name, String sub_name, int index, boolean is_readonly, String default_value)
{
	super(name, sub_name, index, is_readonly);
	this.default_value = default_value;
}

public Object CreateValue (Object label)
{
	// one item a line; empty lines are dropped
	StringTokenizer st = new StringTokenizer(label.toString(), "\n", false);
	// Only "\n" separates items, so with "\r\n" line ends each item keeps a trailing "\r".
	String sa[] = new String[st.countTokens()];
	for (int i = 0; i < sa.length; i++)
		sa[i] = st.nextToken();
	return sa;
}
} // class
