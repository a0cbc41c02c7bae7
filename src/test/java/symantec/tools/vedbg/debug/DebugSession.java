package symantec.tools.vedbg.debug;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.tools.ToolProvider;

/**
 * Runs the real DebugMain through the bridge stand-in on a command script, in a VM of its own
 * that is stopped after a bounded time, and reads the answers the stand-in prints.
 */
public class DebugSession {
    /**
     * find() rather than matches(), so a reply is found anywhere in a line, behind any prefix. The
     * channel is a single digit. The data part is optional: "data@N:" followed by space-separated
     * two-digit lowercase hex bytes that start at offset N.
     */
    static final Pattern REPLY = Pattern.compile("\\[bridge\\] (\\d) (\\d+): status=(-?\\d+)(?: data@(\\d+):((?: [0-9a-f]{2})*))?");

    /** One answer: command, status and the block bytes written, at their offsets. */
    public static class Reply {
        public int channel, code, status;
        /**
         * Each reply has a 64 KiB image of the block. Bytes no line wrote stay 0, and an offset
         * plus byte count past 65536 throws.
         */
        public byte[] block = new byte[65536];

        public int intAt(int off) {
            // Little-endian. The top byte is left unmasked so its sign carries: bytes 01 00 00 00
            // give 1, and ff ff ff ff give -1.
            return (block[off] & 0xff) | (block[off + 1] & 0xff) << 8 | (block[off + 2] & 0xff) << 16 | block[off + 3] << 24;
        }

        public String text() {
            // ISO-8859-1 maps each byte to one char, so offsets match. The string is always 65536
            // chars long, trailing zeros included.
            return new String(block, StandardCharsets.ISO_8859_1);
        }
    }

    public final String output;
    public final List<Reply> replies = new ArrayList<>();

    /** Writes the sources (name, lines...) into dir and compiles them with the given javac flag. */
    public static void compile(File dir, String flag, String name, String... lines) throws Exception {
        File src = new File(dir, name + ".java");
        // The test fails unless javac exits with 0. target/classes is on the class path so the
        // sources can use the debugger's classes.
        Files.write(src.toPath(), String.join("\n", lines).concat("\n").getBytes());
        assertTrue(ToolProvider.getSystemJavaCompiler().run(null, null, null, flag, "-cp",
            dir + File.pathSeparator + new File("target/classes").getAbsolutePath(), "-d", dir.getPath(), src.getPath()) == 0);
    }

    /** Runs DebugMain on the script lines, with classPath as the debuggee's class path. */
    public DebugSession(File dir, String classPath, String extraDebuggerPath, String... script) throws Exception {
        File scriptFile = File.createTempFile("script", ".txt", dir);
        Files.write(scriptFile.toPath(), String.join("\n", script).concat("\n").getBytes());
        File log = new File(scriptFile.getPath() + ".log");
        // The debugger's own class path. The debuggee's class path goes separately through
        // -Dvedbg.classpath.
        String cp = new File("target/classes").getAbsolutePath() + (extraDebuggerPath == null ? "" : File.pathSeparator + extraDebuggerPath);
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-Djava.library.path=" + System.getProperty("native.dir"), "-Dvedbg.classpath=" + classPath,
            "-cp", cp, "symantec.tools.vedbg.debug.DebugMain", scriptFile.getPath(), "x", "y", "z")
            .directory(dir).redirectErrorStream(true).redirectOutput(log).start();
        // A session that hangs is killed after 240 seconds, so it cannot block the build.
        boolean done = p.waitFor(240, TimeUnit.SECONDS);
        if (!done) {
            // Children are killed first, since destroying the parent VM alone would leave any VMs
            // it started running.
            p.descendants().forEach(ProcessHandle::destroyForcibly);
            p.destroyForcibly().waitFor();
        }
        // The log is read before the timeout assertion so that the failure message can show
        // everything printed so far.
        output = new String(Files.readAllBytes(log.toPath()));
        assertTrue("session timed out:\n" + output, done);
        for (String line : output.split("\n")) {
            Matcher m = REPLY.matcher(line);
            // Lines that are not bridge replies are skipped. They stay in output only.
            if (!m.find()) continue;
            Reply r = new Reply();
            r.channel = Integer.parseInt(m.group(1));
            r.code = Integer.parseInt(m.group(2));
            r.status = Integer.parseInt(m.group(3));
            // Without a data part, the reply's block stays all zero.
            if (m.group(4) != null) {
                String[] hex = m.group(5).trim().split(" ");
                for (int i = 0; i < hex.length; i++)
                    r.block[Integer.parseInt(m.group(4)) + i] = (byte) Integer.parseInt(hex[i], 16);
            }
            replies.add(r);
        }
    }

    /** The n-th answer (from 0) to command code on any channel. */
    public Reply reply(int code, int n) {
        // n counts down on each match of code, so reply(code, 1) gives the second one, whatever
        // its channel.
        for (Reply r : replies)
            if (r.code == code && n-- == 0) return r;
        throw new AssertionError("no answer " + n + " to command " + code + " in:\n" + output);
    }

    /**
     * at is a one-element cursor that the helpers advance past what they read.
     */
    private static int dword(Reply r, int[] at) {
        at[0] += 4;
        return r.intAt(at[0] - 4);
    }

    private static String str(Reply r, int[] at) {
        // A string is a 2-byte little-endian length and then that many UTF-8 bytes: 03 00 61 62 63
        // reads "abc" and moves the cursor 5.
        int len = (r.block[at[0]] & 0xff) | (r.block[at[0] + 1] & 0xff) << 8;
        at[0] += 2 + len;
        return new String(r.block, at[0] - len, len, StandardCharsets.UTF_8);
    }

    /** The entries of a call stack answer: method, class, source, line, class index, frame handle. */
    public static List<String[]> frames(Reply r) {
        List<String[]> list = new ArrayList<>();
        // The entry count is the dword at offset 1, and the entries begin at offset 6.
        int[] at = { 6 };
        for (int i = r.intAt(1); i > 0; i--) {
            // Each entry is a skipped dword, method, class, another skipped dword, source, then
            // three dwords: line, class index and frame handle.
            dword(r, at);
            String method = str(r, at), cls = str(r, at);
            dword(r, at);
            list.add(new String[] { method, cls, str(r, at), "" + dword(r, at), "" + dword(r, at), "" + dword(r, at) });
        }
        return list;
    }

    /** The items of a data answer: name, type text (fields, statics), value text ("" out of scope), handle (0 if none). */
    public static List<String[]> items(Reply r) {
        List<String[]> list = new ArrayList<>();
        // Same count at offset 1, but the items begin at offset 5.
        int[] at = { 5 };
        for (int i = r.intAt(1); i > 0; i--) {
            String name = str(r, at), type = "", value = "", handle = "0";
            // A flag dword of 1 means a type string follows. Any other value means no type, and
            // the type stays "".
            if (dword(r, at) == 1) type = str(r, at);
            // A flag dword of 1 means a value follows. Otherwise the value stays "" and the handle
            // stays "0", which is how an item out of scope reads.
            if (dword(r, at) == 1) {
                dword(r, at);
                value = str(r, at);
                dword(r, at);
                // A third flag of 1 is followed by a skipped dword and then the handle.
                if (dword(r, at) == 1) {
                    dword(r, at);
                    handle = "" + dword(r, at);
                }
            }
            list.add(new String[] { name, type, value, handle });
        }
        return list;
    }

    /** name=value of each item, in order. */
    public static String values(Reply r) {
        StringBuilder b = new StringBuilder();
        // Items without a value still show as "name=".
        for (String[] item : items(r)) b.append(item[0]).append('=').append(item[2]).append(' ');
        return b.toString().trim();
    }
}
