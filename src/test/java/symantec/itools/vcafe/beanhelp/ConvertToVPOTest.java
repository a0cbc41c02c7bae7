/*
 * Drives ConvertToVPO as the host does. Its input is a bean JAR, a class file, a serialized .ser
 * file, a project-template JAR or a live object. The test then reads palette info, property rows,
 * connection and event lists, and icon bits. Property data comes back as one flat array with
 * PropertyCount slots per property, which row slices out by name. The last tests cover the static
 * helpers: serialization round trips, writing to a file, creating an object from a JAR, finding a
 * class and sizing a component.
 */
package symantec.itools.vcafe.beanhelp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Panel;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** Palette entries, property rows, connections, events, icons and templates, as the host asks. */
public class ConvertToVPOTest
{
    /**
     * Steps one property at a time, comparing slot 0 with the name. The bound stops a partial last
     * row from being read. It returns null when the name is missing, so a caller that indexes the
     * result fails with a NullPointerException.
     */
    private static Object[] row(Object[] props, String name)
    {
        for (int i = 0; i + ConvertToVPO.PropertyCount <= props.length; i += ConvertToVPO.PropertyCount)
            if (name.equals(props[i]))
                return Arrays.copyOfRange(props, i, i + ConvertToVPO.PropertyCount);
        return null;
    }

    @Test
    public void jarBeanGivesPaletteEntry() throws Exception
    {
        BeanFixtures f = new BeanFixtures("pjar", 42);
        ConvertToVPO vpo = new ConvertToVPO(f.jar("gauge.jar", BeanFixtures.BEAN_MANIFEST).getPath());
        // The manifest marks only Gauge as a bean, and one palette entry results.
        assertEquals(1, vpo.getNumVPO());
        String[] info = vpo.getClassInfo(0);
        assertEquals("pjar.Gauge", info[0]);
        assertEquals("the BeanInfo's display name", "Fancy Gauge", info[1]);
        assertEquals("Demo", info[2]);
        assertEquals("componentBaseserializable", info[6]);
        assertEquals("60;40", info[10]);

        Object[] props = vpo.getProperties(0);
        Object[] mark = row(props, "mark");
        assertNotNull("char property kept", mark);
        assertEquals("char", mark[3]);
        assertEquals("x", mark[4]);
        // the host hands back the editor names that getProperties reported, the JDK's own among them
        String[] editors = {(String) row(props, "value")[11], (String) mark[11], (String) row(props, "tint")[11], ""};
        // The sliced checks show three result slots per getter: text at 3i and initializer at
        // 3i+1. For example, the fourth getter (i = 3) has its initializer at slot 10.
        Object[] values = vpo.getPropertyValues(new String[] {"getValue", "getMark", "getTint", "getMark"}, editors, 0);
        assertEquals(Arrays.asList("42", "42"), Arrays.asList(values).subList(0, 2));
        assertEquals(Arrays.asList("x", "'x'"), Arrays.asList(values).subList(3, 5));
        // The initializer rebuilds the colour from its packed RGB value with alpha, here for
        // Color(10, 20, 30).
        assertEquals(Arrays.asList("10,20,30", "new java.awt.Color(" + new java.awt.Color(10, 20, 30).getRGB() + ",true)"), Arrays.asList(values).subList(6, 8));
        assertEquals("an empty name looks the editor up by the value's class", "'x'", values[10]);

        Object[] all = vpo.getPropConnEvent(0);
        assertEquals(3, Arrays.stream(all).filter("TheEndTheEnd"::equals).count());
        assertTrue(vpo.getConnections(0).contains("%name%.setValue(%arg%);"));
        assertTrue(vpo.getEvents(0).contains("actionPerformed"));

        // 16 × 16 pixels × 4 values gives 1024 ints, stored B, G, R, A for each pixel. Slots 60 to
        // 63 are pixel 15, the last of the first row, which is blue.
        int[] bits = vpo.getImageBits_COLOR_16x16(0);
        assertEquals(1024, bits.length);
        assertArrayEquals("left pixel red, BGRA", new int[] {0, 0, 255, 255}, Arrays.copyOf(bits, 4));
        assertArrayEquals("right pixel blue, BGRA", new int[] {255, 0, 0, 255}, Arrays.copyOfRange(bits, 60, 64));
    }

    @Test
    public void classAndSerializedFilesGivePaletteEntries() throws Exception
    {
        BeanFixtures f = new BeanFixtures("pfile", 5);
        String[] info = new ConvertToVPO(f.classFile("Gauge").getPath()).getClassInfo(0);
        assertEquals("pfile.Gauge", info[0]);
        assertEquals("name from the file, without its folder", "Gauge", info[1]);

        File ser = new File(f.dir, "proto.ser");
        // A separate URLClassLoader over the class folder builds the Gauge instance that is
        // serialized.
        try (URLClassLoader l = new URLClassLoader(new java.net.URL[] {f.classes.toURI().toURL()});
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(ser)))
        {
            out.writeObject(l.loadClass("pfile.Gauge").getConstructor().newInstance());
        }
        // Loads the bean JAR into a new SimpleClassLoader so that Gauge can be resolved when the
        // .ser file is read.
        new SimpleClassLoader("").loadJar(f.jar("pfile.jar", BeanFixtures.BEAN_MANIFEST).getPath()); // the bean's classes
        info = new ConvertToVPO(ser.getPath()).getClassInfo(0);
        assertNotNull("a .ser file is read as a prototype", info);
        // The display name is the file name without ".ser".
        assertEquals("proto", info[1]);
        assertEquals("componentBaseprototypeserializable", info[6]);
    }

    @Test
    public void projectTemplateJarGivesTemplateInfo() throws Exception
    {
        BeanFixtures f = new BeanFixtures("ptmpl", 1);
        // Has LF line ends and no Java-Bean entry, so there are no palette entries. Only the
        // template fields are read.
        File jar = f.jar("tmpl.jar", "Manifest-Version: 1.0\n\nName: t\nProject-Template: True\n"
            + "Template-Name: Basic\nTemplate-Description: A frame\nTemplate-Class: %s.MyFrame\n"
            + "Small-Icon-Name: s.gif\nMedium-Icon-Name: m.gif\nLarge-Icon-Name: l.gif\n");
        ConvertToVPO vpo = new ConvertToVPO(jar.getPath());
        assertEquals(0, vpo.getNumVPO());
        // The order is name, description, class, small icon, medium icon and large icon; %s has
        // become the package.
        assertArrayEquals(new String[] {"Basic", "A frame", "ptmpl.MyFrame", "s.gif", "m.gif", "l.gif"},
            vpo.getProjectTemplateInfo());
    }

    @Test
    public void liveObjectUsesTheBeanInfos()
    {
        ConvertToVPO vpo = new ConvertToVPO(new Panel(), null);
        // FlowLayout alignment 1 is CENTER, and 5,5 are its default gaps.
        assertEquals("FlowLayout,1,5,5", row(vpo.getProperties(0), "layout")[4]);
        Vector conn = vpo.getConnections(0);
        assertTrue(conn.contains("Is showing?"));
        // In the connection list, the type name sits two slots before its code template.
        int set = conn.indexOf("%name%.setCursor(%arg%);");
        assertEquals("setCursor takes a Cursor", "Cursor", conn.get(set - 2));
        assertEquals("getCursor gives a Cursor", "Cursor", conn.get(conn.indexOf("%name%.getCursor()") - 2));
    }

    @Test
    public void objectsSurviveSerializationThroughTheLoader()
    {
        // A raw Vector that holds a String, an int array and a String array. Reading it back needs
        // the loader to resolve array classes.
        Vector v = new Vector(List.of("a", new int[] {1, 2}, new String[] {"b"}));
        Vector back = (Vector) ConvertToVPO.streamToObject(ConvertToVPO.objectToStream(v), new SimpleClassLoader(""));
        assertNotNull("array classes resolve", back);
        assertArrayEquals(new int[] {1, 2}, (int[]) back.get(1));
    }

    @Test(expected = java.io.NotSerializableException.class)
    public void writingAnObjectToAFileReportsFailure() throws Exception
    {
        // Object is not Serializable, so the stream's NotSerializableException reaches the caller.
        ConvertToVPO.writeObjectToFile(new Object(), File.createTempFile("obj", ".ser").getPath());
    }

    @Test
    public void createsObjectsFromAJarAndSizesThem() throws Exception
    {
        BeanFixtures f = new BeanFixtures("pmake", 3);
        String jar = f.jar("make.jar", BeanFixtures.BEAN_MANIFEST).getPath();
        java.awt.Component g = (java.awt.Component) ConvertToVPO.createObject("pmake.Gauge", jar);
        assertNotNull(g);
        assertEquals(g.getClass(), ConvertToVPO.findClass("pmake.Gauge", g.getClass().getClassLoader()));
        // The preferred size is 60×30; findSize reports two more in each dimension.
        assertArrayEquals(new int[] {62, 32}, ConvertToVPO.findSize(g));
    }
}
