/*
 * Plain holder for one event: its name, class name, identifier name and parameter descriptors,
 * stored as passed.
 */
package symantec.dti;

public class EventInfo {
	public String				name;
	public String				class_name;
	public String				id_name;
	public EventParamInfo[]		params;
	
	public EventInfo (String n, String cn, String idn, EventParamInfo[] p)
	{
		name = n;
		class_name = cn;
		id_name = idn;
		params = p;
	}
}
