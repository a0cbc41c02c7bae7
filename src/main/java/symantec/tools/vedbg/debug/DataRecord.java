package symantec.tools.vedbg.debug;

import symantec.tools.debug.RemoteValue;

/**
 * A data item as it is sent to the IDE: name, modifiers (the type name for object fields),
 * typed name, whether it is in scope, its value text and the value.
 */
public class DataRecord {
	String name, mod, typeName;
	boolean inScope;
	String value;
	RemoteValue rv;

	/**
	 * Stores each argument as given; none is checked, so any may be null.
	 */
	public DataRecord(String name, String mod, String typeName, boolean inScope, String value, RemoteValue rv) {
		this.name = name;
		this.mod = mod;
		this.typeName = typeName;
		this.inScope = inScope;
		this.value = value;
		this.rv = rv;
	}
}
