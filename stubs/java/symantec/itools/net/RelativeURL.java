package symantec.itools.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stand-in for the vendor's relative URL helper: a relative name is found on the class path,
 * else taken from the current directory.
 */
public class RelativeURL
{
	public static URL getURL(String name) throws MalformedURLException
	{
		URL url = ClassLoader.getSystemResource(name);
		return url != null ? url : new File(name).getAbsoluteFile().toURI().toURL();
	}
}
