/*
 * Stand-in for the vendor's debug API (symantec.tools.debug), written on the JDK's JDI: a class of
 * a debuggee VM. A class asked for before the VM has prepared it is kept by name; its breakpoints
 * and exception catching are set once the VM prepares it. Its fields are its static fields.
 * A String result is "" on success, else an error text.
 */
package symantec.tools.debug;

import com.sun.jdi.*;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.ExceptionRequest;
import java.util.*;
import java.util.function.Supplier;

public class RemoteClass extends RemoteObject {
    final String name;
    ReferenceType type;
    /** The class as found on the class path before the VM loads it, or null. */
    Class<?> probe;
    final Map<String, Supplier<String>> pending = new LinkedHashMap<>();
    final Map<String, List<EventRequest>> breakpoints = new HashMap<>();
    final Map<Integer, Integer> limits = new HashMap<>();
    ExceptionRequest catching;

    RemoteClass(RemoteDebugger debugger, String name, ReferenceType type) {
        super(debugger, null);
        this.name = name;
        this.type = type;
    }

    void prepared(ReferenceType t) {
        type = t;
        List<Supplier<String>> actions = new ArrayList<>(pending.values());
        pending.clear();
        for (Supplier<String> a : actions) {
            String r = a.get();
            if (r.length() > 0) debugger.print(r + "\n");
        }
    }

    private String later(String key, Supplier<String> action) {
        pending.put(key, action);
        return "";
    }

    private boolean clear(String key) {
        boolean was = pending.remove(key) != null;
        List<EventRequest> list = breakpoints.remove(key);
        if (list != null) debugger.vm.eventRequestManager().deleteEventRequests(list);
        return was || list != null;
    }

    public String getName() {
        return name;
    }

    public String getSourceFileName() {
        try {
            return type == null ? null : type.sourceName();
        } catch (AbsentInformationException e) {
            return null;
        }
    }

    public String description() {
        return "(" + name + ")";
    }

    public boolean isObject() {
        return true;
    }

    List<Field> fields() {
        List<Field> list = new ArrayList<>();
        if (type != null)
            for (Field f : type.fields())
                if (f.isStatic()) list.add(f);
        return list;
    }

    public RemoteValue getFieldValue(int index) {
        return of(debugger, type.getValue(fields().get(index)));
    }

    public RemoteField getMethod(String method) {
        if (type != null)
            return type.methodsByName(method).isEmpty() ? null : new RemoteField(method, type.methodsByName(method).get(0));
        if (probe != null && Arrays.stream(probe.getDeclaredMethods()).noneMatch(m -> m.getName().equals(method)))
            return null;
        return new RemoteField(method, null);
    }

    public synchronized String setBreakpointMethod(RemoteField f) {
        // Until the VM prepares the class, the request waits in pending under the key m:name, and
        // prepared replays it; a later request with the same key replaces it.
        if (type == null) return later("m:" + f.name, () -> setBreakpointMethod(f));
        List<EventRequest> list = new ArrayList<>();
        for (Method m : type.methodsByName(f.name))
            if (m.location() != null) list.add(debugger.breakpoint(m.location(), 0, false));
        if (list.isEmpty()) return "No code for method " + name + "." + f.name;
        clear("m:" + f.name);
        breakpoints.put("m:" + f.name, list);
        return "";
    }

    public synchronized String clearBreakpointMethod(RemoteField f) {
        return clear("m:" + f.name) ? "" : "No breakpoint in method " + name + "." + f.name;
    }

    public synchronized String setBreakpointLine(int line) {
        return setCondBreakpointLine(line, 0, 0);
    }

    public synchronized String clearBreakpointLine(int line) {
        clear("l:" + line);
        limits.remove(line);
        return "";
    }

    /** A breakpoint that stops at the limit-th time the line is reached (every time for 0). */
    public synchronized String setCondBreakpointLine(int line, int limit, int unused) {
        if (type == null) return later("l:" + line, () -> setCondBreakpointLine(line, limit, unused));
        List<Location> at;
        try {
            at = type.locationsOfLine(line);
        } catch (AbsentInformationException e) {
            return "No line numbers in " + name;
        }
        if (at.isEmpty()) return "No code at line " + line + " in " + name;
        clear("l:" + line);
        // When limit is positive, breakpoint adds JDI's count filter, so the request fires only on
        // the limit-th hit and then expires; a limit of 3 stops once, at the third pass.
        breakpoints.put("l:" + line, List.of(debugger.breakpoint(at.get(0), limit, false)));
        limits.put(line, limit);
        return "";
    }

    public synchronized int getCondBreakpointLimitCount(int line) {
        Integer n = limits.get(line);
        if (n == null) throw new IllegalArgumentException("No breakpoint at line " + line);
        return n;
    }

    /** pc is (method index << 16) | code index, as RemoteStackFrame.getPC gives it. */
    public void setOneShotBreakpoint(int pc) {
        // Example: pc 0x20005 picks methods().get(2) and code index 5.
        debugger.breakpoint(type.methods().get(pc >>> 16).locationOfCodeIndex(pc & 0xffff), 0, true);
    }

    public synchronized void catchExceptions() {
        if (type == null) {
            later("catch", () -> { catchExceptions(); return ""; });
        } else if (catching == null) {
            catching = debugger.vm.eventRequestManager().createExceptionRequest(type, true, true);
            catching.setSuspendPolicy(EventRequest.SUSPEND_ALL);
            catching.enable();
        }
        debugger.catching.add(this);
    }

    public synchronized void ignoreExceptions() {
        pending.remove("catch");
        if (catching != null) debugger.vm.eventRequestManager().deleteEventRequest(catching);
        catching = null;
        debugger.catching.remove(this);
    }
}
