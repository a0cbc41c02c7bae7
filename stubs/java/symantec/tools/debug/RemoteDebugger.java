/*
 * Stand-in for the vendor's debug API (symantec.tools.debug), written on the JDK's JDI: one
 * debuggee VM. With no host, run() launches the program in a new VM (class path from the system
 * property vedbg.classpath, else this VM's), whose output goes to the callback's console. With a
 * host, the debugger attaches to a VM that listens for a debugger (JDWP) at host:password, and
 * run() starts the program there through its Agent.
 * Expression evaluation needs the IDE's expression compiler, a host part that is not here: those
 * members answer with failure statuses. There is no remote garbage collection (memory sizes 0).
 */
package symantec.tools.debug;

import com.sun.jdi.*;
import com.sun.jdi.connect.*;
import com.sun.jdi.event.*;
import com.sun.jdi.request.*;
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;

public class RemoteDebugger {
    final DebuggerCallback callback;
    final String host;
    VirtualMachine vm;
    Process process;
    ClassLoader probeLoader;
    final Map<String, RemoteClass> classes = new HashMap<>();
    final Map<ThreadReference, RemoteThread> threads = new HashMap<>();
    final List<RemoteClass> catching = new ArrayList<>();
    volatile boolean running, closing, quit;
    final List<Thread> pumps = new ArrayList<>();
    ThreadReference agentThread;

    public RemoteDebugger(String host, String password, DebuggerCallback callback, boolean verbose) throws Exception {
        this.callback = callback;
        this.host = host;
        if (host == null) {
            probeLoader = loader(Arrays.asList(classPath().split(File.pathSeparator)));
        } else {
            AttachingConnector c = null;
            for (AttachingConnector a : Bootstrap.virtualMachineManager().attachingConnectors())
                if (a.name().equals("com.sun.jdi.SocketAttach")) c = a;
            Map<String, Connector.Argument> args = c.defaultArguments();
            args.get("hostname").setValue(host);
            args.get("port").setValue(password);
            args.get("timeout").setValue("20000");
            vm = c.attach(args);
            probeLoader = loader(((PathSearchingVirtualMachine) vm).classPath());
            start();
        }
    }

    /** Looks for classes on the class path before the VM loads them. */
    private static ClassLoader loader(List<String> classPath) throws IOException {
        List<URL> urls = new ArrayList<>();
        for (String p : classPath)
            if (p.length() > 0) urls.add(new File(p).toURI().toURL());
        return new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
    }

    static String classPath() {
        return System.getProperty("vedbg.classpath", System.getProperty("java.class.path"));
    }

    void print(String text) {
        try {
            callback.printToConsole(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    synchronized RemoteThread thread(ThreadReference t) {
        return threads.computeIfAbsent(t, k -> new RemoteThread(this, k));
    }

    synchronized RemoteClass classOf(ReferenceType t) {
        RemoteClass rc = classes.get(t.name());
        // A class kept by name (type null) gets its ReferenceType here, and prepared then replays
        // its pending breakpoints.
        if (rc == null) classes.put(t.name(), rc = new RemoteClass(this, t.name(), t));
        else if (rc.type == null) rc.prepared(t);
        return rc;
    }

    private void watch(String name) {
        ClassPrepareRequest r = vm.eventRequestManager().createClassPrepareRequest();
        r.addClassFilter(name);
        r.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
        r.enable();
    }

    EventRequest breakpoint(Location at, int limit, boolean oneShot) {
        BreakpointRequest r = vm.eventRequestManager().createBreakpointRequest(at);
        if (limit > 0) r.addCountFilter(limit);
        if (oneShot) r.putProperty("oneShot", Boolean.TRUE);
        r.setSuspendPolicy(EventRequest.SUSPEND_ALL);
        r.enable();
        return r;
    }

    synchronized void step(RemoteThread t, int depth) {
        EventRequestManager erm = vm.eventRequestManager();
        // Only one step request exists at a time, and addCountFilter(1) makes it fire once.
        erm.deleteEventRequests(erm.stepRequests());
        StepRequest r = erm.createStepRequest(t.ref(), StepRequest.STEP_LINE, depth);
        for (String p : new String[] { "java.*", "javax.*", "sun.*", "jdk.*", "com.sun.*" })
            r.addClassExclusionFilter(p);
        r.addCountFilter(1);
        r.setSuspendPolicy(EventRequest.SUSPEND_ALL);
        r.enable();
        t.frameIndex = 0;
        cont();
    }

    /** The class if the VM has it, else kept by name till the VM prepares it; null if it is not on the VM's class path. */
    public synchronized RemoteClass findClass(String name) {
        RemoteClass rc = classes.get(name);
        if (rc != null) return rc;
        if (vm != null)
            for (ReferenceType t : vm.classesByName(name))
                if (t.isPrepared()) return classOf(t);
        Class<?> probe;
        try {
            probe = Class.forName(name, false, probeLoader);
        } catch (Throwable e) {
            return null;
        }
        classes.put(name, rc = new RemoteClass(this, name, null));
        rc.probe = probe;
        if (vm != null) watch(name);
        return rc;
    }

    public synchronized RemoteClass[] listClasses() {
        if (vm != null)
            for (ReferenceType t : vm.allClasses())
                if (t.isPrepared()) classOf(t);
        return classes.values().toArray(new RemoteClass[0]);
    }

    public RemoteThreadGroup run(int argc, String[] argv) throws Exception {
        if (host != null) return "symantec.tools.debug.EmptyApp".equals(argv[0]) ? mainGroup() : agentRun(argc, argv);
        StringBuilder main = new StringBuilder();
        for (int i = 0; i < argc; i++) main.append(i > 0 ? " " : "").append(argv[i]);
        LaunchingConnector c = Bootstrap.virtualMachineManager().defaultConnector();
        Map<String, Connector.Argument> args = c.defaultArguments();
        args.get("main").setValue(main.toString());
        args.get("options").setValue("-cp " + classPath());
        // The launched VM starts suspended, so the watches set below are in place before any class
        // is prepared; start() resumes it.
        args.get("suspend").setValue("true");
        vm = c.launch(args);
        process = vm.process();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroyForcibly));
        pump(process.getInputStream());
        pump(process.getErrorStream());
        synchronized (this) {
            for (RemoteClass rc : classes.values())
                if (rc.type == null) watch(rc.name);
        }
        return start();
    }

    /** Starts the event thread and lets the VM run; answers the main thread's group. */
    RemoteThreadGroup start() {
        EventRequestManager erm = vm.eventRequestManager();
        ThreadDeathRequest td = erm.createThreadDeathRequest();
        td.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
        td.enable();
        Thread events = new Thread(this::events, "debug events");
        events.setDaemon(true);
        events.start();
        RemoteThreadGroup group = mainGroup();
        if (host == null) cont();
        else running = true;
        return group;
    }

    private RemoteThreadGroup mainGroup() {
        ThreadGroupReference group = vm.topLevelThreadGroups().get(0);
        for (ThreadReference t : vm.allThreads())
            if (t.name().equals("main")) group = t.threadGroup();
        return new RemoteThreadGroup(this, group);
    }

    /** Starts the program in an attached VM through its Agent: stops the agent's thread in poll, has it call begin. */
    private RemoteThreadGroup agentRun(int argc, String[] argv) throws Exception {
        List<ReferenceType> found = vm.classesByName("symantec.tools.debug.Agent");
        if (found.isEmpty()) return null;
        ClassType agent = (ClassType) found.get(0);
        EventRequestManager erm = vm.eventRequestManager();
        BreakpointRequest r = erm.createBreakpointRequest(agent.methodsByName("poll").get(0).location());
        r.putProperty("agent", Boolean.TRUE);
        r.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
        ThreadReference t;
        synchronized (this) {
            agentThread = null;
            r.enable();
            // Waits up to 30 seconds for the event thread to see the agent's thread stop in poll
            // and fill agentThread.
            for (int i = 0; i < 30 && agentThread == null; i++) wait(1000);
            erm.deleteEventRequest(r);
            t = agentThread;
        }
        if (t == null) return null;
        ArrayReference args = ((ArrayType) vm.classesByName("java.lang.String[]").get(0)).newInstance(argc);
        // disableCollection keeps the mirrored array from being collected before begin receives
        // it.
        args.disableCollection();
        for (int i = 0; i < argc; i++) args.setValue(i, vm.mirrorOf(argv[i]));
        // INVOKE_SINGLE_THREADED runs begin with only the agent's thread resumed; the thread is
        // suspended again afterwards, hence the resume below.
        Value group = agent.invokeMethod(t, agent.methodsByName("begin").get(0), List.of(args), ClassType.INVOKE_SINGLE_THREADED);
        t.resume();
        return new RemoteThreadGroup(this, (ThreadGroupReference) group);
    }

    private void pump(InputStream in) {
        Thread t = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in))) {
                for (String line; (line = r.readLine()) != null; ) print(line + "\n");
            } catch (IOException e) {
            }
        }, "debuggee output");
        t.setDaemon(true);
        pumps.add(t);
        t.start();
    }

    private void events() {
        EventQueue queue = vm.eventQueue();
        try {
            for (;;) {
                EventSet set = queue.remove();
                RemoteThread stop = null;
                String exception = null;
                boolean breakpoint = false, resume = true;
                for (Event e : set) {
                    if (e instanceof ClassPrepareEvent) {
                        classOf(((ClassPrepareEvent) e).referenceType());
                    } else if (e instanceof ThreadDeathEvent) {
                        callback.threadDeathEvent(thread(((ThreadDeathEvent) e).thread()));
                    } else if (e instanceof BreakpointEvent && e.request().getProperty("agent") != null) {
                        synchronized (this) {
                            if (agentThread == null) {
                                agentThread = ((BreakpointEvent) e).thread();
                                // The agent's thread stays suspended so that agentRun can invoke
                                // begin in it.
                                resume = false;
                                notifyAll();
                            }
                        }
                    } else if (e instanceof BreakpointEvent) {
                        stop = thread(((BreakpointEvent) e).thread());
                        breakpoint = true;
                        if (e.request().getProperty("oneShot") != null) vm.eventRequestManager().deleteEventRequest(e.request());
                    } else if (e instanceof StepEvent) {
                        stop = thread(((StepEvent) e).thread());
                    } else if (e instanceof ExceptionEvent) {
                        stop = thread(((ExceptionEvent) e).thread());
                        exception = ((ExceptionEvent) e).exception().referenceType().name();
                    } else if (e instanceof VMStartEvent) {
                        // A launched VM stays suspended at its start event until start() calls
                        // cont.
                        resume = false;
                    } else if (e instanceof VMDeathEvent || e instanceof VMDisconnectEvent) {
                        quit();
                        return;
                    }
                }
                if (stop != null) {
                    running = false;
                    vm.eventRequestManager().deleteEventRequests(vm.eventRequestManager().stepRequests());
                    stop.frameIndex = 0;
                    if (exception != null) callback.exceptionEvent(stop, exception);
                    else if (breakpoint) callback.breakpointEvent(stop);
                    else callback.stepEvent(stop);
                } else if (resume) {
                    // Event sets that stop no thread, such as class prepare, are resumed so the
                    // program goes on; a stop leaves the VM suspended until cont or step.
                    set.resume();
                }
            }
        } catch (VMDisconnectedException | InterruptedException e) {
            quit();
        } catch (Exception e) {
            e.printStackTrace();
            quit();
        }
    }

    private void quit() {
        // quit can be reached from several paths; the flag makes it report quitEvent at most once
        // (never while closing), after waiting up to 3 seconds per output pump so the console gets
        // the last lines.
        if (quit) return;
        quit = true;
        for (Thread t : pumps) {
            try {
                t.join(3000);
            } catch (InterruptedException e) {
            }
        }
        try {
            if (!closing) callback.quitEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cont() {
        running = true;
        vm.resume();
    }

    /** Stops the whole VM and reports its main thread (else the first thread) as at a breakpoint. */
    public void debugBreak() throws Exception {
        if (vm == null || !running) return;
        vm.suspend();
        running = false;
        vm.eventRequestManager().deleteEventRequests(vm.eventRequestManager().stepRequests());
        ThreadReference pick = null;
        for (ThreadReference t : vm.allThreads())
            if (pick == null || t.name().equals("main")) pick = t;
        callback.breakpointEvent(thread(pick));
    }

    public RemoteThreadGroup[] listThreadGroups(RemoteThreadGroup group) {
        if (vm == null) return new RemoteThreadGroup[0];
        List<ThreadGroupReference> list = group == null ? vm.topLevelThreadGroups()
            : ((ThreadGroupReference) group.value).threadGroups();
        RemoteThreadGroup[] a = new RemoteThreadGroup[list.size()];
        for (int i = 0; i < a.length; i++) a[i] = new RemoteThreadGroup(this, list.get(i));
        return a;
    }

    public synchronized RemoteClass[] getExceptionCatchClassList() {
        return catching.toArray(new RemoteClass[0]);
    }

    /** Replaces the class's method bodies with those of the new class file. */
    public int reloadMethod(String className, String sig, String method, byte[] classFile) {
        List<ReferenceType> found = vm == null ? List.of() : vm.classesByName(className);
        // Status codes: 4 class not loaded, 3 method not found, 12 redefinition unsupported by the
        // VM, 1 linkage error, 0 success.
        if (found.isEmpty()) return 4;
        if (method != null && found.get(0).methodsByName(method).isEmpty()) return 3;
        try {
            vm.redefineClasses(Map.of(found.get(0), classFile));
            return 0;
        } catch (UnsupportedOperationException e) {
            return 12;
        } catch (LinkageError e) {
            return 1;
        }
    }

    public SymDbgLoadExpr loadExpressionClass(byte[] classFile) {
        SymDbgLoadExpr r = new SymDbgLoadExpr();
        r.status = 2;
        return r;
    }

    public SymDbgExprResult evaluateExpression(RemoteThread t, int pc) {
        SymDbgExprResult r = new SymDbgExprResult();
        r.status = 2;
        r.result = "expression evaluation is not available";
        return r;
    }

    public SymDbgExprFindContext getExpressionContextLines(int pc) {
        SymDbgExprFindContext r = new SymDbgExprFindContext();
        r.status = 1;
        return r;
    }

    public void close() {
        closing = true;
        try {
            // A VM this debugger launched is ended; an attached one is only disconnected.
            if (process != null) vm.exit(0);
            else if (vm != null) vm.dispose();
        } catch (Exception e) {
        }
    }

    public int getProcessId() {
        return process == null ? 0 : (int) process.pid();
    }

    public int getProcessHandle() {
        return getProcessId();
    }

    public int totalMemory() {
        return 0;
    }

    public int freeMemory() {
        return 0;
    }

    public void gc(RemoteObject[] keep) {
    }

    public void closeDebugSocket() {
    }
}
