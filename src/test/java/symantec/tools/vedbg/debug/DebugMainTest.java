/*
 * Compiles small programs into a temporary folder and runs DebugSession command scripts against
 * them. Each script line holds a channel, a command number and its fields, and each test checks
 * replies picked by command number and occurrence, counted from zero. The Box and Hot sessions are
 * built on first use and shared by several tests, each of which reads its own share of the
 * replies, so adding a line for a command shifts the indexes that every test on that session uses.
 * The other tests run short sessions of their own.
 */
package symantec.tools.vedbg.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static symantec.tools.vedbg.debug.DebugSession.frames;
import static symantec.tools.vedbg.debug.DebugSession.values;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The debugger's jobs, driven through the bridge stand-in with command scripts on small programs.
 */
public class DebugMainTest {
    static File dir;
    static DebugSession box, looper, hot, noVm, skel;

    @BeforeClass
    public static void compilePrograms() throws Exception {
        dir = Files.createTempDirectory("debugmain").toFile();
        DebugSession.compile(dir, "-g", "Box",
            "public class Box {",
            "    int size = 7;",
            "    int[] values = { 3, 4 };",
            "",
            "    public static void main(String[] args) {",
            "        Box box = new Box();",
            "        box.grow();",
            "        System.out.println(\"size \" + box.size);",
            "        System.out.println(\"end\");",
            "    }",
            "    void grow() {",
            "        size += 2;",
            "    }",
            "}");
        DebugSession.compile(dir, "-g", "Looper",
            "public class Looper {",
            "    public static void main(String[] args) throws Exception {",
            "        for (;;) Thread.sleep(10);",
            "    }",
            "}");
        // Echo_Skel.dispatch calls Echo.hit, so a stop in hit has the skeleton frame between it
        // and NoSrc.main.
        DebugSession.compile(dir, "-g", "Echo",
            "public class Echo {",
            "    static int hit(int n) {",
            "        return n + 1;",
            "    }",
            "}",
            "class Echo_Skel {",
            "    int dispatch() {",
            "        return Echo.hit(1);",
            "    }",
            "}");
        // -g:none leaves NoSrc without source and line information.
        DebugSession.compile(dir, "-g:none", "NoSrc",
            "public class NoSrc {",
            "    public static void main(String[] args) {",
            "        new Echo_Skel().dispatch();",
            "    }",
            "}");
    }

    /**
     * synchronized, so tests running at once share one session; the constructor takes the whole
     * script. Each b-field before a string equals that string's length, such as 9 for Box.class
     * and 8 for Box.java, and the second string's offset 22 is 13 plus 8 plus 1.
     */
    static synchronized DebugSession box() throws Exception {
        if (box == null) box = new DebugSession(dir, dir.getPath(), null,
            "0 0 i1=0 b5=0",
            "0 28",
            "0 1 b1=0 b2=9 s3=Box.class",
            "0 7 b1=8 b5=3 i9=0 s13=Box.java s22=Box",
            "0 8 i1=$last i5=7",
            "0 8 i1=$18 i5=4",
            "0 8 i1=$18 i5=12",
            "0 10 i1=$18 i5=12",
            "0 5",
            "0 2",
            "0 6 i1=$last i5=0",
            "0 6 i1=$last i5=0",
            "0 6 i1=$last i5=1 i9=3 i13=1",
            "0 6 i1=$1 i5=1 i9=1 i13=5",
            "0 3",
            "0 2",
            "0 6 i1=$43 i5=0",
            "0 6 i1=$last i5=0",
            "0 27",
            "0 2",
            "0 3",
            "0 18",
            "0 2",
            "0 4",
            "0 2",
            "0 6 i1=$last i5=0",
            "0 26 i1=3 i5=$last i9=$last i13=$last",
            "0 6 i1=$5 i5=0",
            "0 5",
            "0 9");
        return box;
    }

    @Test
    public void connectLoadStopAtMainAndRunToTheEnd() throws Exception {
        DebugSession s = box();
        assertEquals(1, s.reply(0, 0).status);
        // the VM context list works before the first stop
        assertEquals(0, s.reply(28, 0).status);
        assertEquals(1, s.reply(28, 0).intAt(1));
        assertTrue(s.reply(28, 0).text().contains("main"));
        assertEquals(3, s.reply(1, 0).status);
        assertTrue(s.reply(1, 0).intAt(2) > 0);
        // reply(5, 1) is the script's last run, to the program's end; size 9 is 7 plus a single
        // grow, because grow's popped frame had not yet changed the field.
        assertEquals(7, s.reply(5, 1).status);
        assertTrue(s.output, s.output.contains("[ide-output] size 9\n"));
        assertTrue(s.output.contains("[ide-output] Application terminated."));
        assertEquals(0, s.reply(9, 0).status);
    }

    @Test
    public void sourceBreakpointStackAndLocals() throws Exception {
        DebugSession s = box();
        assertEquals(1, s.reply(7, 0).block[1]);
        assertTrue(s.reply(7, 0).text().contains("Box"));
        assertEquals(0, s.reply(8, 0).status);
        assertEquals(1, s.reply(8, 1).status); // no code at line 4
        assertEquals(0, s.reply(10, 0).status); // the step into grow then stops by its step, not at line 12
        assertEquals(3, s.reply(5, 0).status);
        List<String[]> stack = frames(s.reply(2, 0));
        assertEquals(1, stack.size());
        assertEquals("main Box Box.java 7", String.join(" ", stack.get(0)).substring(0, 19));
        // the locals of a new stack are valid, not obsolete (4)
        assertEquals(0, s.reply(6, 0).status);
        assertEquals("args=java.lang.String[0] box=(Box)", values(s.reply(6, 0)).replaceAll("\\)0x\\w+", ")"));
    }

    @Test
    public void objectFieldsAndArrayElements() throws Exception {
        DebugSession s = box();
        // reply(6, 1) opens the box object. reply(6, 3) asks for elements 1 to 5 of values {3, 4}
        // and gets just [1]=4, so an end past the array is cut to its length.
        assertEquals("size=7 values=int[2]", values(s.reply(6, 1)).replaceAll("\\)0x\\w+", ")"));
        assertEquals("int", DebugSession.items(s.reply(6, 1)).get(0)[1]);
        assertEquals(5, s.reply(6, 2).status); // range start after its end
        assertEquals("[1]=4", values(s.reply(6, 3)));
    }

    @Test
    public void stepIntoPopStepOutAndStepOver() throws Exception {
        DebugSession s = box();
        assertEquals(2, s.reply(3, 0).status);
        assertEquals("grow 12", frames(s.reply(2, 1)).get(0)[0] + " " + frames(s.reply(2, 1)).get(0)[3]);
        assertEquals(2, frames(s.reply(2, 1)).size());
        // an instance method's frame holds this, which opens to the object's fields
        assertEquals("this=(Box)", values(s.reply(6, 4)).replaceAll("\\)0x\\w+", ")"));
        assertEquals("size=7 values=int[2]", values(s.reply(6, 5)).replaceAll("\\)0x\\w+", ")"));
        assertEquals(2, s.reply(27, 0).status);
        assertEquals(1, frames(s.reply(2, 2)).size());
        assertEquals("7", frames(s.reply(2, 2)).get(0)[3]);
        assertEquals("main 8", frames(s.reply(2, 3)).get(0)[0] + " " + frames(s.reply(2, 3)).get(0)[3]); // out of grow
        assertEquals(2, s.reply(4, 0).status);
        assertEquals("9", frames(s.reply(2, 4)).get(0)[3]);
    }

    @Test
    public void freedDataContextsAreGone() throws Exception {
        DebugSession s = box();
        // The seventh 6 reply still lists main's locals; after the 26 command, the eighth comes
        // back with status 0 and 0 at offset 1.
        assertTrue(values(s.reply(6, 6)).startsWith("args="));
        assertEquals(0, s.reply(26, 0).status);
        assertEquals(0, s.reply(6, 7).status);
        assertEquals(0, s.reply(6, 7).intAt(1));
    }

    @Test
    public void breakOnTheRuntimeChannelAndThreads() throws Exception {
        // Looper never ends, so it is still running when the line prefixed 1 is sent on the second
        // channel, as reply(13, 1).channel shows.
        DebugSession s = new DebugSession(dir, dir.getPath(), null,
            "0 0 i1=0 b5=0",
            "0 1 b1=0 b2=12 s3=Looper.class",
            "0 5",
            "1 15 @3000",
            "0 2",
            "0 11 i9=0",
            "0 12 i1=0 i5=0",
            "0 2",
            "0 13 i1=999 i5=77777 i9=1",
            "0 16",
            "1 13 i1=0 i5=0 i9=0",
            "0 13 i1=0 i5=0 i9=1",
            "0 9");
        assertEquals(0, s.reply(15, 0).status);
        assertEquals(3, s.reply(5, 0).status);
        assertTrue(s.reply(2, 0).text().contains("Looper"));
        DebugSession.Reply threads = s.reply(11, 0);
        assertTrue(threads.intAt(1) > 1);
        // The reply text after its first 13 characters is cut where a run of non-printable
        // characters is followed by main (. The entries before that cut are counted by their
        // (java.lang.Thread), (java.lang.ref and (jdk.internal markers, and intAt(5) must equal
        // that count, the main thread's place in the list.
        String selected = threads.text().substring(13).split("[^ -~]+main \\(")[0];
        assertEquals(threads.intAt(5), selected.split("\\(java.lang.Thread\\)|\\(java.lang.ref|\\(jdk.internal").length - 1);
        assertEquals(0, s.reply(12, 0).status);
        // the stack shown is the selected thread's
        assertFalse(s.reply(2, 1).text().contains("Looper"));
        assertEquals(1, s.reply(13, 0).status); // no VM 77777
        // the runtime channel's own VM index is read, not the main channel's 77777
        assertEquals(1, s.reply(13, 1).channel);
        assertEquals(0, s.reply(13, 1).status);
        assertEquals(0, s.reply(13, 2).status);
    }

    static synchronized DebugSession hot() throws Exception {
        if (hot == null) {
            File v2 = new File(dir, "v2");
            v2.mkdir();
            String[] lines = {
                "public class Hot {",
                "    public static void main(String[] args) {",
                "        System.out.println(\"value \" + value());",
                "        try {",
                "            System.out.println(args.length / 0);",
                "        } catch (ArithmeticException e) {",
                "            System.out.println(\"caught\");",
                "        }",
                "        for (int i = 0; i < 5; i++) {",
                "            System.out.println(\"i=\" + i);",
                "        }",
                "    }",
                "",
                "    static int value() {",
                "        return 1;",
                "    }",
                "}" };
            DebugSession.compile(dir, "-g", "Hot", lines);
            lines[14] = "        return 2;";
            DebugSession.compile(v2, "-g", "Hot", lines);
            File v2class = new File(v2, "Hot.class");
            hot = new DebugSession(dir, dir.getPath(), null,
                "0 0 i1=0 b5=0",
                "0 1 b1=0 b2=9 s3=Hot.class",
                "0 25 i1=3 i5=0 i9=5 i13=" + v2class.length() + " s17=Hot s20=value f25=" + v2class,
                "0 17 b1=29 s5=java.lang.ArithmeticException",
                "0 7 b1=8 b5=3 i9=0 s13=Hot.java s22=Hot",
                "0 22 i1=$last i5=10 i13=3 i9=0",
                "0 23 i1=$18 i5=10",
                "0 23 i1=$18 i5=9",
                "0 5",
                "0 16",
                "0 5",
                "0 2",
                "0 6 i1=$last i5=0",
                "0 9");
        }
        return hot;
    }

    @Test
    public void hotReplaceOfAMethod() throws Exception {
        DebugSession s = hot();
        assertEquals(0, s.reply(25, 0).status);
        assertTrue(s.output, s.output.contains("[ide-output] value 2\n"));
    }

    @Test
    public void exceptionCatching() throws Exception {
        DebugSession s = hot();
        assertEquals(0, s.reply(17, 0).status);
        assertEquals(5, s.reply(5, 0).status);
        assertTrue(s.output.contains("[ide-output] Exception occurred: \"java.lang.ArithmeticException\""));
        assertEquals(1, s.reply(16, 0).status);
        assertTrue(s.output.contains("[ide-output] caught"));
    }

    @Test
    public void conditionalBreakpointWithItsHitCount() throws Exception {
        DebugSession s = hot();
        assertEquals(0, s.reply(22, 0).status);
        assertEquals(0, s.reply(23, 0).status);
        assertEquals(3, s.reply(23, 0).intAt(1));
        assertEquals(1, s.reply(23, 1).status); // no breakpoint at line 9
        assertEquals(3, s.reply(5, 1).status);
        assertTrue(values(s.reply(6, 0)).contains("i=2"));
        assertTrue(s.output.contains("[ide-output] i=1") && !s.output.contains("[ide-output] i=2"));
    }

    @Test
    public void compileAndRunAClassInTheDebuggerVm() throws Exception {
        File app = new File(dir, "app"), out = new File(dir, "out");
        app.mkdir();
        out.mkdir();
        Files.write(new File(app, "Hello.java").toPath(),
            "public class Hello { public static void main(String[] a) { System.out.println(\"Hello \" + a.length + a[1]); } }".getBytes());
        // The compile string -d~out~app/Hello.java is 21 characters, as in i2, and Hello~a~b is 9;
        // the tildes separate arguments, so Hello gets a and b and prints Hello 2b.
        DebugSession s = new DebugSession(dir, dir.getPath(), out.getPath(),
            "0 14 b1=3 i2=21 s6=-d~out~app/Hello.java",
            "0 19 b1=3 i2=9 s6=Hello~a~b");
        assertEquals(0, s.reply(14, 0).status);
        assertTrue(new File(out, "Hello.class").exists());
        assertEquals(0, s.reply(19, 0).status);
        assertTrue(s.output, s.output.contains("Hello 2b"));
    }

    @Test
    public void loadErrors() throws Exception {
        // Nosuch.class is 12 characters and Echo.class is 10; Echo loads but has only hit and no
        // main.
        DebugSession s = new DebugSession(dir, dir.getPath(), null,
            "0 2",
            "0 0 i1=0 b5=0",
            "0 1 b1=0 b2=12 s3=Nosuch.class",
            "0 1 b1=0 b2=10 s3=Echo.class",
            "0 9");
        assertEquals(1, s.reply(2, 0).status); // no stack before a connect, and the loop goes on
        assertEquals(1, s.reply(1, 0).status);
        assertTrue(s.output.contains("[ide-output] Cannot load class \"Nosuch\""));
        assertEquals(8, s.reply(1, 1).status); // no main
    }

    @Test
    public void stackThroughASkeletonFrameAndAClassWithoutSource() throws Exception {
        DebugSession s = new DebugSession(dir, dir.getPath(), null,
            "0 0 i1=0 b5=0",
            "0 1 b1=0 b2=11 s3=NoSrc.class",
            "0 2",
            "0 7 b1=9 b5=4 i9=0 s13=Echo.java s23=Echo",
            "0 8 i1=$last i5=3",
            "0 5",
            "0 2",
            "0 9");
        assertEquals(0, s.reply(2, 0).status);
        assertEquals("main NoSrc ", String.join(" ", frames(s.reply(2, 0)).get(0)).substring(0, 11));
        assertEquals(3, s.reply(5, 0).status);
        List<String[]> stack = frames(s.reply(2, 1));
        assertEquals(3, stack.size());
        assertEquals("Echo_Skel", stack.get(1)[1]);
    }
}
