/*
 * Builds two jars in a temporary folder and opens them in a JarViewer through its menus and
 * buttons on the event thread, checking the list columns and the manifest text. One jar is written
 * entry by entry, with a manifest whose Name sections mark a bean, a dependency and a design-time
 * class; the other is made by the JDK jar tool. Other tests show the extraction dialog, call
 * ManifestList.parseManifest on strings and run FindReplaceEngine over a TextArea.
 * BundlerTest.NoExit is the security manager for the whole class, and the open windows are closed
 * after it.
 */
package symantec.itools.vcafe.jarviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static symantec.itools.vcafe.BundlerTest.action;
import static symantec.itools.vcafe.BundlerTest.click;
import static symantec.itools.vcafe.BundlerTest.get;
import static symantec.itools.vcafe.BundlerTest.onEdt;
import static symantec.itools.vcafe.BundlerTest.waitFor;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.spi.ToolProvider;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import symantec.itools.awt.MultiList;
import symantec.itools.vcafe.BundlerTest;

/**
 * The JAR viewer on jars the test makes, driven through its menus and buttons; the extract-to
 * dialog; the manifest parsing and find/replace rules (needs a display).
 */
public class JarViewerTest
{
    /**
     * A fresh folder for each test, deleted after it.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass public static void noExit() { System.setSecurityManager(new BundlerTest.NoExit()); }
    @AfterClass public static void allowExit() { System.setSecurityManager(null); BundlerTest.closeAll(); }

    /**
     * Sends the ActionEvent straight to the MenuItem, the event a real menu pick ends in, so no
     * menu has to open on screen.
     */
    private static void menu(Object viewer, String item)
    {
        MenuItem mi = (MenuItem) get(viewer, item);
        mi.dispatchEvent(new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, ""));
    }

    /**
     * Opens a jar through the menu or the tool button. The viewer's file dialog is one that answers
     * with the jar at once: the GTK dialog hides itself again from its own thread, late, which can
     * cancel the next open of the same dialog.
     */
    private static void open(JarViewer v, File jar, boolean byButton) throws Exception
    {
        // Swaps the private openFileDialog1 for a FileDialog whose show only fills in the
        // directory and file name and returns at once.
        java.lang.reflect.Field f = JarViewer.class.getDeclaredField("openFileDialog1");
        f.setAccessible(true);
        f.set(v, new FileDialog(v) {
            @Override @SuppressWarnings("deprecation")
            public void show() { setDirectory(jar.getParent() + File.separator); setFile(jar.getName()); }
        });
        onEdt(() -> { if (byButton) click((Component) get(v, "btn_open")); else menu(v, "miOpen"); });
        assertTrue(v.getTitle().endsWith(jar.getName()) && ((MultiList) get(v, "ml_ziplist")).getNumberOfRows() > 0);
    }

    private static int row(MultiList l, String name)
    {
        for (int i = 0; i < l.getNumberOfRows(); i++)
            if (l.getCellText(i, 0).equals(name))
                return i;
        return -1;
    }

    @Test
    public void viewerShowsEntriesAndManifestSections() throws Exception
    {
        File gauge = tmp.newFile("gauge.jar");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(gauge)))
        {
            // The manifest is the first entry, and its lines end in bare newlines.
            z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            // the last section has no blank line after it
            z.write(("Manifest-Version: 1.0\n\nName: demo/Gauge.class\nJava-Bean: True\nDepends-On: demo/Info.class\n\n"
                + "Name: demo/Info.class\nDesign-Time-Only: True").getBytes());
            z.putNextEntry(new ZipEntry("demo/Gauge.class"));
            // 300 zero bytes give Gauge.class the size 300 that column 7 shows.
            z.write(new byte[300]);
            z.putNextEntry(new ZipEntry("demo/Info.class"));
            z.write(new byte[10]);
        }
        File dir = tmp.newFolder("classes", "demo");
        Files.write(new File(dir, "A.txt").toPath(), "a".getBytes());
        File plain = new File(tmp.getRoot(), "plain.jar");
        // With -C the tool enters the classes folder first, so the entry is demo/A.txt; the tool
        // writes its own manifest with no Name sections, and run returns 0 on success.
        assertEquals(0, ToolProvider.findFirst("jar").get().run(System.out, System.err, "cf", plain.getPath(),
            "-C", dir.getParent(), "demo"));

        onEdt(() -> JarViewer.main(new String[0]));
        JarViewer v = waitFor(JarViewer.class);
        MultiList list = (MultiList) get(v, "ml_ziplist");
        TextArea text = (TextArea) get(v, "ta_display");
        onEdt(() -> menu(v, "mi_view_all_entries"));   // nothing open yet: nothing happens

        open(v, gauge, false);
        assertEquals(3, list.getNumberOfRows());
        int g = row(list, "Gauge.class");
        // Columns 0 to 4 of the Gauge row: name, folder, Bean from Java-Bean, an empty design
        // column, and X from Depends-On.
        assertEquals("Gauge.class;demo;Bean;;X", String.join(";", list.getCellText(g, 0), list.getCellText(g, 1),
            list.getCellText(g, 2), list.getCellText(g, 3), list.getCellText(g, 4)));
        assertEquals("300", list.getCellText(g, 7));
        assertEquals("Design", list.getCellText(row(list, "Info.class"), 3));
        assertTrue(text.getText().startsWith("Manifest-Version: 1.0\n"));

        // View with the Gauge row selected prints that row's manifest section, and the text also
        // holds a line of dashes.
        onEdt(() -> { list.setSelectedRow(g); click((Component) get(v, "btn_view")); });
        assertTrue(text.getText().contains("Name: demo/Gauge.class\nJava-Bean: True\nDepends-On: demo/Info.class\n"));
        assertTrue(text.getText().contains("-----"));
        // After the clear, view-all prints the header and every section; Info's section, which had
        // no newline at the end of the file, now ends in one.
        onEdt(() -> { click((Component) get(v, "btn_clear_display")); menu(v, "mi_view_all_entries"); });
        assertTrue(text.getText().startsWith("Manifest-Version: 1.0\n"));
        assertTrue(text.getText().contains("Name: demo/Info.class\nDesign-Time-Only: True\n"));
        onEdt(() -> { menu(v, "mi_deselect_all"); menu(v, "mi_clear_display"); });
        assertEquals(0, list.getSelectedRows().length);
        assertEquals("", text.getText());

        // hide and show the manifest pane
        Component textPane = (Component) get(v, "pan_textarea");
        // The first click hides the text pane, renames the button and disables the list toggle;
        // the second click shows the pane again.
        onEdt(() -> click((Component) get(v, "btn_toggle_man")));
        assertFalse(textPane.isVisible());
        assertEquals("Show Manifest Display", get(get(v, "btn_toggle_man"), "text"));
        assertFalse(((Component) get(v, "btn_toggle_zip")).isEnabled());
        onEdt(() -> click((Component) get(v, "btn_toggle_man")));
        assertTrue(textPane.isVisible());

        // status-bar help
        Component openBtn = (Component) get(v, "btn_open");
        // A synthetic MOUSE_ENTERED at (0,0) is enough for the status bar to show the button's
        // help text.
        onEdt(() -> openBtn.dispatchEvent(new MouseEvent(openBtn, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false)));
        assertEquals("Open a jar or zip file", get(get(v, "sb_status"), "statusText"));

        // a jar written by jar has no Name sections
        open(v, plain, true);
        assertTrue(row(list, "A.txt") >= 0);
        assertTrue(text.getText().startsWith("Manifest-Version: 1.0\n"));
        onEdt(() -> menu(v, "miClose"));
        assertEquals(0, list.getNumberOfRows());

        // About, then Exit: No returns, Yes ends the viewer
        EventQueue.invokeLater(() -> menu(v, "miAbout"));
        // The About pick was posted with invokeLater rather than onEdt, so this thread is free to
        // find the dialog with waitFor and press its button.
        AboutDialog about = waitFor(AboutDialog.class);
        onEdt(() -> action((Component) get(about, "button1")));
        assertFalse(about.isDisplayable());
        EventQueue.invokeLater(() -> menu(v, "miExit"));
        QuitDialog quit = waitFor(QuitDialog.class);
        // button2 answers No: the dialog closes and the viewer stays on screen.
        onEdt(() -> action((Component) get(quit, "button2")));
        assertFalse(quit.isDisplayable());
        assertTrue(v.isShowing());
        EventQueue.invokeLater(() -> menu(v, "miExit"));
        QuitDialog quit2 = waitFor(QuitDialog.class);
        // button1 answers Yes; the check rests on the boolean that onEdt returns for this action.
        assertTrue("Yes exits", onEdt(() -> action((Component) get(quit2, "button1"))));
    }

    @Test
    public void extractionDialogSetsItsChoice() throws Exception
    {
        Frame f = new Frame();
        f.setBounds(0, 0, 600, 400);
        ExtractionDialog d = new ExtractionDialog(f, true);
        // show is posted to the event thread, so this thread is not held by it and can reach the
        // dialog through waitFor.
        EventQueue.invokeLater(d::show);
        waitFor(ExtractionDialog.class);
        Checkbox all = (Checkbox) get(d, "radioButtonAllFiles");
        Checkbox selected = (Checkbox) get(d, "radioButtonSelectectFiles");
        assertTrue(selected.getState());
        // Selecting through the CheckboxGroup switches from the default Selected Files choice to
        // All Files; Extract then records the choice in shouldExtract and disposes the dialog.
        onEdt(() -> all.getCheckboxGroup().setSelectedCheckbox(all));
        onEdt(() -> action((Component) get(d, "buttonExtract")));
        assertTrue(d.shouldExtract);
        assertFalse(d.isDisplayable());
        f.dispose();
    }

    @Test
    public void manifestParsingKeepsEverySectionLine() throws Exception
    {
        // No viewer is given. A manifest with only main attributes keeps them, blank line
        // included, as the header and yields no entries.
        ManifestList m = new ManifestList(null);
        assertTrue(m.parseManifest(new BufferedReader(new StringReader("Manifest-Version: 1.0\nCreated-By: 17\n\n"))));
        assertEquals("Manifest-Version: 1.0\nCreated-By: 17\n\n", m.getHeader());
        assertEquals(0, m.getList().size());

        m = new ManifestList(null);
        // Two Name lines in a row: A's section ends at the next Name, so its block is that one
        // line, and B's section takes the attributes. The empty Depends-On value leaves
        // m_isDepends false, and C's section ends at the end of input with no newline; m_block
        // holds its lines in order.
        assertTrue(m.parseManifest(new BufferedReader(new StringReader(
            "Manifest-Version: 1.0\n\nName: a/A.class\nName: a/B.class\nJava-Bean: true\nDepends-On: \n"
            + "Digest-Algorithms: SHA MD5\nName: a/C.class\nDesign-Time-Only: True"))));
        assertEquals(3, m.getList().size());
        assertEquals("no duplicate among unique names", 0, m.m_parse_info.size());
        ManifestEntry a = (ManifestEntry) m.getList().get("a/A.class");
        ManifestEntry b = (ManifestEntry) m.getList().get("a/B.class");
        ManifestEntry c = (ManifestEntry) m.getList().get("a/C.class");
        assertEquals(1, a.m_block.length);
        assertTrue(b.m_isBean);
        assertFalse("empty Depends-On", b.m_isDepends);
        assertEquals("SHA MD5", b.m_digest_algo);
        assertTrue("last line of the last section", c.m_isDesign);
        assertEquals("Design-Time-Only: True", c.m_block[1]);
    }

    @Test
    public void findNextMovesOnAndReplaceTakesTheMatchOnly() throws Exception
    {
        // The two hellos start at 0 and 12: hello is 0 to 4, world is 6 to 10, and the second
        // hello begins after the space at 11.
        TextArea ta = new TextArea("hello world hello\nxx");
        Frame f = new Frame();
        f.add(ta);
        f.pack();
        FindReplaceEngine e = engine("hello", "bye", ta);
        e.FindIt();
        assertEquals(0, ta.getSelectionStart());
        // A second FindIt on the same engine searches past the last match, so it lands on 12.
        e.FindIt();
        assertEquals(12, ta.getSelectionStart());
        // A new engine starts at the top again; ReplaceIt swaps only the selected first hello and
        // leaves the one at 12 alone.
        e = engine("hello", "bye", ta);
        e.FindIt();
        e.ReplaceIt();
        assertEquals("bye world hello\nxx", ta.getText());
        // The text now ends in xx, and both adjacent one-letter matches are found, the second one
        // position after the first.
        e = engine("x", "bye", ta);
        e.FindIt();
        int first = ta.getSelectionStart();
        e.FindIt();
        assertEquals(first + 1, ta.getSelectionStart());
        f.dispose();
    }

    /**
     * The FindReplace constructor is reached by reflection with setAccessible, and its instance
     * goes to the first public constructor that FindReplaceEngine reports.
     */
    private static FindReplaceEngine engine(String find, String replace, TextArea ta) throws Exception
    {
        Constructor<?> c = Class.forName("symantec.itools.vcafe.jarviewer.FindReplace")
            .getDeclaredConstructor(String.class, String.class, TextComponent.class);
        c.setAccessible(true);
        return (FindReplaceEngine) FindReplaceEngine.class.getConstructors()[0].newInstance(c.newInstance(find, replace, ta));
    }
}
