package symantec.tools.vedbg.debug;

import symantec.tools.debug.RemoteValue;

/**
 * A data item as it is sent to the IDE: name, modifiers (the type name for object fields),
 * typed name, whether it is in scope, its value text and the value.
 */
public class DataRecord {
	String _tn, _tm, _ttn;
	boolean _ts;
	String _td;
	RemoteValue _rv;

	public DataRecord(String name, String mod, String typeName, boolean inScope, String value, RemoteValue rv) {
		_tn = name;
		_tm = mod;
		_ttn = typeName;
		_ts = inScope;
		_td = value;
		_rv = rv;
	}
}
