/*
 * Starts a debug agent host: it finds the local address, waits until the registration server is
 * bound under its name on the given host, registers this address with Agent.agentPassword, then
 * runs the named main class in this JVM. Registration failure is printed but does not stop the
 * launch.
 */
package symantec.tools.vedbg.dd;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.UnknownHostException;

import symantec.tools.debug.Agent;

public class Server
	{
	public static void main(String args[])
		{
		System.out.println("Symantec Distributed Debugging Agent Server, 0.00.000\n" +
			"Copyright (C) 1997 Symantec Corporation.  All Rights Reserved.\n");
		if (args.length != 2)
			{
			System.err.println("usage: server [-v] debug_registration_host main_class");
			System.exit(1);
			}

		String sHostname = null;

		try
			{
			sHostname = InetAddress.getLocalHost().toString();
			}
		catch (Exception e)
			{
			// failed to retrieve name from JVM
			sHostname = null;
			}

		if (sHostname != null)
			{
			// Keeps only the text after the slash of "name/address", i.e. the address.
			int pos = sHostname.indexOf('/');
			if (pos >= 0)
				sHostname = sHostname.substring(pos + 1);
			}
		else
			{
			System.out.println("Local host address could not be determined, aborting...");
			System.exit(1);
			}

		String sUrl = "//" + args[0] + "/symantec_dd_dbregserver_server";
		boolean bConnected = false;

		System.out.print("Contacting debug registration server \"" + args[0] + "\"...");

		RegServerI obj = null;
		// NotBoundException means the host answered but nothing is bound yet, so it retries at
		// once, printing a dot each try.
		while (!bConnected)
			{
			try
				{
				obj = (RegServerI)Naming.lookup(sUrl);
				System.out.println("connected");
				bConnected = true;
				}
			catch (UnknownHostException e)
				{
				System.out.println("\nRegistration host server not found, aborting.");
				System.exit(2);
				}
			catch (NotBoundException e)
				{
				System.out.print(".");
				}
			catch (Exception e)
				{
				System.out.println("Server exception:");
				e.printStackTrace();
				System.exit(3);
				}
			}

		try
			{
			System.out.println("Registering host \"" + sHostname + "/" + Agent.agentPassword + "\" with " +
				"debug registration server...");
			obj.AddServer(sHostname, Agent.agentPassword);
			}
		catch (Exception e)
			{
			System.out.println("Server: exception occurred");
			e.printStackTrace();
			}

		try
			{
			System.out.println("Executing main class \"" + args[1] + "\"...\n");

			// obtain a Class object of the server host application; or more
			// precisely, that application's main's parameter list
			Class targetDef = new String[1].getClass();

			// obtain Method object for main within the target class
			Method targetMethod = Class.forName(args[1]).
				getMethod("main", new Class[] { targetDef } );

			// invoke the server host application
			targetMethod.invoke(null, new Object[] { new String[0] } );
			}
		catch (Exception e)
			{
			System.out.println("Server: exception occurred");
			e.printStackTrace();
			}
		}
	}
