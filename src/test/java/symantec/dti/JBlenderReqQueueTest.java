/*
 * Drives the form designer end to end: run writes a request script, starts a fresh VM with the
 * patched java.desktop module and the native library folder, and returns everything the child
 * printed. Each script line is a request number and key=value arguments; as= names a result that
 * later lines use through dti=, frame= or panel=. The assertions look for the printed request
 * results, component strings and vcform lines in that output. The last two tests call the panel
 * and label design-time interfaces and the frame's grid handler directly in this VM.
 */
package symantec.dti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.StdAwtPanelDesignTimeInterface;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

import org.junit.Test;

import symantec.itools.awt.WrappingLabel;

/**
 * The form designer serves the host's requests: the stand-in host library reads them from a
 * script, hands each to JBlenderReqQueue.processRequest1 and prints the results; VCForm prints
 * the controls' moves and removals. Each test runs the designer in a VM of its own, with the
 * designer's runtime flags (needs a display).
 */
public class JBlenderReqQueueTest
{
    /**
     * Request 4 comes first and is named f; request 2 builds the form from f.params with bounds
     * 10,20 to 410,320 and an 8 by 8 grid, which gives the 400 by 300 frame checked later (410-10,
     * 320-20), and names it form.
     */
    private static final String FORM =
        "4 as=f\n"
      + "2 params=f.params left=10 top=20 right=410 bottom=320 grid=1 gw=8 gh=8 as=form\n";
    /**
     * Frame, panel, i5 and abs shared by every control placed straight on the form; each use
     * appends the class in s1, the label in s2 and x, y, width and height in i1 to i4.
     */
    private static final String ON_FORM = " frame=form.frame panel=form.panel i5=-1 abs=1 ";

    /** Runs the designer on script, started by main (with args) from dir; returns its output. */
    private static String run(File dir, String script, String main, String... args) throws Exception
    {
        // The build output folder is the parent of the native.dir folder; the awt-patch and
        // classes folders are looked up beside it.
        File target = new File(System.getProperty("native.dir")).getParentFile();
        File file = new File(dir, "requests.txt");
        try (FileWriter w = new FileWriter(file)) {
            w.write(script);
        }
        // The child patches java.desktop with the awt-patch classes, lets that module read the
        // class path, appends the compiled classes to the boot class path and searches the JDK's
        // lib folder before native.dir for native libraries; its class path is only dir/lib, which
        // only the second test fills.
        String[] flags = {
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "--patch-module", "java.desktop=" + new File(target, "awt-patch"),
            "--add-reads", "java.desktop=ALL-UNNAMED",
            "-Xbootclasspath/a:" + new File(target, "classes"),
            "-Dsun.boot.library.path=" + System.getProperty("java.home") + "/lib:" + System.getProperty("native.dir"),
            "-cp", new File(dir, "lib").getPath(), main };
        // Arguments for main follow the flags, so run(..., "symantec.dti.JBlenderMain", "7") ends
        // the command with the class and then 7.
        String[] cmd = new String[flags.length + args.length];
        System.arraycopy(flags, 0, cmd, 0, flags.length);
        System.arraycopy(args, 0, cmd, flags.length, args.length);
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
        // Both script paths point into dir; only the second test writes gate.txt.
        pb.environment().put("JBLENDER_SCRIPT", file.getPath());
        pb.environment().put("JAVAGATE_SCRIPT", new File(dir, "gate.txt").getPath());
        Process p = pb.start();
        // Closing the child's stdin at once means any read from it sees end of input.
        p.getOutputStream().close();
        String out;
        // Standard error is merged into this stream, and reading it to the end before waitFor
        // keeps the child from blocking on a full pipe.
        try (InputStream in = p.getInputStream()) {
            out = new String(in.readAllBytes());
        }
        // A non-zero exit fails the test with the child's whole output as the message.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    @Test
    public void designsAFormFromCreationToQuit() throws Exception
    {
        // Each run gets its own temporary folder, so script, gate and lib files never mix between
        // tests.
        File dir = Files.createTempDirectory("form").toFile();
        // The script creates one control of each kind, a card panel with two labels, an unknown
        // class and a Border panel whose label is placed South, then sets properties, moves the
        // button, works the cards, deletes the list, closes the frame and quits; the show line
        // after request 1 must never print.
        String out = run(dir, FORM
            + "show frame=form.frame\n"
            + "5" + ON_FORM + "s1=java.awt.Button s2=OK i1=10 i2=10 i3=80 i4=25 as=btn\n"
            + "5" + ON_FORM + "s1=java.awt.Checkbox s2=Check i1=10 i2=40 i3=100 i4=25 as=chk\n"
            + "5" + ON_FORM + "s1=radiobutton s2=R1 i1=120 i2=40 i3=60 i4=25 as=r1\n"
            + "5" + ON_FORM + "s1=radiobutton s2=R2 i1=190 i2=40 i3=60 i4=25 as=r2\n"
            + "5" + ON_FORM + "s1=java.awt.Choice s2=ch i1=10 i2=70 i3=100 i4=25 as=cho\n"
            + "5" + ON_FORM + "s1=java.awt.List s2=lst i1=10 i2=100 i3=100 i4=80 as=lst\n"
            + "5" + ON_FORM + "s1=java.awt.TextField s2=text i1=120 i2=10 i3=120 i4=25 as=txt\n"
            + "5" + ON_FORM + "s1=java.awt.Panel s2=cards i1=200 i2=100 i3=150 i4=100 as=cards\n"
            + "31 dti=cards s1=layout s2=CardLayout\n"
            + "5 frame=form.frame panel=cards.comp s1=java.awt.Label s2=One i1=200 i2=100 i3=60 i4=20 i5=-1 abs=1 as=one\n"
            + "5 frame=form.frame panel=cards.comp s1=java.awt.Label s2=Two i1=200 i2=100 i3=60 i4=20 i5=-1 abs=1 as=two\n"
            + "5" + ON_FORM + "s1=com.example.Nope s2=nope i1=10 i2=200 i3=100 i4=40 as=nope\n"
            + "5" + ON_FORM + "s1=java.awt.Panel s2=bp i1=300 i2=200 i3=80 i4=60 as=bp\n"
            + "31 dti=bp s1=layout s2=BorderLayout\n"
            + "5 frame=form.frame panel=bp.comp s1=java.awt.Label s2=S i1=300 i2=200 i3=20 i4=10 i5=-1 abs=1 as=s\n"
            + "31 dti=s s1=place s2=South\n"
            + "6 dti=btn\n"
            + "31 dti=btn s1=label s2=Press\n"
            + "31 dti=btn s1=font s2=\"\"\n"
            + "31 dti=btn s1=nosuch s2=1\n"
            + "31 dti=chk s1=state s2=true\n"
            + "31 dti=r1 s1=state s2=true\n"
            + "31 dti=r2 s1=state s2=true\n"
            + "31 dti=cho s1=items s2=\"x|y\"\n"
            + "31 dti=lst s1=items s2=\"Red||Green|Blue\"\n"
            + "31 dti=txt s1=echochar s2=*\n"
            + "show dti=btn\nshow dti=chk\nshow dti=r1\nshow dti=r2\nshow dti=txt\nshow dti=cho\n"
            + "8 dti=btn i1=40 i2=12\n"
            + "29 dti=one\n"
            + "29 dti=two\n"
            + "30 dti=one i1=0\n"
            + "show dti=one\nshow dti=two\nshow dti=s\n"
            + "7 frame=form.frame panel=form.panel dti=lst\n"
            + "3 frame=form.frame\n"
            + "1\n"
            + "show dti=btn\n", "symantec.dti.JBlenderMain", "7");
        // Request 2 answers with the class of the form's panel.
        assertTrue(out, out.contains("req=2 result=0 int1=0 int2=0 form=symantec.dti.JBlenderPanel"));
        // the frame stands at left 10, top 20 with the size asked for
        assertTrue(out, out.contains(",10,20,400x300,"));
        // Each create result prints a number after props= and the class made; the button's number
        // is 31 and the card panel's 36.
        assertTrue(out, out.contains("props=31 btn=java.awt.Button"));
        // A radiobutton request makes a java.awt.Checkbox.
        assertTrue(out, out.contains("r2=java.awt.Checkbox"));
        assertTrue(out, out.contains("lst=java.awt.List"));
        assertTrue(out, out.contains("props=36 cards=java.awt.Panel"));
        // An unknown class prints a warning and gets a BogusComponent in its place.
        assertTrue(out, out.contains("Cannot create com.example.Nope, substituting default component."));
        assertTrue(out, out.contains("nope=symantec.dti.BogusComponent"));
        // a Border layout puts the label in the centre; placed South it leaves the top
        assertTrue(out, out.matches("(?s).*\ns: java.awt.Label\\[label\\d+,0,[1-9]\\d*,80x.*"));
        // Request 6 prints the same property count, 31, as the button's create result.
        assertTrue(out, out.contains("req=6 result=0 int1=0 int2=0 props=31\n"));
        // an unknown property name answers 0, a known one 1; an empty font group sets nothing
        assertTrue(out, out.contains("req=31 result=0 int1=0"));
        assertFalse(out, out.contains("req=31 result=-1"));
        // This show runs before request 8, so the button still has its create bounds and only its
        // label has changed.
        assertTrue(out, out.contains("btn: java.awt.Button[button0,10,10,80x25,label=Press]"));
        assertTrue(out, out.contains("label=Check,state=true]"));
        // radio buttons share one group: checking R2 unchecks R1
        assertTrue(out, out.contains("label=R1,state=false]"));
        assertTrue(out, out.contains("label=R2,state=true]"));
        // The text field's echo character set through the echochar property.
        assertTrue(out, out.contains("echo=*]"));
        // The choice's current item is x, the first of the two set through items.
        assertTrue(out, out.contains("current=x]"));
        // Request 8 moves the button to 40,12; the vcform line gives left, top, right and bottom,
        // so right is 40+80=120 and bottom 12+25=37.
        assertTrue(out, out.contains("vcform item=1 bounds=40,12,120,37"));
        // the last card added is shown; Next Card goes round to the first, also after another
        // card's method list
        assertTrue(out, out.contains("obj=[Next Card#0, Previous Card#1]"));
        // The shown card fills the card panel's 150 by 100 at 0,0, whatever bounds the create
        // request gave it.
        assertTrue(out, out.contains("one: java.awt.Label[label0,0,0,150x100,align=left,text=One]"));
        assertTrue(out, out.contains("two: java.awt.Label[label1,0,0,150x100,hidden,"));
        // The list was the sixth control placed on the form, so deleting it with request 7 reports
        // item 6, and that line must come before request 7's result.
        int deleted = out.indexOf("vcform item=6 removed");
        assertTrue(out, deleted >= 0 && deleted < out.indexOf("req=7 result=0"));
        // Closing the frame with request 3 removes the button, item 1, before request 3's result
        // prints.
        assertTrue(out, out.indexOf("vcform item=1 removed") < out.indexOf("req=3 result=0"));
        // quit ends the program before the next line
        assertTrue(out, out.endsWith("req=1 result=0 int1=0 int2=0\n"));
    }

    @Test
    public void servesTheOtherRequestsThroughTheGate() throws Exception
    {
        File dir = Files.createTempDirectory("gate").toFile();
        // a class that only JClassLoader finds: its file in the working folder, not on the class path
        File cls = new File(dir, "symantec/dti/JBlenderReqQueueTest.class");
        // The test's own class file is copied here, so JClassLoader can read it from the working
        // folder.
        cls.getParentFile().mkdirs();
        Files.copy(JBlenderReqQueueTest.class.getResourceAsStream("JBlenderReqQueueTest.class"),
                   cls.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // a design-time interface found by name that places no component
        File nul = new File(dir, "lib/symantec/dti/JBlenderReqQueueTest$NullDesignTimeInterface.class");
        nul.getParentFile().mkdirs();
        // dir/lib is the child's class path, so the interface can be found there by name.
        Files.copy(NullDesignTimeInterface.class.getResourceAsStream(nul.getName()), nul.toPath());
        // JavagateMain reads this file, which names JBlenderMain and the argument 7, the same
        // start the first test passes directly.
        try (FileWriter w = new FileWriter(new File(dir, "gate.txt"))) {
            w.write("symantec.dti.JBlenderMain 7\n");
        }
        // This run starts from JavagateMain and covers reshape, resize, feedback, method lists,
        // component lookups, dynamic and batched properties, grid and size changes, z-order, a
        // create that places nothing and class loading.
        String out = run(dir, FORM
            + "5" + ON_FORM + "s1=java.awt.Button s2=A i1=10 i2=10 i3=80 i4=25 as=a\n"
            + "5" + ON_FORM + "s1=java.awt.Panel s2=p i1=100 i2=100 i3=150 i4=80 as=p\n"
            + "31 dti=p s1=layout s2=None\n"
            + "5 frame=form.frame panel=p.comp s1=java.awt.Button s2=B i1=110 i2=110 i3=50 i4=20 i5=-1 abs=1 as=b\n"
            + "10 frame=form.frame dti=b i1=120 i2=130 i3=40 i4=20\n"
            + "9 dti=a i1=90 i2=30\n"
            + "24 panel=form.panel dti=a i1=20 i2=15 i3=1\n"
            + "24 panel=form.panel dti=a i1=250 i2=250 i3=0\n"
            + "28 dti=a i1=5 i2=5\n"
            + "5" + ON_FORM + "s1=symantec.itools.awt.TabPanel s2=tabs i1=10 i2=150 i3=80 i4=60 as=tabs\n"
            + "28 dti=tabs i1=5 i2=5\n"
            + "5" + ON_FORM + "s1=symantec.dti.ComboBox s2=combo i1=10 i2=220 i3=80 i4=25 as=combo\n"
            + "5" + ON_FORM + "s1=java.awt.Container s2=lw i1=300 i2=10 i3=40 i4=40 as=lw\n"
            + "11 dti=lw\n35 dti=lw\n35 dti=b\n11 dti=a\n"
            + "32 dti=a s1=getLabel s2=setLabel i1=2 obj=Dyn\n"
            + "32 dti=a s1=getLabel s2=setLabel i1=1 obj=x\n"
            + "show dti=a\n"
            + "33\n31 dti=a s1=fontSize s2=big\n31 dti=a s1=label s2=Batched\nshow dti=a\n34\nshow dti=a\n"
            + "21 frame=form.frame i1=0 i2=10 i3=10\n"
            + "22 frame=form.frame i1=300 i2=250\n"
            + "show frame=form.frame\n"
            + "front dti=b\n8 dti=b i1=1 i2=2\n"
            + "back dti=a\n8 dti=a i1=3 i2=4\n"
            + "front dti=p\n8 dti=b i1=5 i2=6\n"
            + "5" + ON_FORM + "s1=symantec.dti.JBlenderReqQueueTest$Null s2=n i1=10 i2=10 i3=9 i4=9 as=n\n"
            + "load cls=symantec.dti.JBlenderReqQueueTest\n"
            + "load cls=symantec.dti.Nope\n", "JavagateMain");
        // reshape takes panel-relative bounds and gives back parent-relative ones
        assertTrue(out, out.contains("req=10 result=0 int1=20 int2=30"));
        // Button b reshaped to 120,130 with size 40 by 20 reports right 160 and bottom 150.
        assertTrue(out, out.contains("vcform item=3 bounds=120,130,160,150"));
        // Request 9 gives a the size 90 by 30 at its place 10,10, so right is 100 and bottom 40.
        assertTrue(out, out.contains("vcform item=1 bounds=10,10,100,40"));
        // feedback: the index of the control under the point, else the count
        assertTrue(out, out.contains("req=24 result=0 int1=0 int2=15"));
        assertTrue(out, out.contains("req=24 result=0 int1=2 int2=250"));
        // The same request gives 0 on the button a and 1 on the tab panel.
        assertTrue(out, out.contains("req=28 result=0 int1=0 int2=5"));
        assertTrue(out, out.contains("req=28 result=0 int1=1 int2=5"));
        // <class>DesignTimeInterface is found by name; other classes are wrapped
        assertTrue(out, out.contains("combo=symantec.itools.awt.ComboBox"));
        // Request 11 on lw gives back the Container itself, and request 35 on lw gives the form's
        // panel.
        assertTrue(out, out.contains("req=11 result=0 int1=0 int2=0 comp=java.awt.Container"));
        assertTrue(out, out.contains("req=35 result=0 int1=0 int2=0 comp=symantec.dti.JBlenderPanel"));
        assertTrue(out, out.contains("req=35 result=0 int1=0 int2=0 comp=java.awt.Button"));
        assertTrue(out, out.contains("req=11 result=0 int1=1 int2=0 comp=java.awt.Button"));
        // The two dynamic-property requests answer 1 and 0; the value Dyn is what a's label shows
        // next.
        assertTrue(out, out.contains("req=32 result=0 int1=1"));
        assertTrue(out, out.contains("req=32 result=0 int1=0"));
        // a batch applies its properties at its end, the others too when one fails
        assertTrue(out, out.contains(",10,10,90x30,label=Dyn]\nreq=34 result=-1"));
        assertTrue(out, out.contains(",10,10,90x30,label=Batched]"));
        // Request 22 sizes the frame to 300 by 250 while it stays at 10,20.
        assertTrue(out, out.contains(",10,20,300x250,"));
        // reordered controls are still reported
        assertTrue(out, out.contains("vcform item=3 bounds=101,102,141,122"));
        // Sent to the back, a at 3,4 with size 90 by 30 reports 93,34.
        assertTrue(out, out.contains("vcform item=1 bounds=3,4,93,34"));
        // also the children of a reordered container
        assertTrue(out, out.contains("vcform item=3 bounds=105,106,145,126"));
        // a CreateComponent that places nothing is no error
        assertTrue(out, out.contains("req=5 result=0 int1=10 int2=10 props=32 n=null"));
        // The class file in the working folder is loaded by JClassLoader, not by the application
        // loader.
        assertTrue(out, out.contains("loaded class symantec.dti.JBlenderReqQueueTest loader=symantec.dti.JClassLoader"));
        // A class found nowhere prints the ClassNotFoundException.
        assertTrue(out, out.contains("load symantec.dti.Nope: java.lang.ClassNotFoundException"));
        // No request handler printed an exception.
        assertFalse(out, out.contains("Exception while"));
    }

    /**
     * Named after the inner class Null with DesignTimeInterface appended, so the request for
     * symantec.dti.JBlenderReqQueueTest$Null finds it; returning null places nothing.
     */
    public static class NullDesignTimeInterface extends StdAwtCheckboxDesignTimeInterface
    {
        public Component CreateComponent(String name, Container parent, Point p, Dimension d, int i, String at)
        {
            return null;
        }
    }

    /** A property read gives back what SetProperty takes and has set. */
    @Test
    public void propertiesReadBackAsSet()
    {
        // Properties are reached by their sub_name through index, so the test does not rely on
        // their order in the list.
        StdAwtPanelDesignTimeInterface panel = new StdAwtPanelDesignTimeInterface(new Panel());
        Vector list = panel.GetPropertyList();
        panel.SetProperty(index(list, "layout"), "GridLayout");
        panel.SetProperty(index(list, "rows"), Integer.valueOf(3));
        panel.SetProperty(index(list, "hgap"), Integer.valueOf(4));
        assertEquals(3, panel.GetProperty(index(list, "rows")));
        assertEquals(4, panel.GetProperty(index(list, "hgap")));
        // A layout name set as text reads back as the same text.
        panel.SetProperty(index(list, "layout"), "CardLayout");
        assertEquals("CardLayout", panel.GetProperty(index(list, "layout")));

        WrappingLabelDesignTimeInterface label = new WrappingLabelDesignTimeInterface();
        // CreateComponent gives the interface the WrappingLabel that GetComponent returns below.
        label.CreateComponent("w", new Panel(), new Point(0, 0), new Dimension(9, 9), -1, null);
        label.SetProperty(WrappingLabelDesignTimeInterface.kPropAlignment, Integer.valueOf(2));
        // Setting the value just read must leave alignment 2, so what GetProperty returns is a
        // form SetProperty accepts.
        label.SetProperty(WrappingLabelDesignTimeInterface.kPropAlignment,
                          label.GetProperty(WrappingLabelDesignTimeInterface.kPropAlignment));
        assertEquals(2, ((WrappingLabel) label.GetComponent()).getAlignStyle());
    }

    /**
     * Returns the index of the PropInfo whose sub_name matches, and fails the test with the name
     * when none does.
     */
    private static int index(Vector list, String name)
    {
        for (int i = 0; i < list.size(); i++)
            if (((PropInfo) list.elementAt(i)).sub_name.equals(name))
                return ((PropInfo) list.elementAt(i)).index;
        throw new AssertionError(name);
    }

    /** Request 21 calls the frame's OnGridChanged: its panel paints grid dots only while shown. */
    @Test
    public void gridChangeShowsOrHidesTheDots() throws Exception
    {
        // The frame, its create parameters, OnGridChanged and GetPanel are reached by reflection
        // with access checks turned off.
        Constructor<?> params = Class.forName("symantec.dti.JBlenderFrameCreateParams").getDeclaredConstructor();
        Constructor<?> frame = Class.forName("symantec.dti.JBlenderFrame").getDeclaredConstructor(params.getDeclaringClass());
        Method grid = frame.getDeclaringClass().getMethod("OnGridChanged", boolean.class, int.class, int.class);
        Method panel = frame.getDeclaringClass().getDeclaredMethod("GetPanel");
        params.setAccessible(true);
        frame.setAccessible(true);
        grid.setAccessible(true);
        panel.setAccessible(true);
        Frame f = (Frame) frame.newInstance(params.newInstance());
        JBlenderPanel p = (JBlenderPanel) panel.invoke(f);
        // Both 9 by 9 images start black; the checked pixel 4,8 lies on multiples of the 4-pixel
        // grid spacing.
        BufferedImage shown = new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB);
        BufferedImage hidden = new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB);
        // on the event thread, so that the shown frame's layout cannot size the panel in between
        EventQueue.invokeAndWait(() -> {
            try {
                p.setSize(9, 9);
                grid.invoke(f, true, 4, 4);
                p.paint(shown.getGraphics());
                grid.invoke(f, false, 4, 4);
                p.paint(hidden.getGraphics());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Disposes the frame so no window is left for later tests.
        f.dispose();
        assertEquals(Color.gray.getRGB(), shown.getRGB(4, 8));
        // Only the RGB bits are compared, because getRGB on a TYPE_INT_RGB image sets the alpha
        // byte.
        assertEquals(0, hidden.getRGB(4, 8) & 0xffffff);
    }
}
