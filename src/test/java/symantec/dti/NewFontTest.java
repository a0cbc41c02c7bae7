/*
 * Tests NewFont.getFont, reached by reflection, on text made of a quoted name, a style and a size:
 * well-formed strings give those values, malformed ones keep Dialog, plain and 12, and a size that
 * is not a number lets NumberFormatException through.
 */
package symantec.dti;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.lang.reflect.Method;

import org.junit.Test;

public class NewFontTest
{
    private static Font parse(String s) throws Exception
    {
        Method m = Class.forName("symantec.dti.NewFont").getMethod("getFont", String.class);
        m.setAccessible(true);
        // getFont is static, so the target is null; what it throws comes wrapped in
        // InvocationTargetException, which the last test unwraps.
        return (Font) m.invoke(null, s);
    }

    private static void check(String s, String name, int style, int size) throws Exception
    {
        Font f = parse(s);
        assertEquals(s, name, f.getName());
        assertEquals(s, style, f.getStyle());
        assertEquals(s, size, f.getSize());
    }

    @Test
    public void parsesNameStyleAndSize() throws Exception
    {
        check("\"Dialog\", Font.BOLD, 32", "Dialog", Font.BOLD, 32);
        // A missing size stays 12, and the style is read with or without the Font. prefix.
        check("\"Helvetica\", ITALIC", "Helvetica", Font.ITALIC, 12);
        check("\"Courier\", java.awt.Font.PLAIN,45", "Courier", Font.PLAIN, 45);
    }

    @Test
    public void missingPartsKeepTheDefaults() throws Exception
    {
        check("\"Dialog\"", "Dialog", Font.PLAIN, 12);
        check("bogus font string", "Dialog", Font.PLAIN, 12);
        check(",,,wow .barf", "Dialog", Font.PLAIN, 12);
        // no closing quote: the style and size are not read
        check("\"Serif, BOLD, 20", "Dialog", Font.PLAIN, 12);
        // a comma before the name's closing quote is not a style
        check("\"A,B\" BOLD", "A,B", Font.PLAIN, 12);
    }

    @Test(expected = NumberFormatException.class)
    public void aSizeThatIsNoNumberThrows() throws Throwable
    {
        try {
            parse("\"Dialog\", BOLD, big");
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
