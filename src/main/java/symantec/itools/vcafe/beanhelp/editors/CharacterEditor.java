package symantec.itools.vcafe.beanhelp.editors;

import java.beans.PropertyEditorSupport;

public class CharacterEditor extends PropertyEditorSupport
{
	public String getJavaInitializationString()
	{
		String s = getAsText();
		if (s != null)
		{
			if(s.length() == 0)
				return "";
			else
				// A quote or a backslash needs a backslash before it inside a char literal.
				return new StringBuffer("'").append(s.equals("'") || s.equals("\\") ? "\\" : "").append(s).append("'").toString();
		}
		else
		{
			return null;
		}
	}

	public void setAsText(String s)
	{
		// Null or empty input stores the zero character, which getAsText shows as an empty string.
		if (s == null || s.length() < '\001')
			setValue(new Character('\0'));
		else if (s.startsWith("\\u"))
		{
			String s1 = s.substring(2);
			setValue(new Character((char)Integer.parseInt(s1, 16)));
		}
		else if (s.startsWith("\\") && s.length() >= '\002')
		{
			switch (s.charAt(1))
			{
			case 114: // 'r'
				setValue(new Character('\r'));
				break;

			case 110: // 'n'
				setValue(new Character('\n'));
				break;

			case 98: // 'b'
				setValue(new Character('\b'));
				break;

			case 102: // 'f'
				setValue(new Character('\f'));
				break;

			case 116: // 't'
				setValue(new Character('\t'));
				break;

			default:
				// octal escape
				String s1 = s.substring(1);
				// Any escape other than those listed is read as octal, so "\101" gives 65.
				setValue(new Character((char)Integer.parseInt(s1, 8)));
				break;
			}
		}
		else
		{
			setValue(new Character(s.charAt(0)));
		}
	}

	public String getAsText()
	{
		Character c = (Character)getValue();
		// Throws NullPointerException when no value has been set.
		if (c.charValue() == '\0')
			return "";
		switch (Character.getType(c.charValue()))
		{
		case 1: // '\001'
		case 2: // '\002'
		case 3: // '\003'
		case 4: // '\004'
		case 5: // '\005'
		case 6: // '\006'
		case 7: // '\007'
		case 8: // '\b'
		case 9: // '\t'
		case 10: // '\n'
		case 11: // '\013'
		case 20: // '\024'
		case 21: // '\025'
		case 22: // '\026'
		case 23: // '\027'
		case 24: // '\030'
		case 25: // '\031'
		case 26: // '\032'
		case 27: // '\033'
		case 28: // '\034'
		case 12: // '\f'
			char ac[] = {
				c.charValue()
			};
			return String.valueOf(ac);
		}
		// Characters of the other types come out as a backslash and octal digits, so a tab gives
		// "\11".
		return (new StringBuffer(String.valueOf('\\'))).append(Integer.toOctalString(c.charValue())).toString();
	}
}
