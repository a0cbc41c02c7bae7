/*
 * Accepts a name only when it resolves to a directory under dir's canonical path; if that path
 * cannot be resolved, the name is rejected.
 */
package symantec.itools.vcafe.jarviewer;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class DirectoryFilter implements FilenameFilter{		

	public boolean accept(File dir, String name) {
		try{
			File f = new File(dir.getCanonicalPath(),name);
			if (f.isDirectory())
				return true;
			else
				return false;
		}
		catch(IOException e){
			return false;
		}
	}
}
