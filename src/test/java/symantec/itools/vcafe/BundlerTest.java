/*
 * Tests the JAR packager three ways: as a child process on an argument file with -a, which must
 * exit 0 and leave a JAR whose manifest holds digests and bean flags; in this VM through the
 * window's fields, read with get and driven by events sent on the event thread; and directly on
 * BundlerManifest and BundlerManifestEntry. A security manager turns every exit into a
 * SecurityException, which onEdt reports as true. makeProject compiles a small package into a
 * fresh Src folder before each test, and args writes the argument file that points -d, -x and -p
 * into the temporary folder.
 */
package symantec.itools.vcafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.Permission;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import symantec.itools.awt.MultiList;

/**
 * The JAR packager on a small project the test makes: the automatic run as the README starts it,
 * the window's jobs through its own controls, and the manifest reading rules (needs a display).
 */
public class BundlerTest
{
    /**
     * Each test gets a fresh temporary root, removed afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * src is the class-path folder given with -x and out the output folder given with -d.
     */
    private File src, out;

    /** Bundler ends the process on every way out; here that ends only the current action. */
    public static class NoExit extends SecurityManager
    {
        /**
         * Every other permission check passes, so exits are the only calls stopped.
         */
        public void checkPermission(Permission p) { }
        /**
         * The exception unwinds the action that called exit; on the event thread it reaches onEdt
         * as the cause of an InvocationTargetException.
         */
        public void checkExit(int status) { throw new SecurityException("exit " + status); }
    }

    @BeforeClass public static void noExit() { System.setSecurityManager(new NoExit()); }
    @AfterClass public static void allowExit() { System.setSecurityManager(null); }

    @Before
    public void makeProject() throws Exception
    {
        src = tmp.newFolder("Src");   // a class-path folder with upper-case letters
        out = tmp.newFolder("out dir");   // a blank in the path
        File pkg = new File(src, "com/acme");
        pkg.mkdirs();
        // Foo's main needs Helper, so the run at the end of the first test prints "Foo 42" only if
        // Helper is in the JAR too.
        write(new File(pkg, "Foo.java"), "package com.acme; public class Foo extends java.awt.Canvas {"
            + " public static void main(String[] a) { System.out.println(\"Foo \" + new Helper().x()); } }");
        write(new File(pkg, "Helper.java"), "package com.acme; class Helper { int x() { return 42; } }");
        write(new File(pkg, "FooBeanInfo.java"), "package com.acme; public class FooBeanInfo extends java.beans.SimpleBeanInfo { }");
        write(new File(src, "Top.java"), "public class Top { }");
        // Classes are compiled into src beside their sources; the compiler returns 0 on success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", src.getPath(),
            new File(pkg, "Foo.java").getPath(), new File(pkg, "Helper.java").getPath(),
            new File(pkg, "FooBeanInfo.java").getPath(), new File(src, "Top.java").getPath()));
        // A small non-class file, so the JAR also gets a resource entry.
        Files.write(new File(pkg, "img.gif").toPath(), new byte[] {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0});
    }

    private static void write(File f, String text) throws Exception
    {
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    private File args(String... lines) throws Exception
    {
        // Each flag is glued to its value: -d the output folder, -x the class path, -p a project
        // file Demo.vep in the root, after which the first test expects demo.jar and demo.bundler.
        // Lines starting with - stay as they are; others become paths under src, so Top.class
        // becomes src/Top.class.
        StringBuilder b = new StringBuilder("-d" + out + "\n-x" + src + "\n-p" + tmp.getRoot() + "/Demo.vep\n");
        for (String l : lines)
            b.append(l.startsWith("-") ? l : new File(src, l).getPath()).append('\n');
        // newFile fails when args.txt already exists, which is why a second start in one test
        // deletes it first.
        File f = tmp.newFile("args.txt");
        write(f, b.toString());
        return f;
    }

    private static String digest(String alg, byte[] b) throws Exception
    {
        // Base64 of the raw digest, the form in which the manifest's digest values are compared.
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance(alg).digest(b));
    }

    @Test
    public void automaticRunWritesJarWithManifestAndOptions() throws Exception
    {
        // a library jar whose manifest says q/Bar.class depends on q/Baz.class
        File lib = tmp.newFile("lib.jar");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(lib)))
        {
            z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            // Bar's section names Baz as its dependency; both q classes are expected in the
            // bundled JAR.
            z.write("Manifest-Version: 1.0\n\nName: q/Bar.class\nDepends-On: q/Baz.class\n\n".getBytes());
            File q = tmp.newFolder("q");
            write(new File(q, "Bar.java"), "package q; public class Bar { }");
            write(new File(q, "Baz.java"), "package q; public class Baz { }");
            // Without -d the q classes are written beside their sources in q.
            ToolProvider.getSystemJavaCompiler().run(null, null, null, new File(q, "Bar.java").getPath(), new File(q, "Baz.java").getPath());
            for (String n : new String[] {"Bar", "Baz"})
            {
                z.putNextEntry(new ZipEntry("q/" + n + ".class"));
                z.write(Files.readAllBytes(new File(q, n + ".class").toPath()));
            }
        }
        // Creates com/gauge inside the existing Src folder.
        File gauge = tmp.newFolder("Src", "com", "gauge");
        // the compiler warns on each line, far more text than a pipe holds, and still succeeds
        StringBuilder gaugeSrc = new StringBuilder("package com.gauge; public class Gauge extends java.awt.Canvas { q.Bar b;\n");
        for (int i = 0; i < 100; i++)
            gaugeSrc.append("Integer i" + i + " = new Integer(" + i + "); //" + "x".repeat(1000) + "\n");
        write(new File(gauge, "Gauge.java"), gaugeSrc.append("}").toString());
        write(new File(gauge, "GaugeBeanInfo.java"), "package com.gauge; public class GaugeBeanInfo extends java.beans.SimpleBeanInfo { }");
        // -a goes through as given; the two .java entries are sources that must come out compiled
        // in the -d folder.
        File args = args("-a", "com/acme/Foo.class", "com/acme/FooBeanInfo.class", "com/acme/Helper.class",
            "com/acme/img.gif", "Top.class", "com/gauge/Gauge.java", "com/gauge/GaugeBeanInfo.java");
        // Adds lib.jar to the -x class path, joined with a colon.
        write(args, new String(Files.readAllBytes(args.toPath())).replace("-x" + src, "-x" + src + ":" + lib) + "\n");

        String java = System.getProperty("java.home") + "/bin/java";
        ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
            "symantec.itools.vcafe.Bundler", args.getPath()).directory(tmp.getRoot()).inheritIO();
        // Puts the project's stubs/bin folder first on PATH, so commands the child runs by name
        // are looked up there first.
        pb.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + ":" + System.getenv("PATH"));
        Process p = pb.start();
        // A 60-second limit keeps a hung child from stalling the build; it is killed before the
        // assertion fails.
        boolean ended = p.waitFor(60, TimeUnit.SECONDS);
        if (!ended)
            p.destroyForcibly();
        assertTrue("Bundler ends", ended);
        assertEquals(0, p.exitValue());

        File jar = new File(out, "demo.jar");
        assertTrue("compiled into -d", new File(out, "com/gauge/Gauge.class").exists());
        try (JarFile jf = new JarFile(jar))
        {
            Manifest m = jf.getManifest();
            assertEquals("1.0", m.getMainAttributes().getValue("Manifest-Version"));
            for (String n : new String[] {"com/acme/Foo.class", "com/acme/img.gif", "Top.class",
                "com/gauge/Gauge.class", "q/Bar.class", "q/Baz.class"})
            {
                byte[] b = jf.getInputStream(jf.getEntry(n)).readAllBytes();
                Attributes a = m.getAttributes(n);
                assertNotNull(n, a);
                // Every listed entry names both algorithms, and its digests are those of its exact
                // bytes.
                assertEquals("SHA MD5", a.getValue("Digest-Algorithms").trim());
                assertEquals(n, digest("SHA-1", b), a.getValue("SHA-Digest"));
                assertEquals(n, digest("MD5", b), a.getValue("MD5-Digest"));
            }
            assertEquals("True", m.getAttributes("com/acme/FooBeanInfo.class").getValue("Design-Time-Only"));
            assertEquals("True", m.getAttributes("com/gauge/GaugeBeanInfo.class").getValue("Design-Time-Only"));
            assertEquals("True", m.getAttributes("com/gauge/Gauge.class").getValue("Java-Bean"));
            assertNull("no bean guess from a class alone", m.getAttributes("com/acme/Foo.class").getValue("Java-Bean"));
            // Without the compressed option entries are stored; the window test checks DEFLATED
            // after setting it.
            assertEquals(ZipEntry.STORED, jf.getEntry("Top.class").getMethod());
        }
        // demo.bundler holds the saved options serialized: first a boolean, then the JAR's
        // canonical path.
        try (ObjectInputStream o = new ObjectInputStream(new FileInputStream(new File(out, "demo.bundler"))))
        {
            assertTrue("added to library", o.readBoolean());
            assertEquals(jar.getCanonicalPath(), o.readObject());
        }
        // The JAR alone is the class path, so Foo and Helper must both be in it.
        Process run = new ProcessBuilder(java, "-cp", jar.getPath(), "com.acme.Foo").start();
        assertEquals("Foo 42", new String(run.getInputStream().readAllBytes()).trim());
    }

    @Test
    public void jdkWrittenManifestIsReadSectionBySection() throws Exception
    {
        File jar = tmp.newFile("plain.jar");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(jar)))
        {
            z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            // A manifest as the JDK writes it: a main section, then one entry section with two
            // Depends-On lines.
            z.write(("Manifest-Version: 1.0\nCreated-By: 17\n\nName: a/B.class\nJava-Bean: True\n"
                + "Depends-On: a/C.class a/D.gif\nDepends-On: a/E.class\n").getBytes());
        }
        BundlerManifest m = new BundlerManifest();
        try (ZipFile z = new ZipFile(jar))
        {
            m.read(z, jar.getPath());
        }
        // One Name section gives one entry; the main section is not an entry.
        assertEquals(1.0, m.getVersion(), 0);
        assertEquals(1, m.getEntries().size());
        BundlerManifestEntry e = m.getEntry("a/B.class");
        assertEquals(true, get(e, "isJavaBean"));
        java.util.Hashtable<?, ?> dependsOn = (java.util.Hashtable<?, ?>) get(e, "getDependsOn");
        // The two Depends-On lines are merged: a/C.class and a/D.gif from the first and a/E.class
        // from the second make three.
        assertEquals(3, dependsOn.size());
        assertTrue(dependsOn.containsKey("a/E.class"));
    }

    @Test
    public void deserializedEntryIsHashedAndWritten() throws Exception
    {
        // The constructor takes the entry name and the folder that holds its file.
        java.lang.reflect.Constructor<BundlerManifestEntry> c =
            BundlerManifestEntry.class.getDeclaredConstructor(String.class, String.class);
        c.setAccessible(true);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // A serialization round trip, so the hash is computed on a restored copy.
        try (java.io.ObjectOutputStream o = new java.io.ObjectOutputStream(bytes))
        {
            o.writeObject(c.newInstance("com/acme/Foo.class", new File(src, "com/acme").getPath()));
        }
        BundlerManifestEntry e = (BundlerManifestEntry) new ObjectInputStream(
            new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        get(e, "calculateHashes");
        assertEquals(digest("SHA-1", Files.readAllBytes(new File(src, "com/acme/Foo.class").toPath())),
            ((java.util.Hashtable<?, ?>) get(e, "_hashes")).get("SHA"));
        // toString writes the entry as a manifest section that starts with its Name line.
        assertTrue(e.toString().startsWith("Name: com/acme/Foo.class\n"));
    }

    // --- the window ---

    private Bundler bundler;

    /** A field's value or a no-argument method's result, read the way the program's own classes do. */
    public static Object get(Object o, String name)
    {
        try
        {
            // Walks from the object's class up through its superclasses; in each class fields are
            // tried before methods, so the first match nearest the object's own class wins.
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
            {
                for (Field f : c.getDeclaredFields())
                    if (f.getName().equals(name))
                    {
                        f.setAccessible(true);
                        return f.get(o);
                    }
                for (java.lang.reflect.Method m : c.getDeclaredMethods())
                    if (m.getName().equals(name) && m.getParameterCount() == 0)
                    {
                        m.setAccessible(true);
                        return m.invoke(o);
                    }
            }
        }
        catch (Exception e)
        {
            // Reflection failures become unchecked so that lambdas passed to onEdt and until can
            // call get.
            throw new RuntimeException(e);
        }
        // Nothing of that name in the whole class chain fails the test with the name.
        throw new AssertionError(name);
    }

    private Object get(String name)
    {
        return get(bundler, name);
    }

    /** Runs on the event thread; true if the action ended the process. */
    public static boolean onEdt(Runnable r) throws Exception
    {
        try
        {
            // Blocks until r has run; anything r throws comes back wrapped in
            // InvocationTargetException.
            EventQueue.invokeAndWait(r);
            return false;
        }
        catch (InvocationTargetException e)
        {
            // A SecurityException means the action tried to end the process; every other failure
            // is rethrown.
            if (e.getCause() instanceof SecurityException)
                return true;
            throw e;
        }
    }

    public static void click(Component c)
    {
        // A press then a release at 2,2 with no modifiers and a click count of 1.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false));
    }

    /** A Ctrl-click in the middle of a row, which toggles its selection. */
    private static void ctrlClick(MultiList l, int row)
    {
        // Rows are taken to be h+2 pixels high below a first band of h+4; with h=15, row 0 is hit
        // at y = 15+4+0+7 = 26.
        int h = l.getFontMetrics(l.getFont()).getHeight();
        l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_PRESSED, 0, java.awt.event.InputEvent.CTRL_DOWN_MASK,
            10, h + 4 + row * (h + 2) + h / 2, 1, false));
    }

    public static void action(Component c)
    {
        c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
    }

    private static void key(Component c, int id, int code)
    {
        // DELETE carries the DEL character 127 as its key char; other keys carry none.
        c.dispatchEvent(new KeyEvent(c, id, 0, 0, code, code == KeyEvent.VK_DELETE ? '\177' : KeyEvent.CHAR_UNDEFINED));
    }

    private static int row(MultiList l, String name)
    {
        // Column 5 holds the full entry name while column 0 shows the short one; -1 when no row
        // matches.
        for (int i = 0; i < l.getNumberOfRows(); i++)
            if (l.getCellText(i, 5).equals(name))
                return i;
        return -1;
    }

    /** Waits for what a modal dialog's caller does once the dialog is closed. */
    public static void until(java.util.function.BooleanSupplier done) throws Exception
    {
        // Polls up to 100 times at 100 ms, then checks once more so a timeout fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Window> T waitFor(Class<T> type) throws Exception
    {
        // The sleep sits in the loop's update, so the first check does not wait; after about ten
        // seconds the test fails.
        for (int i = 0; i < 100; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return (T) w;
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private void start(File args) throws Exception
    {
        // main returns with the window open; the empty invokeAndWait lets events already queued
        // run before the test reads fields.
        Bundler.main(new String[] {args.getPath()});
        bundler = waitFor(Bundler.class);
        EventQueue.invokeAndWait(() -> { });
    }

    public static void closeAll()
    {
        // Disposing every window keeps a dialog left showing from being found by a later waitFor.
        for (Window w : Window.getWindows())
            w.dispose();
    }

    @Test
    public void windowJobsShapeTheJar() throws Exception
    {
        File args = args("com/acme/Foo.class", "com/acme/FooBeanInfo.class", "com/acme/Helper.class",
            "com/acme/img.gif", "Top.class");
        start(args);
        MultiList entries = (MultiList) get("entriesMLst");
        MultiList deps = (MultiList) get("dependenciesMLst");
        TextField nameFld = (TextField) get("nameFld");
        // The five files given in the argument file, one row each.
        assertEquals(5, entries.getNumberOfRows());

        // rename Foo to Bar and mark it a bean and design-time only
        onEdt(() -> entries.setSelectedRow(row(entries, "com/acme/Foo.class")));
        assertEquals("com/acme/Foo.class", nameFld.getText());
        // The action event on the name field applies the new name to the selected entry.
        onEdt(() -> { nameFld.setText("com/acme/Bar.class"); action(nameFld); });
        int bar = row(entries, "com/acme/Bar.class");
        assertEquals("Bar.class", entries.getCellText(bar, 0));
        onEdt(() -> entries.setSelectedRow(row(entries, "Top.class")));
        assertEquals("Top.class", nameFld.getText());
        onEdt(() -> entries.setSelectedRow(bar));
        onEdt(() -> click((Component) get("javaBeanBtn")));
        assertEquals("Java-Bean", entries.getCellText(bar, 2));
        onEdt(() -> click((Component) get("designTimeOnlyLbl")));
        assertEquals("Design-Time-Only", entries.getCellText(bar, 3));

        // Bar depends on Top, img.gif and FooBeanInfo; img.gif is deleted again
        EventQueue.invokeLater(() -> action((Component) get("addDependencyBtn")));
        BundlerManageDependenciesDialog dd = waitFor(BundlerManageDependenciesDialog.class);
        MultiList offered = (MultiList) get(dd, "includedMLst");   // under "Excluded Depends-On"
        onEdt(() -> {
            offered.setSelectedRow(row(offered, "Top.class"));
            // Enter adds Top and FooBeanInfo, the Add button adds img.gif, so three dependencies
            // follow OK.
            key(offered, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER);
            offered.setSelectedRow(row(offered, "com/acme/FooBeanInfo.class"));
            key(offered, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER);
            offered.setSelectedRow(row(offered, "com/acme/img.gif"));
            click((Component) get(dd, "addBtn"));
            action((Component) get(dd, "okBtn"));
        });
        // The list fills only after the modal show returns in the button's handler, so the test
        // waits for it.
        until(() -> deps.getNumberOfRows() == 3);
        assertEquals("Has Depends-On", entries.getCellText(bar, 4));
        onEdt(() -> { deps.setSelectedRow(row(deps, "com/acme/img.gif")); action((Component) get("removeDependencyBtn")); });
        assertEquals(2, deps.getNumberOfRows());

        // DEL with nothing selected does nothing; DEL excludes Helper, then Top, which Bar no
        // longer depends on
        onEdt(() -> { ctrlClick(entries, bar); key(entries, KeyEvent.KEY_RELEASED, KeyEvent.VK_DELETE); });
        assertEquals(0, entries.getSelectedRows().length);
        assertEquals(5, entries.getNumberOfRows());
        onEdt(() -> { entries.setSelectedRow(row(entries, "com/acme/Helper.class")); key(entries, KeyEvent.KEY_RELEASED, KeyEvent.VK_DELETE); });
        onEdt(() -> { entries.setSelectedRow(row(entries, "Top.class")); key(entries, KeyEvent.KEY_RELEASED, KeyEvent.VK_DELETE); });
        onEdt(() -> entries.setSelectedRow(row(entries, "com/acme/Bar.class")));
        // With Helper and Top excluded, only FooBeanInfo is left among Bar's dependencies.
        assertEquals(1, deps.getNumberOfRows());

        // exclude img.gif with the button, then take it back with Manage Files
        onEdt(() -> { entries.setSelectedRow(row(entries, "com/acme/img.gif")); action((Component) get("excludeFilesBtn")); });
        // Five rows less Helper, Top and img.gif leave two; including img.gif again makes three.
        assertEquals(2, entries.getNumberOfRows());
        EventQueue.invokeLater(() -> action((Component) get("mangeFilesBtn")));
        BundlerManageDialog md = waitFor(BundlerManageDialog.class);
        MultiList excluded = (MultiList) get(md, "excludedMLst");
        onEdt(() -> {
            excluded.setSelectedRow(row(excluded, "com/acme/img.gif"));
            click((Component) get(md, "includeBtn"));
            action((Component) get(md, "okBtn"));
        });
        until(() -> entries.getNumberOfRows() == 3);

        // add a file through the file dialog
        File extra = new File(src, "com/acme/extra.txt");
        write(extra, "extra");
        EventQueue.invokeLater(() -> action((Component) get("addFileBtn")));
        FileDialog fd = waitFor(FileDialog.class);
        // Setting directory and file and hiding the dialog ends its modal show as a choice of that
        // file.
        onEdt(() -> { fd.setDirectory(extra.getParent() + "/"); fd.setFile(extra.getName()); fd.setVisible(false); });
        until(() -> row(entries, "com/acme/extra.txt") >= 0);

        // a JAR in a missing folder: confirm its creation; compressed
        TextField jarFld = (TextField) get("jarNameFld");
        File jar = new File(out, "sub/my.jar");
        // The folder sub does not exist yet; the name is typed without .jar, and the field is
        // expected to end up with my.jar.
        EventQueue.invokeLater(() -> { jarFld.setText(new File(out, "sub/my").getPath()); action(jarFld); });
        BundlerConfirmDialog cd = waitFor(BundlerConfirmDialog.class);
        assertEquals("Create Directory?", cd.getTitle());
        onEdt(() -> action((Component) get(cd, "yesBtn")));
        until(() -> jarFld.getText().equals(jar.getPath()));
        ((java.awt.Checkbox) get("compressedBtn")).setState(true);
        // OK writes the JAR and exits, which NoExit turns into true.
        assertTrue("OK ends", onEdt(() -> action((Component) get("okBtn"))));
        closeAll();

        try (JarFile jf = new JarFile(jar))
        {
            // Foo was renamed to Bar, and Helper and Top were excluded, so none of the three is in
            // the JAR.
            assertNull(jf.getEntry("com/acme/Foo.class"));
            assertNull(jf.getEntry("com/acme/Helper.class"));
            assertNull(jf.getEntry("Top.class"));
            assertEquals(ZipEntry.DEFLATED, jf.getEntry("com/acme/Bar.class").getMethod());
            assertNotNull(jf.getEntry("com/acme/extra.txt"));
            Manifest m = jf.getManifest();
            assertEquals("True", m.getAttributes("com/acme/Bar.class").getValue("Java-Bean"));
            assertEquals("True", m.getAttributes("com/acme/Bar.class").getValue("Design-Time-Only"));
            // FooBeanInfo is the only dependency Bar keeps.
            assertEquals("com/acme/FooBeanInfo.class", m.getAttributes("com/acme/Bar.class").getValue("Depends-On"));
            assertEquals("True", m.getAttributes("com/acme/FooBeanInfo.class").getValue("Design-Time-Only"));
        }

        // the next run offers the saved options; Cancel leaves the JAR as it is
        long made = jar.lastModified();
        // Deleted so that args can create the file again for the second start.
        new File(args.getParent(), "args.txt").delete();
        start(args("com/acme/Foo.class"));
        // The second start reads the saved options back into the window.
        assertEquals(jar.getPath(), ((TextField) get("jarNameFld")).getText());
        assertTrue(((java.awt.Checkbox) get("compressedBtn")).getState());
        assertTrue("Cancel ends", onEdt(() -> action((Component) get("cancelBtn"))));
        closeAll();
        assertEquals(made, jar.lastModified());
        assertFalse(bundler.isDisplayable());
    }

    @Test
    public void jarThatCannotBeWrittenOrRenamedShowsTheErrorAndTheWindowAgain() throws Exception
    {
        start(args("Top.class"));
        // Top.class is a file, so no folder can be made at that path and writing the temporary
        // file fails.
        String bad = new File(src, "Top.class/my.jar").getPath();   // its folder is a file
        EventQueue.invokeLater(() -> { ((TextField) get("jarNameFld")).setText(bad); action((Component) get("okBtn")); });
        BundlerErrorDialog ed = waitFor(BundlerErrorDialog.class);
        assertEquals("Error creating " + bad + ".bundler.temp", ((java.awt.Label) get(ed, "line1Lbl")).getText());
        onEdt(() -> action((Component) get(ed, "okBtn")));
        // Closing the error dialog shows the packager window again instead of ending.
        until(() -> !ed.isShowing() && bundler.isShowing());

        // the JAR's name is taken by a folder that holds a file: the new JAR cannot replace it
        File taken = new File(out, "taken.jar");
        taken.mkdir();
        write(new File(taken, "keep.txt"), "keep");
        EventQueue.invokeLater(() -> { ((TextField) get("jarNameFld")).setText(taken.getPath()); action((Component) get("okBtn")); });
        BundlerErrorDialog rd = waitFor(BundlerErrorDialog.class);
        assertEquals("Error saving " + taken.getPath(), ((java.awt.Label) get(rd, "line1Lbl")).getText());
        // The temporary JAR was written and stays beside the folder it could not replace.
        assertTrue(new File(taken.getPath() + ".bundler.temp").exists());
        onEdt(() -> action((Component) get(rd, "okBtn")));
        until(() -> !rd.isShowing() && bundler.isShowing());
        closeAll();
    }

    @Test
    public void dependenciesDialogFromAnyConstructorCanBeClosedWithItsButtons() throws Exception
    {
        // A dialog made from its frame and modal flag still gets both buttons enabled.
        BundlerManageDependenciesDialog d = new BundlerManageDependenciesDialog(new java.awt.Frame(), true);
        assertTrue(((Component) get(d, "okBtn")).isEnabled());
        assertTrue(((Component) get(d, "cancelBtn")).isEnabled());
        d.dispose();
    }

}
