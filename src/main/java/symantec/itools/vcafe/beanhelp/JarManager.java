/*
 * Reads jar archives into memory, hands each entry's bytes to a SimpleClassLoader, and caches the
 * result per path so that later requests can be replayed without rereading the file. loadJar sorts
 * entries by sniffed content type into class definitions, serialized objects, a manifest or plain
 * resources, then stores a LoadedJar in the static htLoadedJars table. previouslyLoaded compares
 * that cached timestamp with the file on disk, and mergeInJars uses it to choose between
 * mergeInJar, which replays the cache, and loadJar. The lookup methods search the same cached
 * class lists, and all state is static and shared through the single instance.
 */
package symantec.itools.vcafe.beanhelp;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class JarManager {
	private static JarManager instance = new JarManager();
	/**
	 * Maps each jar path, exactly as it was passed to loadJar, to its LoadedJar; an entry lives
	 * until deleteLoadedJar removes it or a reload of the same path replaces it.
	 */
	private static Hashtable htLoadedJars = new Hashtable();
	/**
	 * Entry-name prefixes that loadJar skips entirely; matching is a plain startsWith on the
	 * slash-separated entry path.
	 */
	private static String[] ignoreClasses = {"symantec/itools/beans"};
	private static final boolean bDebug = false;
	private static final boolean bDebug1 = false;
	private JarManager() {
	}
	public static JarManager getJarManager() {
		return instance;
	}
        public static String[] getIgnoreClasses(){
            return ignoreClasses;
        }
        public static void setIgnoreClasses(String[] arrClasses){
            // A null list becomes empty, so ignoreEntry can still loop over it and then skips
            // nothing.
            if (arrClasses == null) arrClasses = new String[0];
            ignoreClasses = arrClasses;
        }
	public LoadedJar loadJar(String sJarFile, SimpleClassLoader cl) {
		ZipInputStream zin = null;  
		Manifest mf = null;
		Vector vClassList = new Vector();
		Vector vSerialList = new Vector();
		Hashtable htByteCodes = new Hashtable();
		Hashtable htResources = new Hashtable();
		Hashtable htMimes = new Hashtable();
		long lastModified = 0l;
		try {
			String name = "";
			    FileInputStream in = null;
				in = new FileInputStream(sJarFile);
				BufferedInputStream bin = new BufferedInputStream(in);
				// The timestamp is taken when the file is opened; previouslyLoaded later compares
				// it with the file's current time.
				lastModified = (new File(sJarFile)).lastModified();
			        zin = new ZipInputStream (bin);
			String mime = null;
			ZipEntry ze = null;
			int nCount = 0;
			// One buffer is reused for every entry; each read returns -1 at the end of the current
			// entry, not at the end of the archive.
			byte[] buffer = new byte[32768];
			while ((ze = zin.getNextEntry()) != null) {
			    mime = null;
				name = ze.getName();
			    if (! ignoreEntry(name)){
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					nCount = zin.read(buffer, 0, 32768);
					while (nCount != -1) {
						bos.write(buffer, 0, nCount);
						nCount = zin.read(buffer, 0, 32768);
					}
					byte[] data = bos.toByteArray();

					// guess the mime type
	if (Manifest.isManifestName(name)) mime = "manifest/manifest";
					if (mime == null) {
						InputStream is = new ByteArrayInputStream(data);
						// Sniffs the entry's leading bytes, so the type comes from the content
						// rather than from the file extension.
						mime = URLConnection.guessContentTypeFromStream(is);
						is.close();						
					}

					// Content that is not recognised gets this type and is stored as a plain
					// resource.
					if (mime == null) mime = "input-stream/input-stream";
					
					if ((mime).startsWith("application/java-vm")) {
						// Drops the last six characters, the length of ".class", and turns slashes
						// into dots, so "com/x/Foo.class" becomes "com.x.Foo".
						String className = name.substring(0, name.length()-6);
						className = className.replace('/', '.');
						htByteCodes.put(className, data);
						cl.setDefinition(className, data);
						vClassList.addElement(className);
						cl.putLocalResource(name, data, mime);
						htResources.put(name, data);
						htMimes.put(name, mime);
					} else if (mime.startsWith("application/x-java-serialized-object")) {
						// Drops a four-character ".ser" suffix the same way, so "a/b/Bean.ser"
						// becomes "a.b.Bean"; only the serial list and the resources record it.
						String className = name.substring(0, name.length()-4);
						className = className.replace('/', '.');
						vSerialList.addElement(className);
						cl.putLocalResource(name, data, mime);
						htResources.put(name, data);
						htMimes.put(name, mime);
					} else if (mime.equals("manifest/manifest")) {
						// The manifest is parsed but is neither given to the loader nor kept among
						// the resources.
						mf = new Manifest(data);
					} else {
						cl.putLocalResource(name, data, mime);
						htResources.put(name, data);
						htMimes.put(name, mime);
					}
			    }
			}
		} catch (IOException ioe) {
			System.err.println("IOException loading archive: " + ioe);
			ioe.printStackTrace();
			return null;
		} catch (Throwable th) {
			System.err.println("Caught " + th + " in loadJar()");
			th.printStackTrace();
			return null;
		} finally {
			if (zin != null) {
			    try {
					zin.close();
			    } catch (Exception exe) {
			    }
			} else {
			    // Returning from finally discards any pending throwable, and the jar is neither
			    // built nor cached when the file could not be opened, nor after a failure mid-read.
			    return null;
			}
		}
		LoadedJar ljRet = new LoadedJar(lastModified,	htByteCodes, 
								htResources, htMimes, mf, vClassList, vSerialList);
		
		htLoadedJars.put(sJarFile, ljRet);
		return ljRet;
	}
	private boolean ignoreEntry(String str){
		boolean ignore = false;
		// Setting i to the array length ends the loop at the first matching prefix; for example
		// "symantec/itools/beans/X.class" is ignored.
		for (int i = 0; i < ignoreClasses.length; i++){
			if (str.startsWith(ignoreClasses[i])){
				ignore = true;
				i = ignoreClasses.length;
			}
		}
		return ignore;
	}
	public boolean deleteLoadedJar(String sJarFile) {
		// Drops only the cache entry; this method does not touch definitions already handed to a
		// class loader.
		LoadedJar ljRet = (LoadedJar)htLoadedJars.remove(sJarFile);
		if (ljRet == null) {
			return false;
		}
		return true;
	}
	public int mergeInJars(Hashtable htJarList, SimpleClassLoader cl) {
		String sJarFile = "";
		int ret = 0;
		// Iterates the table's values, not its keys, as jar paths, and counts the jars that were
		// replayed or loaded successfully.
		for (Enumeration enumJars = htJarList.elements(); enumJars.hasMoreElements(); ) {
			sJarFile = (String)enumJars.nextElement();
			if (previouslyLoaded(sJarFile)) {
				if (mergeInJar(sJarFile, cl) != null) {
					ret++;
				}
			} else {
				if (loadJar(sJarFile, cl) != null) {
					ret++;
				}
			}
		}
		return ret;
	}
	public LoadedJar mergeInJar(String sJarFile, SimpleClassLoader cl) {
		// Returns null for a path that was never cached; otherwise pushes the cached class bytes
		// and resources into cl without reading the file.
		LoadedJar ljRet = (LoadedJar)htLoadedJars.get(sJarFile);
		if (ljRet == null) {
			return ljRet;
	    }
		Hashtable htByteCodes = ljRet.getByteCodes();
		String className;
		for (Enumeration enumKeys  = htByteCodes.keys(); enumKeys.hasMoreElements(); ) {
			className = (String)enumKeys.nextElement();
			cl.setDefinition(className, (byte[])htByteCodes.get(className));
		}
		Hashtable htResources = ljRet.getResources();
		Hashtable htMimes = ljRet.getMimes();
		String name;
		for (Enumeration enumKeys  = htResources.keys(); enumKeys.hasMoreElements(); ) {
			name = (String)enumKeys.nextElement();
			// Mime types are keyed by the same entry path as the resource bytes.
			String type = (String)htMimes.get(name);
			cl.putLocalResource(name, (byte[])htResources.get(name), type);
		}
		return ljRet;
	}
	public boolean previouslyLoaded(String sJarFile) {
		boolean bRet = false;
		if (htLoadedJars.containsKey(sJarFile)) {
			LoadedJar ljRet = (LoadedJar)htLoadedJars.get(sJarFile);
			File fileTmp = new File(sJarFile);
			long lTmp = 0l;
			if (fileTmp != null) {
				// File.lastModified returns 0 for a missing file, so a cached jar whose file has
				// vanished still counts as loaded.
				lTmp = fileTmp.lastModified();
			    // An unchanged or older file keeps the cache valid; a newer one makes mergeInJars
			    // call loadJar again.
			    if (ljRet.getLastModified() >= lTmp) {
			    	bRet = true;
			    }
			}
		}
		return bRet;
	}
	
	public String isClassInAnyJar(String sClassName) {
		// Returns the path of the first cached jar listing the class; Hashtable order is
		// unspecified, so when several jars list it the chosen one is not fixed.
		for (Enumeration jarEnum = htLoadedJars.keys(); jarEnum.hasMoreElements(); ) {
			String sJarName = (String)jarEnum.nextElement();
			LoadedJar ljRet = (LoadedJar)htLoadedJars.get(sJarName);
			Vector vClassList = ljRet.getClassList();
			for (Enumeration classenum = vClassList.elements(); classenum.hasMoreElements(); ) {
				String sTmp = (String)classenum.nextElement();
				if (sClassName.equals(sTmp)) {
					return sJarName;
				}
			}
		}
		return null;
	}
	public boolean isClassFromJar(String sClassName, String sJarName) {
		// The jar must already be cached; an unknown path gives null here and a
		// NullPointerException on the next line.
		LoadedJar ljRet = (LoadedJar)htLoadedJars.get(sJarName);
		Vector vClassList = ljRet.getClassList();
		for (Enumeration classenum = vClassList.elements(); classenum.hasMoreElements(); ) {
			String sTmp = (String)classenum.nextElement();
			if (sClassName.equals(sTmp)) {
				return true;
			}
		}
		return false;
	}
	
	public void clearStaticInfo(String jarfile) {
		LoadedJar jartmp = (LoadedJar)htLoadedJars.get(jarfile);
		// A jar that is not cached is ignored without any message.
		if (jartmp != null) {
			ConvertToVPO.clearClassList(jartmp.getClassList());
		}
	}
	private static void Debug(String strDebugMe) {
		if (bDebug) {
			System.out.println("JarManager: " + strDebugMe);
		}
	}
}
