/*
 * Reads the entries of one .zip or .jar file into a Hashtable of CompressedFileInfo keyed by entry
 * path. Failures to open or read are reported through the JarViewer given at construction. Callers
 * build it, call LoadFileInfo, then read getList and GetNumberOfFiles. infoList is never cleared,
 * so a second load adds or overwrites keys while the count restarts at zero.
 */
package symantec.itools.vcafe.jarviewer;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class CompressedFileList {
	
	File theFile;
	Hashtable infoList = new Hashtable();
	public int fNumberOfFiles;
	private JarViewer m_viewer;

	public int GetNumberOfFiles() {
		return fNumberOfFiles;
	}
	
	public Hashtable getList() {
		return infoList;
	}
	
	public boolean LoadFileInfo() {
		ZipFile jar = null;
		ZipEntry jarEntry;
		Enumeration jarEnum;
		CompressedFileInfo jarInfo;

		/* make sure the right type of file */
		int lastdot = theFile.getName().lastIndexOf('.');
		// This extension check ignores case, so "a.JAR" is accepted here.
		if (lastdot < 0) {
			return false;
		}
		String fileType = theFile.getName().substring(lastdot+1);
		if ( fileType.equalsIgnoreCase("jar") || fileType.equalsIgnoreCase("zip") ) {
		}
		else {
			return false;
		}

		try {
			jar = new ZipFile(theFile);
			fNumberOfFiles = 0;

			// Enumerate the entries in the Jar file 
			jarEnum = jar.entries();
		
			while (jarEnum.hasMoreElements()) {
				// Get the next file entry
				jarEntry = (ZipEntry)jarEnum.nextElement();
				jarInfo = new CompressedFileInfo();
				int lastSlash = jarEntry.getName().lastIndexOf('/');
				if (lastSlash != -1 ) {
					jarInfo.fName = jarEntry.getName().substring(lastSlash+1);
					jarInfo.fPath = jarEntry.getName().substring(0, lastSlash);
				}
				else{
					jarInfo.fName = jarEntry.getName();
					jarInfo.fPath = "";
				}
				jarInfo.fDate = new Date(jarEntry.getTime());
				jarInfo.fSize = jarEntry.getSize();
				// A zero compressed size would divide by zero, so the ratio falls back to 1.0.
				// Example: size 1000 and compressed 250 give ratio 4.0 and fPacked 750.
				if (jarEntry.getCompressedSize() == 0) {
					jarInfo.fRatio = new Double(1.0);
				}
				else{
					jarInfo.fRatio = new Double((double)(jarEntry.getSize()) / (double)(jarEntry.getCompressedSize()));
				}
				jarInfo.fPacked = jarEntry.getSize() - jarEntry.getCompressedSize();
				jarInfo.fZipEntry = jarEntry;
				// Root entries get a leading slash ("a.txt" becomes "/a.txt"), while "dir/a.txt"
				// keeps its name. A duplicate key replaces the earlier entry but is still counted.
				String key = new String(jarInfo.fPath + "/" + jarInfo.fName).trim();
				infoList.put(key, jarInfo);
				fNumberOfFiles++;
			}				
		}
		catch (ZipException e) {
			// ZipException is a subclass of IOException, so it has to be caught first.
			m_viewer.putToDisplay("Jar appears to be corrupt.");
		}
		catch (IOException e) {
			m_viewer.showStatus("Unable to load: " + theFile.getName());
		}
		catch (Throwable t) {
			System.err.println("Caught " + t + " in loadJar()");
			t.printStackTrace();
			System.out.println("      loadJar Throwable " + t.getMessage());
			m_viewer.showStatus("Unable to load: " + theFile.getName());
		}
		finally {
			// Returns false only when the ZipFile never opened; a failure after opening is
			// reported, and the method still returns true.
			if (jar != null) {
				try { jar.close(); } catch (Exception e) {}
			}
			else {
				// the archive could not be opened
				return false;
			}
		}
		return true;
	}
	
	public CompressedFileList(File file, JarViewer source)
	{
		theFile = file;
		m_viewer = source;
		fNumberOfFiles = 0;
	}
}
