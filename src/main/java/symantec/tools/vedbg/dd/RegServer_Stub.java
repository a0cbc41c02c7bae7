/*
 * Acts as the client-side proxy for RegServer: each method opens a call through the remote
 * reference with its operation number and the interface hash, writes its arguments, invokes the
 * call and, for GetServerList, reads the returned array. Server uses it through RegServerI after a
 * registry lookup.
 */
package symantec.tools.vedbg.dd;

import java.io.IOException;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RegServer_Stub extends RemoteStub
		implements RegServerI, Remote {

		/**
		 * Must match the skeleton's table entry for entry, since only the position is sent.
		 */
		private static Operation[] operations = {
			new Operation("void AddServer(java.lang.String, java.lang.String)"),
			new Operation("java.lang.String GetServerList()[]"),
			new Operation("void RemoveServer(java.lang.String, java.lang.String)")
		};
		private static final long interfaceHash = -8838480242736809191L;

		public RegServer_Stub() {
		}

		/**
		 * The RMI runtime supplies the reference that carries every call.
		 */
		public RegServer_Stub(RemoteRef remoteref) {
			super(remoteref);
		}
		public void AddServer (String hostAddress, String password)throws java.rmi.RemoteException{
			RemoteCall remotecall = ref.newCall(this, operations, 0, interfaceHash);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(hostAddress);
				objectoutput.writeObject(password);
			} catch (IOException ioexception) {
				throw new MarshalException("Error marshaling arguments", ioexception);
			}

			try {
				// invoke sends the call and waits for the reply; a RemoteException passes through
				// unchanged, any other exception arrives wrapped.
				ref.invoke(remotecall);
			} catch (RemoteException ex) {
				throw ex;
			} catch (Exception e) {
				throw new UnexpectedException("Unexpected exception", e);

			}
			// done frees the call and is reached only when invoke succeeded.
			ref.done(remotecall);
		}

		public String[] GetServerList ()throws java.rmi.RemoteException{
			RemoteCall remotecall = ref.newCall(this, operations, 1, interfaceHash);

			try {
				ref.invoke(remotecall);
			} catch (RemoteException ex) {
				throw ex;
			} catch (Exception e) {
				throw new UnexpectedException("Unexpected exception", e);

			}
			String result[];
			try {
				java.io.ObjectInput objectinput = remotecall.getInputStream();
				result = (String[]) objectinput.readObject();
			} catch (IOException ioexception) {
				throw new UnmarshalException("Error unmarshaling return", ioexception);
			} catch (ClassNotFoundException classnotfoundexception) {
				throw new UnmarshalException("Return value class not found", classnotfoundexception);
			} catch (Exception e) {
				throw new UnexpectedException("Unexpected exception", e);
			}finally {
				// done runs in finally, so the call is freed even when reading the result fails.
				ref.done(remotecall);
			}
			return result;
		}

		public void RemoveServer (String hostAddress, String password)throws java.rmi.RemoteException{
			RemoteCall remotecall = ref.newCall(this, operations, 2, interfaceHash);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(hostAddress);
				objectoutput.writeObject(password);
			} catch (IOException ioexception) {
				throw new MarshalException("Error marshaling arguments", ioexception);
			}

			try {
				ref.invoke(remotecall);
			} catch (RemoteException ex) {
				throw ex;
			} catch (Exception e) {
				throw new UnexpectedException("Unexpected exception", e);

			}
			ref.done(remotecall);
		}

	}
