/*
 * Stand-in for the vendor's debug API (symantec.tools.debug), written on the JDK's JDI: an array
 * in a debuggee VM.
 */
package symantec.tools.debug;

import com.sun.jdi.ArrayReference;
import java.util.List;

public class RemoteArray extends RemoteObject {

    RemoteArray(RemoteDebugger debugger, ArrayReference ref) {
        super(debugger, ref);
    }

    public int getSize() {
        return ((ArrayReference) value).length();
    }

    public RemoteValue[] getElements() {
        return getSize() == 0 ? new RemoteValue[0] : getElements(0, getSize() - 1);
    }

    /** The elements from..to, both included. */
    public RemoteValue[] getElements(int from, int to) {
        List<com.sun.jdi.Value> list = ((ArrayReference) value).getValues(from, to - from + 1);
        RemoteValue[] a = new RemoteValue[list.size()];
        for (int i = 0; i < a.length; i++) a[i] = of(debugger, list.get(i));
        return a;
    }

    public String description() {
        String t = value.type().name();
        return t.substring(0, t.indexOf('[') + 1) + getSize() + t.substring(t.indexOf('[') + 1);
    }
}
