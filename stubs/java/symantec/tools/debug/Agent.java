/*
 * Stand-in for the vendor's debug API (symantec.tools.debug): the debuggee side of a VM that a
 * remote debugger reaches. agentPassword is the port this VM listens on for a debugger (the
 * system property vedbg.agent.password, matching the JDWP agent's address).
 */
package symantec.tools.debug;

public class Agent {
    public static Object runBegunLock = new Object();
    public static boolean runBegun;
    public static String agentPassword = System.getProperty("vedbg.agent.password");
}
