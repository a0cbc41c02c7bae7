/*
 * Holds what loadJar read from one archive: its timestamp, class bytes by dotted name, resource
 * bytes and mime types by entry path, the manifest, and class and serialized-object name lists.
 */
package symantec.itools.vcafe.beanhelp;

import java.util.Hashtable;
import java.util.Vector;

public class LoadedJar {
	private long lLastModified;
	/**
	 * Null when the archive had no manifest entry.
	 */
	private Manifest mf;
	private Hashtable htByteCodes, htResources, htMimes;
	private Vector vClassList, vSerialList;
	/**
	 * Tables are stored by reference and the getters return them as they are, so a caller's
	 * changes show up in the cache.
	 */
	public LoadedJar(long lMod, Hashtable htByteCodesIn, Hashtable htResourcesIn, Hashtable htMimesIn, Manifest mfIn, Vector vClassListIn, Vector vSerialListIn) {
		lLastModified = lMod;
		mf = mfIn;
		htMimes = htMimesIn;
		htByteCodes = htByteCodesIn;
		htResources = htResourcesIn;
		vClassList = vClassListIn;
		vSerialList = vSerialListIn;
	}
	public long getLastModified() {
		return lLastModified;
	}
	public Hashtable getByteCodes() {
		return htByteCodes;
	}
	public Hashtable getResources() {
		return htResources;
	}
	public Hashtable getMimes() {
		return htMimes;
	}
	public Vector getClassList() {
		return vClassList;
	}
        public Manifest getManifest(){
            return mf;
        }
	public Vector getSerialList() {
		return vSerialList;
	}
}
