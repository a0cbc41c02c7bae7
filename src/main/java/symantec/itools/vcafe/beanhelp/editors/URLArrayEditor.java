/*
 * Lists a URL array as text with one line per URL, rebuilt from protocol, host, port and file; an
 * empty array gives null.
 */
package symantec.itools.vcafe.beanhelp.editors;

import java.beans.PropertyEditorSupport;
import java.net.URL;

public class URLArrayEditor extends PropertyEditorSupport
{
	public String getAsText()
	{
		URL value[] = (URL[])getValue();		
		
		if (value.length > 0)
		{
			String result = new String();
			// getPort gives -1 when the URL has no port, so the colon part is left out; a null
			// element or a null array throws.
			for (int i = 0; i < value.length; i++)
				result = new StringBuffer(result)
					.append(value[i].getProtocol())
					.append("://")
					.append(value[i].getHost())
					.append(value[i].getPort() == -1 ? "" : ":" + value[i].getPort())
					.append(value[i].getFile())
					.append('\n')
					.toString();

			return result;
		}
		else
		{
			return null;
		}
	}
}
