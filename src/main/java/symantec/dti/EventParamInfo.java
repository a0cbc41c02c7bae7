/*
 * Plain holder for one event parameter: class, member and argument strings plus a typecast flag,
 * stored as given.
 */
package symantec.dti;

public class EventParamInfo {
	public String				clazz;
	public String				member;
	public String				arg;
	public boolean				typecast;
	
	public EventParamInfo (String c, String m, String a, boolean t)
	{
		clazz = c;
		member = m;
		arg = a;
		typecast = t;
	}
}
