package symantec.itools.vcafe.beanhelp;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.awt.MenuShortcut;
import java.awt.Rectangle;

import org.junit.Test;

import symantec.itools.vcafe.beanhelp.editors.CharacterEditor;
import symantec.itools.vcafe.beanhelp.editors.FontEditor;
import symantec.itools.vcafe.beanhelp.editors.MenuShortcutEditor;
import symantec.itools.vcafe.beanhelp.editors.RectangleEditor;
import symantec.itools.vcafe.beanhelp.editors.StringEditor;

/** Property editors: text for the sheet, Java initializers for the generated code. */
public class EditorsTest
{
    @Test
    public void editorsGiveTextAndInitializers()
    {
        RectangleEditor r = new RectangleEditor();
        r.setAsText("1, 2,3,4");
        assertEquals(new Rectangle(1, 2, 3, 4), r.getValue());
        assertEquals("new java.awt.Rectangle(1,2,3,4)", r.getJavaInitializationString());

        MenuShortcutEditor m = new MenuShortcutEditor();
        m.setAsText("0x41,true");
        assertEquals(new MenuShortcut(0x41, true), m.getValue());
        assertEquals("new MenuShortcut(0x41,true)", m.getJavaInitializationString());

        StringEditor s = new StringEditor();
        s.setValue("a\"b\\c\n\u0001");
        assertEquals("\"a\\\"b\\\\c\\n\\001\"", s.getJavaInitializationString());
    }

    @Test
    public void fontTextSetsTheFont()
    {
        FontEditor e = new FontEditor();
        e.setValue(new Font("Dialog", Font.PLAIN, 12));
        FontEditor other = new FontEditor();
        other.setValue(new Font("Serif", Font.BOLD | Font.ITALIC, 14));
        e.setAsText(other.getAsText());
        assertEquals(new Font("Serif", Font.BOLD | Font.ITALIC, 14), e.getValue());
        e.setAsText("\"Dialog\", Bold, 12");
        assertEquals(new Font("Dialog", Font.BOLD, 12), e.getValue());
        e.setAsText("\"Dialog\", Bold, 16");
        assertEquals("only the size changed", new Font("Dialog", Font.BOLD, 16), e.getValue());
    }

    @Test
    public void quoteAndBackslashCharactersAreEscaped()
    {
        CharacterEditor c = new CharacterEditor();
        c.setValue('\'');
        assertEquals("'\\''", c.getJavaInitializationString());
        c.setValue('\\');
        assertEquals("'\\\\'", c.getJavaInitializationString());
        c.setValue('x');
        assertEquals("'x'", c.getJavaInitializationString());
    }
}
