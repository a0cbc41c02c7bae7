/*
 * Stand-in for the vendor's debug API (symantec.tools.debug), written on the JDK's JDI: a thread
 * group of a debuggee VM.
 */
package symantec.tools.debug;

import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import java.util.ArrayList;
import java.util.List;

public class RemoteThreadGroup extends RemoteObject {

    RemoteThreadGroup(RemoteDebugger debugger, ThreadGroupReference group) {
        super(debugger, group);
    }

    public RemoteThread[] listThreads(boolean recurse) {
        List<RemoteThread> list = new ArrayList<>();
        add((ThreadGroupReference) value, recurse, list);
        return list.toArray(new RemoteThread[0]);
    }

    private void add(ThreadGroupReference g, boolean recurse, List<RemoteThread> list) {
        for (ThreadReference t : g.threads()) list.add(debugger.thread(t));
        if (recurse)
            for (ThreadGroupReference sub : g.threadGroups()) add(sub, true, list);
    }
}
