package symantec.itools.vcafe.beanhelp.editors;

import java.beans.PropertyEditorSupport;
import java.net.URL;

public class URLEditor extends PropertyEditorSupport
{
	public String getAsText()
	{
		URL value = (URL)getValue();
		// The reference is dropped, and a null value throws.
		return new StringBuffer(value.getProtocol())
			.append("://")
			.append(value.getHost())
			.append(value.getPort() == -1 ? "" : ":" + value.getPort())
			.append(value.getFile())
			.toString();
	}
}
