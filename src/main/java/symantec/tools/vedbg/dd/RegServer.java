/*
 * Keeps a shared list of debug agent hosts, each stored as one "address/password" string, and
 * serves it over RMI. Constructing a RegServer exports it and binds it in the local registry;
 * remote callers then add, remove and list entries, and main only builds the server and prints the
 * local address.
 */
package symantec.tools.vedbg.dd;

import java.net.InetAddress;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;

public class RegServer extends UnicastRemoteObject implements RegServerI
	{
	/**
	 * Key and value are the same string, so a repeated add leaves one entry; Hashtable locks each
	 * call, since RMI may run remote calls on several threads.
	 */
	Hashtable serverHash = new Hashtable();

	public RegServer() throws RemoteException
		{
		// The superclass constructor has already exported this object; rebind replaces any earlier
		// binding, and any failure ends the whole JVM.
		try
			{
			// register server's name
			Naming.rebind("symantec_dd_dbregserver_server", this);
			}
		catch (Exception e)
			{
			System.err.println("\nRegServer: startup exception occurred");
			e.printStackTrace();
			System.exit(1);
			}
		}

	public void AddServer(String sHostAddress, String sAgentPassword)
	throws RemoteException
		{
		String sid = sHostAddress + "/" + sAgentPassword;
		System.out.println("+ " + sid);
		serverHash.put(sid, sid);
		}

	public void RemoveServer(String sHostAddress, String sAgentPassword)
	throws RemoteException
		{
		String sid = sHostAddress + "/" + sAgentPassword;
		System.out.println("- " + sid);
		serverHash.remove(sid);
		}

	public String[] GetServerList()
	throws RemoteException
		{
		// A copy, so servers added or removed meanwhile do not cut the list short.
		Hashtable list = (Hashtable)serverHash.clone();
		String servers[] = new String[list.size()];
		// Values equal keys, so each entry comes out once, in hash order; an empty table yields a
		// zero-length array.
		Enumeration eKeys = list.elements();
		for (int i = 0; i < servers.length; i++)
			servers[i] = (String)eKeys.nextElement();
		return servers;
		}

	public static void main(String args[])
		{
		String sName = null;
		String sHostAddress = null;

		System.out.println("Symantec Distributed Debugging Agent Registration Server, 0.00.000\n" +
			"Copyright (C) 1997 Symantec Corporation.  All Rights Reserved.\n");
		System.out.print("Initializing...");
		try
			{
			new RegServer();
			System.out.println("done");
			}
		catch (Exception e)
			{
			System.err.println("RegServer: exception occurred");
			e.printStackTrace();
			System.exit(1);
			}

		try
			{
			// toString gives "name/address", so the text after the slash is the address.
			sName = InetAddress.getLocalHost().toString();
			}
		catch (Exception e)
			{
			// failed to retrieve name from JVM
			sName = null;
			}

		if (sName != null)
			{
			int pos = sName.indexOf('/');
			if (pos >= 0)
				sHostAddress = sName.substring(pos + 1);
			else
				sHostAddress = sName;
			}
		else
			{
			System.out.println("Server address could not be determined, aborting...");
			System.exit(1);
			}

		System.out.println("Registration server host address: " + sHostAddress + "\n");

		}
	}
