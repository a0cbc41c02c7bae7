/*
 * Stand-in for the vendor's debug API (symantec.tools.debug), written on the JDK's JDI: a frame of
 * a suspended thread, kept as its depth so that it still reads after the thread ran and stopped
 * again with the same stack. Its text starts with the class name.
 */
package symantec.tools.debug;

import com.sun.jdi.*;
import java.util.List;

public class RemoteStackFrame {
    final RemoteThread thread;
    final int depth;
    final Location location;

    RemoteStackFrame(RemoteThread thread, int depth, Location location) {
        this.thread = thread;
        this.depth = depth;
        this.location = location;
    }

    public String getMethodName() {
        return location.method().name();
    }

    public RemoteClass getRemoteClass() {
        return thread.debugger.classOf(location.declaringType());
    }

    /** (method index << 16) | code index. */
    public int getPC() {
        return (location.declaringType().methods().indexOf(location.method()) << 16) | (int) (location.codeIndex() & 0xffff);
    }

    public int getLineNumber() {
        return location.lineNumber();
    }

    public RemoteStackVariable[] getLocalVariables() {
        try {
            StackFrame f = thread.ref().frame(depth);
            List<LocalVariable> vars = location.method().variables();
            ObjectReference self = f.thisObject();
            int first = (self != null) ? 1 : 0; // JDI leaves out this, held in slot 0
            RemoteStackVariable[] a = new RemoteStackVariable[vars.size() + first];
            if (self != null) {
                a[0] = new RemoteStackVariable("this", true, false, RemoteValue.of(thread.debugger, self));
            }
            for (int i = first; i < a.length; i++) {
                LocalVariable v = vars.get(i - first);
                boolean visible = v.isVisible(f);
                a[i] = new RemoteStackVariable(v.name(), visible, v.isArgument(),
                    visible ? RemoteValue.of(thread.debugger, f.getValue(v)) : null);
            }
            return a;
        } catch (Exception e) {
            return new RemoteStackVariable[0];
        }
    }

    public String toString() {
        return location.declaringType().name() + "." + getMethodName() + " (line " + getLineNumber() + ")";
    }
}
