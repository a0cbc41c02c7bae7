/*
 * Edits String properties and writes the value as a quoted Java literal, escaping characters so
 * that the literal compiles back to the same text.
 */
package symantec.itools.vcafe.beanhelp.editors;

import java.beans.PropertyEditorSupport;

public class StringEditor extends PropertyEditorSupport
{
	/**
	 * The value as a quoted Java string literal, for example "a\"b" for a"b.
	 */
	public String getJavaInitializationString()
	{
		String s = (String)getValue();
		if (s == null)
			return "null";
		StringBuffer b = new StringBuffer("\"");
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
			case '"':  b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			default:
				// Any other control character becomes a three-digit octal escape; character 1, for
				// example, becomes \001.
				if (c < ' ')
					b.append(String.format("\\%03o", (int)c));
				else
					b.append(c);
			}
		}
		return b.append('"').toString();
	}
}
