/*
 * Plain holder for one archive entry's display data, filled field by field in
 * CompressedFileList.LoadFileInfo.
 */
package symantec.itools.vcafe.jarviewer;

import java.util.Date;
import java.util.zip.ZipEntry;

public class CompressedFileInfo {
	public String fName;
	public String fPath;
	public Date fDate;
	public long fSize;
	public Double fRatio;
	public long fPacked;
	public ZipEntry fZipEntry;
	
	public CompressedFileInfo() {
	}
}
