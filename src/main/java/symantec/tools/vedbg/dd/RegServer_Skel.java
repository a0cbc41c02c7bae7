/*
 * Receives calls on the server side of RMI: dispatch checks the interface hash, reads the
 * arguments from the call stream, runs the matching RegServer method and writes its result back.
 * The operation number picks the method by its position in the operations table, which the stub
 * must list in the same order.
 */
package symantec.tools.vedbg.dd;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RegServer_Skel implements Skeleton {

		/**
		 * Positions 0, 1 and 2 are the operation numbers handled in dispatch and sent by the stub;
		 * reordering breaks calls.
		 */
		private static Operation[] operations = {
			new Operation("void AddServer(java.lang.String, java.lang.String)"),
			new Operation("java.lang.String GetServerList()[]"),
			new Operation("void RemoveServer(java.lang.String, java.lang.String)")
		};
		private static final long interfaceHash = -8838480242736809191L;
		public Operation[] getOperations() {
			return operations;
		}

		public void dispatch(Remote remote, RemoteCall remotecall, int opnum, long hash)
			throws RemoteException, Exception {
			// A call from a stub with a different interface hash is refused before anything is
			// read.
			if (hash != interfaceHash)
				throw new SkeletonMismatchException("Hash mismatch");
			RegServer regserver = (RegServer) remote;
			switch (opnum) {
			case 0:
				String addHost;
				String addPassword;
				try {
					ObjectInput objectinput = remotecall.getInputStream();
					addHost = (String) objectinput.readObject();
					addPassword = (String) objectinput.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("Error unmarshaling arguments", e);
				} finally {
					// The input stream is released in finally, before the method runs, so it is
					// freed even when unmarshaling fails.
					remotecall.releaseInputStream();
				}
				regserver.AddServer(addHost, addPassword);
				try {
					// Opening the result stream with true reports a normal return, even though
					// AddServer has no value to send.
					remotecall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("Error marshaling return", e);
				}
				break;

			case 1:
				// GetServerList takes no arguments, so the input is released at once.
				remotecall.releaseInputStream();
				String servers[] = regserver.GetServerList();
				try {
					remotecall.getResultStream(true).writeObject(servers);
				} catch (IOException e) {
					throw new MarshalException("Error marshaling return", e);
				}
				break;

			case 2:
				String removeHost;
				String removePassword;
				try {
					ObjectInput objectinput = remotecall.getInputStream();
					removeHost = (String) objectinput.readObject();
					removePassword = (String) objectinput.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("Error unmarshaling arguments", e);
				} finally {
					remotecall.releaseInputStream();
				}
				regserver.RemoveServer(removeHost, removePassword);
				try {
					remotecall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("Error marshaling return", e);
				}
				break;

			default:
				throw new RemoteException("Method number out of range");
			}
		}
	}
