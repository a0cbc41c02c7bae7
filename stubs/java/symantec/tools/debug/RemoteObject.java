/*
 * Stand-in for the vendor's debug API (symantec.tools.debug), written on the JDK's JDI: an object
 * in a debuggee VM; its fields are the instance fields, in the order getFieldValue reads them.
 */
package symantec.tools.debug;

import com.sun.jdi.*;
import java.util.ArrayList;
import java.util.List;

public class RemoteObject extends RemoteValue {

    RemoteObject(RemoteDebugger debugger, ObjectReference ref) {
        super(debugger, ref);
    }

    List<Field> fields() {
        List<Field> list = new ArrayList<>();
        for (Field f : ((ObjectReference) value).referenceType().allFields())
            if (!f.isStatic()) list.add(f);
        return list;
    }

    public RemoteField[] getFields() {
        List<Field> list = fields();
        RemoteField[] a = new RemoteField[list.size()];
        for (int i = 0; i < a.length; i++) a[i] = new RemoteField(list.get(i).name(), list.get(i));
        return a;
    }

    public RemoteValue getFieldValue(int index) {
        return of(debugger, ((ObjectReference) value).getValue(fields().get(index)));
    }
}
