/*
 * Remote contract for the registration list: add or remove a host address with its password, and
 * fetch every registered entry.
 */
package symantec.tools.vedbg.dd;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RegServerI extends Remote
	{
	public abstract void AddServer(String sHostAddress, String password) throws RemoteException;
	public abstract void RemoveServer(String sHostAddress, String password) throws RemoteException;
	public abstract String[] GetServerList() throws RemoteException;
	}
