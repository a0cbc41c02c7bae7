/*
 * Checks that BackrunObjectCreator, reached by reflection through its non-public no-argument
 * constructor, turns a compiled designed Frame into a flat component tree. The tree array holds
 * seven slots per node: the object at slot 0, its depth at 1 and its member name at 2. The
 * expected rows show slots 4 to 6 filled only for the menu bar, the menu and the menu items. The
 * test then checks that CheckboxGroupEditor names a group taken from that tree.
 */
package symantec.itools.vcafe.beanhelp;

import static org.junit.Assert.assertEquals;

import java.awt.CheckboxGroup;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import symantec.itools.vcafe.beanhelp.editors.CheckboxGroupEditor;

/** The component tree of a designed Frame, and a member's name (needs a display). */
public class BackrunObjectCreatorTest
{
    @Test
    public void treeOfADesignedFrame() throws Throwable
    {
        BeanFixtures f = new BeanFixtures("ptree", 1);
        Class<?> c = Class.forName("symantec.itools.vcafe.beanhelp.BackrunObjectCreator");
        Constructor<?> k = c.getDeclaredConstructor();
        k.setAccessible(true);
        Method m = c.getMethod("getComponentTree", String.class, String.class, String.class, SimpleClassLoader.class);
        m.setAccessible(true);
        // The arguments are the compiled class file, the method that builds the components
        // ("init"), and the method that returns the named members ("members"), with a loader over
        // an empty JAR list.
        Object[] tree = (Object[]) m.invoke(k.newInstance(), f.classFile("MyFrame").getPath(), "init",
            "members", new SimpleClassLoader(""));
        List<String> rows = new ArrayList<>();
        // Each step of i moves seven slots, to the next node; for example, i = 7 reads the
        // CheckboxGroup row.
        for (int i = 0; i < tree.length; i += 7)
            rows.add(tree[i + 1] + " " + tree[i + 2] + " " + tree[i].getClass().getSimpleName()
                + " " + tree[i + 4] + " " + tree[i + 5] + " " + tree[i + 6]);
        // The frame and the two MenuItems have empty names because members() does not list them.
        assertEquals(List.of("1  MyFrame null null null", "2 grp CheckboxGroup null null null",
            "2 b1 Button null null null", "2 p Panel null null null", "3 l Label null null null",
            "2 mb MenuBar 1 null null", "3 m Menu null 0 null", "4  MenuItem null null 0",
            "4  MenuItem null null 1"), rows);
        // Slot 3 of the first node holds the class chain from MyFrame up to Object, with a ";"
        // after each name.
        assertEquals("ptree.MyFrame;java.awt.Frame;java.awt.Window;java.awt.Container;java.awt.Component;java.lang.Object;",
            tree[3]);

        CheckboxGroupEditor editor = new CheckboxGroupEditor();
        // tree[7] is the object of the second node, the group that members() reports as "grp".
        editor.setValue(tree[7]);
        assertEquals("grp", editor.getAsText());
        // A group that is not in the tree gives an empty initializer.
        editor.setValue(new CheckboxGroup());
        assertEquals("", editor.getJavaInitializationString());
    }
}
