/*
 * Accepts a name only if it exists in dir and the text after its last dot is exactly zip or jar,
 * case-sensitive: "a.jar" passes, while "a.JAR" and "a." do not.
 */
package symantec.itools.vcafe.jarviewer;

import java.io.File;
import java.io.FilenameFilter;

public class CompressedFileFilter implements java.io.FilenameFilter {

	public boolean accept(File dir, String name) {
		File f = new File(dir, name);
		if (f.exists() == false) {
			return false;
		}
		
		int dotIndex = name.lastIndexOf(".");
		if (dotIndex < 0) {
			return false;
		}
		String ext = name.substring(dotIndex + 1);
		if (ext.equals("zip") || ext.equals("jar")) {
			return true;
		}
		else{
			return false;
		}
	}

}
