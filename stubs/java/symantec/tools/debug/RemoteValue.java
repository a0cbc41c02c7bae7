/*
 * Stand-in for the vendor's debug API (symantec.tools.debug), written on the JDK's JDI: a value
 * in a debuggee VM. Type codes are the JVM's array type codes, 17 for objects and arrays.
 */
package symantec.tools.debug;

import com.sun.jdi.*;

public class RemoteValue {
    final RemoteDebugger debugger;
    final Value value;

    RemoteValue(RemoteDebugger debugger, Value value) {
        this.debugger = debugger;
        this.value = value;
    }

    static RemoteValue of(RemoteDebugger d, Value v) {
        if (v == null) return null;
        if (v instanceof ThreadReference) return d.thread((ThreadReference) v);
        if (v instanceof ThreadGroupReference) return new RemoteThreadGroup(d, (ThreadGroupReference) v);
        if (v instanceof ArrayReference) return new RemoteArray(d, (ArrayReference) v);
        if (v instanceof ObjectReference) return new RemoteObject(d, (ObjectReference) v);
        return new RemoteValue(d, v);
    }

    public String description() {
        if (value instanceof StringReference) return "\"" + ((StringReference) value).value() + "\"";
        if (value instanceof CharValue) return "'" + value + "'";
        if (value instanceof ObjectReference)
            return "(" + value.type().name() + ")0x" + Long.toHexString(((ObjectReference) value).uniqueID());
        return String.valueOf(value);
    }

    public int getType() {
        if (value instanceof BooleanValue) return 4;
        if (value instanceof CharValue) return 5;
        if (value instanceof FloatValue) return 6;
        if (value instanceof DoubleValue) return 7;
        if (value instanceof ByteValue) return 8;
        if (value instanceof ShortValue) return 9;
        if (value instanceof IntegerValue) return 10;
        if (value instanceof LongValue) return 11;
        return 17;
    }

    public boolean isObject() {
        return value instanceof ObjectReference && !(value instanceof ArrayReference);
    }

    public boolean isArray() {
        return value instanceof ArrayReference;
    }

    public String toString() {
        return description();
    }

    /** One object stays one data context: wrappers of the same value are equal. */
    public boolean equals(Object o) {
        return o instanceof RemoteValue && (value == null ? o == this : value.equals(((RemoteValue) o).value));
    }

    public int hashCode() {
        return value == null ? System.identityHashCode(this) : value.hashCode();
    }
}
