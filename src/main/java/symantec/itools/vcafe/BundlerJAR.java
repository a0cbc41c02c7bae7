/*
 * Builds a JAR from a table of manifest entries. create first hashes each entry's file into a new
 * manifest, asking the user whether to skip any entry that fails. It then writes
 * META-INF/MANIFEST.MF as the first zip entry, followed by each remaining entry, updating the
 * dialog's entry name, byte count and percentage as it goes. On an error it shows an error dialog
 * and returns false, closing the stream if one was opened. read instead loads the manifest of an
 * existing JAR.
 */
package symantec.itools.vcafe;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class BundlerJAR
{
    private BundlerManifest _manifest;

    private BundlerDebug _debug;

    private File _manifestDir;
    private File _manifestFile;
    
    /**
     * Only logs the request; it does not stop a create that is running.
     */
    void cancel()
    {
	debug("cancel", "");
    }

    public final boolean create(BundlerJARDialog dialog,
				String jarName,
				double version,
				boolean isCompressed,
				Hashtable entries,
				String outputDir,
				boolean keepFiles)
    {
	// Works on a copy so that skipping entries leaves the caller's table unchanged.
	Hashtable workingEntries = (Hashtable)entries.clone();

	debug("creating JAR", jarName);
	_manifest = new BundlerManifest();
	_manifest.setDebug(_debug);
	_manifest.setVersion(version);
	// Each entry counts twice, once to hash and once to write, and the manifest counts once. For 3
	// entries there are 7 steps, and the first hash moves i to 2, giving 28%.
	int numberOfEntries = workingEntries.size() * 2 + 1;
	
	dialog.addToManifest();
	dialog.setEntry("META-INF/MANIFEST.MF");
	debug("Calculate hashes");
	int i = 1;
	Enumeration e = workingEntries.elements();
	while (e.hasMoreElements())
	{
	    BundlerManifestEntry entry = (BundlerManifestEntry)e.nextElement();
	    dialog.setEntry(entry.getName());
	    debug("Calculating hashes for", entry.getName());
	    entry.setDebug(_debug);
	    try
	    {
		entry.calculateHashes();
		_manifest.addEntry(entry);
	    }
	    catch (IOException ex)
	    {
		debug(ex);
		final BundlerConfirmDialog dlg = new BundlerConfirmDialog((Frame)dialog.getParent(),
									  "Error processing entry",
									  entry.getName() + " Not found",
									  "Continue without adding to JAR?");
		dlg.setVisible(true);
		if (dlg.isOk())
		{
		    workingEntries.remove(entry.getName());
		    // A skipped entry takes both of its steps out of the total and does not advance i.
		    numberOfEntries -= 2;
		    continue;
		}
		else
		{
		    return false;
		}
	    }
	    i++;
	    dialog.setProgress((int)(((float)i / (float)numberOfEntries) * 100));
	}
	debug("Manifest created");

	debug("Creating JAR", jarName);
	ZipOutputStream zos = null;
	try
	{
	    zos = new ZipOutputStream(new FileOutputStream(jarName));
	}
	catch (IOException ex)
	{
	    debug(ex);
	    new BundlerErrorDialog((Frame)dialog.getParent(),
				   "Error creating " + jarName).setVisible(true);
	    return false;
	}
	debug("JAR Compressed?", new Boolean(isCompressed).toString());
	// STORED entries need their size and CRC set before putNextEntry, which is why writeCRC is
	// called on the manifest entry first.
	if (!isCompressed)
	{
	    zos.setMethod(ZipOutputStream.STORED);
	}
	
	ZipEntry zipEntry = new ZipEntry("META-INF/MANIFEST.MF");
	zipEntry.setTime(System.currentTimeMillis());
	long size;

	if (!isCompressed)
	{
	    try
	    {
		_manifest.writeCRC(zipEntry);
	    }
	    catch (IOException ex)
	    {
		debug(ex);
		new BundlerErrorDialog((Frame)dialog.getParent(),
				       "Error writing " + zipEntry.getName()).setVisible(true);
		close(zos);
		return false;
	    }
	}
	try
	{
	    zos.putNextEntry(zipEntry);
	}
	catch (IOException ex)
	{
	    debug(ex);
	    new BundlerErrorDialog((Frame)dialog.getParent(),
				   "Error writing " + zipEntry.getName()).setVisible(true);
	    close(zos);
	    return false;
	}
	if (isCompressed)
	{
	    size = zipEntry.getCompressedSize();
	}
	else
	{
	    size = zipEntry.getSize();
	}
	dialog.setSize(size);
	dialog.addToJAR();
	try
	{
	    _manifest.write(zos);
	    zos.closeEntry();
	}
	catch (IOException ex)
	{
	    debug(ex);
	    new BundlerErrorDialog((Frame)dialog.getParent(),
				   "Error writing " + zipEntry.getName()).setVisible(true);
	    close(zos);
	    return false;
	}
	debug("Added manifest to JAR");

	e = workingEntries.elements();
	while (e.hasMoreElements())
	{
	    BundlerManifestEntry entry = (BundlerManifestEntry)e.nextElement();
	    debug("Adding entry to JAR", entry.getName());
	    dialog.setEntry(entry.getName());
	    try
	    {
		// size is the running byte total shown in the dialog, increased by what each entry write
		// returns.
		size += entry.write(zos, isCompressed);
		zos.closeEntry();
	    }
	    catch (IOException ex)
	    {
		debug(ex);
		new BundlerErrorDialog((Frame)dialog.getParent(),
				       "Error writing " + entry.getName()).setVisible(true);
		close(zos);
		return false;
	    }
	    dialog.setSize(size);
	    i++;
	    dialog.setProgress((int)(((float)i / (float)numberOfEntries) * 100));
	}
	    
	try
	{
	    zos.close();
	}
	catch (IOException ex)
	{
	    debug(ex);
	    new BundlerErrorDialog((Frame)dialog.getParent(),
				   "Error saving " + jarName).setVisible(true);
	    return false;
	}
	
	// Once the stream is closed, the dialog shows the JAR's real length on disk in place of the
	// running total.
	File file = new File(jarName);
	dialog.setSize(file.length());
	
	return true;
    }
    
    /**
     * Replaces the current manifest with the one read from the JAR; the ZipFile is closed even
     * when reading fails.
     */
    public void read(String jarName) throws IOException
    {
	ZipFile jar = new ZipFile(jarName);
	
	try
	{
	    _manifest = new BundlerManifest();
	    _manifest.read(jar, jarName);
	}
	finally
	{
	    jar.close();
	}
    }
    
    // Closes a JAR stream left after an error; the error is already reported.
    private void close(ZipOutputStream zos)
    {
	try
	{
	    zos.close();
	}
	catch (IOException ex)
	{
	    debug(ex);
	}
    }
    
    private void debug(String action, String result)
    {
	if (_debug == null)
	    return;
	_debug.write("BundlerJAR", action, result);
    }

    
    private void debug(String action)
    {
	if (_debug == null)
	    return;
	_debug.write("BundlerJAR", action);
    }

    void setDebug(BundlerDebug debug)
    {
	_debug = debug;
    }

    private void debug(Throwable ex)
    {
	if (_debug == null)
	    return;
	_debug.write("Exception", ex);
    }
}
