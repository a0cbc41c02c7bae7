package symantec.tools.vedbg.debug;

/**
 * Implements support for remote debugging applications. Prints the local
 * host address and then blocks while waiting for the remote host to start.
 *
 * This class implements the IP address resolution in an ad-hoc manner, since there
 * is no need to provide a very generic implementation in it.
 *
 * There is no mechanism to stop the application except by pressing
 * Ctrl+C at the command prompt.
 */
public class RemoteDebug {
	/**
	 * Main routine.
	 */
	public static void main(String args[]) {
		// Stays null if the local address lookup throws, which selects the abort branch.
		String s;
		try {
			s = java.net.InetAddress.getLocalHost().toString();
		} catch (Exception e) {
			s = null;
		}
		if (s != null) {
			// Strip the host name part of "name/address".
			int iSep = s.indexOf('/');
			// Without a '/', the whole string is printed unchanged.
			if (iSep >= 0) {
				s = s.substring(iSep + 1);
			}
			System.out.println("Host address=" + s);
		} else {
			System.out.println("Host address could not be determined, aborting...");
			System.exit(1);
		}
		
		System.out.println("\nWaiting for remote host (press Ctrl+C to exit)...\n");
		// runBegun is tested under the same lock, so a start that happened before this point skips
		// the wait. There is a single wait and no loop; an early wakeup or an interrupt simply
		// returns from main.
		synchronized (symantec.tools.debug.Agent.runBegunLock) {
			if (!symantec.tools.debug.Agent.runBegun) {
				try {
					symantec.tools.debug.Agent.runBegunLock.wait();
				} catch (Exception e) {
				}
			}
		}
	}
}
