/*
 * Stand-in for the vendor's debug API (symantec.tools.debug): the debuggee side of a VM that a
 * remote debugger reaches. agentPassword is the port on which this VM's debug agent (JDWP, started
 * with -agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=127.0.0.1:<port>) waits for a
 * debugger, given as the system property vedbg.agent.password. Until a program runs, a daemon
 * thread calls poll(); the debugger stops it there and has it call begin() to start the program.
 */
package symantec.tools.debug;

import java.util.Arrays;

public class Agent {
    public static Object runBegunLock = new Object();
    public static boolean runBegun;
    public static String agentPassword = System.getProperty("vedbg.agent.password");

    static {
        Thread t = new Thread("debug agent") {
            public void run() {
                while (!runBegun) {
                    poll();
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /** Does nothing: the debugger stops here to start a program. */
    static void poll() {
    }

    /** Starts argv[0]'s main with the other arguments in a thread group of its own; answers the group. */
    static ThreadGroup begin(final String[] argv) {
        ThreadGroup group = new ThreadGroup(argv[0]);
        Thread main = new Thread(group, argv[0]) {
            public void run() {
                try {
                    Class.forName(argv[0]).getMethod("main", String[].class)
                        .invoke(null, (Object) Arrays.copyOfRange(argv, 1, argv.length));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // the program keeps the VM alive, unlike the agent's thread that starts it
        main.setDaemon(false);
        main.start();
        synchronized (runBegunLock) {
            runBegun = true;
            runBegunLock.notifyAll();
        }
        return group;
    }
}
