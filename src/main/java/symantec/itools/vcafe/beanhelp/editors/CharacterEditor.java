package symantec.itools.vcafe.beanhelp.editors;

import java.beans.PropertyEditorSupport;

public class CharacterEditor extends PropertyEditorSupport
{
	public String getJavaInitializationString()
	{
		String s = getAsText();
		if (s != null)
		{
			// Empty text means the zero character, for which no literal is written.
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
		if (s == null || s.length() < 1)
			setValue(new Character('\0'));
		else if (s.startsWith("\\u"))
		{
			String s1 = s.substring(2);
			setValue(new Character((char)Integer.parseInt(s1, 16)));
		}
		else if (s.startsWith("\\") && s.length() >= 2)
		{
			switch (s.charAt(1))
			{
			case 'r':
				setValue(new Character('\r'));
				break;

			case 'n':
				setValue(new Character('\n'));
				break;

			case 'b':
				setValue(new Character('\b'));
				break;

			case 'f':
				setValue(new Character('\f'));
				break;

			case 't':
				setValue(new Character('\t'));
				break;

			default:
				// octal escape
				String s1 = s.substring(1);
				// Example: \101 parses 101 in base 8, giving 65, which is 'A'; an unlisted letter
				// such as \q is not octal and throws NumberFormatException.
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
		// A null value throws here; the zero character gives empty text, matching setAsText.
		if (c.charValue() == '\0')
			return "";
		switch (Character.getType(c.charValue()))
		{
		case Character.UPPERCASE_LETTER:
		case Character.LOWERCASE_LETTER:
		case Character.TITLECASE_LETTER:
		case Character.MODIFIER_LETTER:
		case Character.OTHER_LETTER:
		case Character.NON_SPACING_MARK:
		case Character.ENCLOSING_MARK:
		case Character.COMBINING_SPACING_MARK:
		case Character.DECIMAL_DIGIT_NUMBER:
		case Character.LETTER_NUMBER:
		case Character.OTHER_NUMBER:
		case Character.DASH_PUNCTUATION:
		case Character.START_PUNCTUATION:
		case Character.END_PUNCTUATION:
		case Character.CONNECTOR_PUNCTUATION:
		case Character.OTHER_PUNCTUATION:
		case Character.MATH_SYMBOL:
		case Character.CURRENCY_SYMBOL:
		case Character.MODIFIER_SYMBOL:
		case Character.OTHER_SYMBOL:
		case Character.SPACE_SEPARATOR:
			char ac[] = {
				c.charValue()
			};
			return String.valueOf(ac);
		}
		// Control characters and other unlisted types become octal, so tab (9) becomes \11, which
		// the octal branch of setAsText reads back as 9.
		return (new StringBuffer(String.valueOf('\\'))).append(Integer.toOctalString(c.charValue())).toString();
	}
}
