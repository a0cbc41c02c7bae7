package symantec.itools.vcafe.beanhelp.editors;

import java.beans.PropertyEditorSupport;
import java.net.URL;

public class URLEditor extends PropertyEditorSupport
{
	public String getAsText()
	{
		URL value = (URL)getValue();
		// The port and reference are dropped, and a null value throws.
		return new StringBuffer(value.getProtocol())
			.append("://")
			.append(value.getHost())
			.append(value.getFile())
			.toString();
	}
}
