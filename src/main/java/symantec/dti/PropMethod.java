package symantec.dti;

/**
 * Plain holder for one entry of a design-time method list; the host sends id back to invoke it.
 */
public class PropMethod {
	public String	name;
	public int		id;

	public PropMethod (String n, int i)
	{
		name = n;
		id = i;
	}

	public String toString()
	{
		// For example, "Reset#3".
		return name + "#" + id;
	}
}
