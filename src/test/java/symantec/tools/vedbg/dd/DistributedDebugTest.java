package symantec.tools.vedbg.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static symantec.tools.vedbg.debug.DebugSession.frames;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import symantec.tools.vedbg.debug.DebugSession;

/**
 * The registration server, a Server VM and a RemoteDebug VM on loopback, and the debugger
 * connecting to them. Every process started here is stopped here, and lives 10 minutes at most.
 */
public class DistributedDebugTest {
    /**
     * The JDWP agent option without its port, which callers append; suspend=n lets each VM run at
     * once, so start can wait for its output.
     */
    static final String JDWP = "-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=127.0.0.1:";
    static final String REG = "//127.0.0.1/symantec_dd_dbregserver_server";
    static File dir, hosts;
    static String classes = new File("target/classes").getAbsolutePath();
    /**
     * Every started process, in start order; the RemoteDebug test takes the last one as its own.
     */
    static List<Process> started = new ArrayList<>();
    static int regServerPort, serverPort;

    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /** Starts a program (bounded by timeout) with its output in dir/name.log, and waits for text in it. */
    static File start(String name, String text, String... command) throws Exception {
        // timeout 600 ends the program after 10 minutes even if stopServers never runs.
        List<String> line = new ArrayList<>(Arrays.asList("timeout", "600"));
        line.addAll(Arrays.asList(command));
        File log = new File(dir, name + ".log");
        ProcessBuilder b = new ProcessBuilder(line).directory(dir).redirectErrorStream(true).redirectOutput(log);
        // Also set in the environment, so rmiregistry, which gets no -cp, sees the same classes.
        b.environment().put("CLASSPATH", classes);
        started.add(b.start());
        // Polls the log every 500 ms, up to 240 times, which is 120 s. An empty text counts as
        // found even before the log exists, so the registry start returns at once and is followed
        // by a port check.
        for (int i = 0; i < 240 && !read(log).contains(text); i++) Thread.sleep(500);
        assertTrue(name + " did not start:\n" + read(log), read(log).contains(text));
        return log;
    }

    static String java(String what) {
        return System.getProperty("java.home") + "/bin/" + what;
    }

    static String read(File f) throws Exception {
        // An absent log reads as empty, so the polling in start can begin before the program
        // creates the log.
        return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
    }

    static RegServerI regServer() throws Exception {
        return (RegServerI) Naming.lookup(REG);
    }

    @BeforeClass
    public static void startServers() throws Exception {
        dir = Files.createTempDirectory("dd").toFile();
        // this machine's name stands for the loopback address in the programs started here
        hosts = new File(dir, "hosts");
        // Reads the machine name from the Linux /proc file; the hosts file, given through
        // jdk.net.hosts.file, maps it and localhost to 127.0.0.1.
        String name = new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/hostname"))).trim();
        Files.write(hosts.toPath(), ("127.0.0.1 localhost " + name + "\n").getBytes());
        // Ticker prints its argument count and then ticks 6000 times, 100 ms apart, about 600 s in
        // all; the Server start waits for its args 0 line.
        DebugSession.compile(dir, "-g", "Ticker",
            "public class Ticker {",
            "    public static void main(String[] args) throws Exception {",
            "        System.out.println(\"args \" + args.length);",
            "        for (int n = 0; n < 6000; n++) {",
            "            tick(n);",
            "            Thread.sleep(100);",
            "        }",
            "    }",
            "",
            "    static void tick(int n) {",
            "        int twice = n * 2;",
            "    }",
            "}");
        DebugSession.compile(dir, "-g", "App",
            "public class App {",
            "    public static void main(String[] args) {",
            "        System.out.println(\"App runs with \" + java.util.Arrays.toString(args));",
            "    }",
            "}");
        // Client calls GetServerList twice, so the debugger can step into the first call and run
        // through the second, then sleeps 120 s to stay alive.
        DebugSession.compile(dir, "-g", "Client",
            "public class Client {",
            "    public static void main(String[] args) throws Exception {",
            "        Object reg = java.rmi.Naming.lookup(\"" + REG + "\");",
            "        String[] list = ((symantec.tools.vedbg.dd.RegServerI) reg).GetServerList();",
            "        list = ((symantec.tools.vedbg.dd.RegServerI) reg).GetServerList();",
            "        System.out.println(\"servers \" + list.length);",
            "        Thread.sleep(120000);",
            "    }",
            "}");
        // A connection that succeeds means something already listens on 1099, and the setup fails;
        // the IOException is the expected free case.
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), 1099)) {
            throw new AssertionError("port 1099 is taken: the registration server needs it");
        } catch (java.io.IOException free) {
        }
        start("registry", "", java("rmiregistry"), "1099");
        // Waits up to 60 s, 120 tries 500 ms apart, until the registry accepts connections.
        for (int i = 0; i < 120; i++) {
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), 1099)) {
                break;
            } catch (java.io.IOException e) {
                Thread.sleep(500);
            }
        }
        regServerPort = freePort();
        start("regserver", "Registration server host address", java("java"), JDWP + regServerPort,
            "-Djava.rmi.server.hostname=127.0.0.1", "-Djdk.net.hosts.file=" + hosts, "-cp", classes,
            "symantec.tools.vedbg.dd.RegServer");
        serverPort = freePort();
        start("server", "args 0", java("java"), JDWP + serverPort, "-Dvedbg.agent.password=" + serverPort,
            "-Djdk.net.hosts.file=" + hosts, "-cp", classes + File.pathSeparator + dir, "symantec.tools.vedbg.dd.Server",
            "127.0.0.1", "Ticker");
    }

    @AfterClass
    public static void stopServers() throws Exception {
        // First asks every process to stop; any process still alive after 20 s has its descendants
        // killed, such as the java running under timeout, and then is killed itself.
        for (Process p : started) p.destroy();
        for (Process p : started) {
            if (!p.waitFor(20, TimeUnit.SECONDS)) {
                p.descendants().forEach(ProcessHandle::destroyForcibly);
                p.destroyForcibly().waitFor();
            }
        }
    }

    @Test
    public void regServerThroughItsStub() throws Exception {
        RegServerI r = regServer();
        // The lookup must yield the RegServer_Stub class itself.
        assertEquals(RegServer_Stub.class.getName(), r.getClass().getName());
        r.AddServer("127.0.0.1", "pw1");
        assertTrue(Arrays.asList(r.GetServerList()).contains("127.0.0.1/pw1"));
        r.RemoveServer("127.0.0.1", "pw1");
        assertFalse(Arrays.asList(r.GetServerList()).contains("127.0.0.1/pw1"));
        String log = read(new File(dir, "regserver.log"));
        assertTrue(log.contains("+ 127.0.0.1/pw1") && log.contains("- 127.0.0.1/pw1"));
    }

    @Test
    public void serverRegistersItsVmAndRunsTheProgram() throws Exception {
        assertTrue(Arrays.asList(regServer().GetServerList()).contains("127.0.0.1/" + serverPort));
        String log = read(new File(dir, "server.log"));
        assertTrue(log.contains("Registering host \"127.0.0.1/" + serverPort + "\""));
        // the hosted main gets an argument array
        assertTrue(log.contains("args 0"));
    }

    @Test
    public void debuggerConnectsThroughRegServerStepsIntoTheServerAndStopsInTheServersProgram() throws Exception {
        // Registers the RegServer VM under its own JDWP port, the key the last script line
        // attaches to; the finally removes it even if the session fails.
        regServer().AddServer("127.0.0.1", "" + regServerPort);
        DebugSession s;
        try {
            s = new DebugSession(dir, classes + File.pathSeparator + dir, null,
                "0 0 i1=0 b5=9 s9=127.0.0.1",
                "0 28",
                "0 1 b1=0 b2=12 s3=Client.class",
                "0 7 b1=11 b5=6 i9=0 s13=Client.java s25=Client",
                "0 8 i1=$last i5=4",
                "0 5",
                "0 3",
                "0 2",
                "0 28",
                "0 7 b1=11 b5=6 i9=%main s13=Client.java s25=Client",
                "0 8 i1=$last i5=6",
                "0 5",
                "0 2",
                "0 7 b1=11 b5=6 i9=%127.0.0.1/" + serverPort + " s13=Ticker.java s25=Ticker",
                "0 8 i1=$last i5=11",
                "0 5",
                "0 2",
                "0 9",
                "0 0 @3000 i1=0 b5=" + ("127.0.0.1:127.0.0.1/" + regServerPort).length() + " s9=127.0.0.1:127.0.0.1/" + regServerPort);
        } finally {
            regServer().RemoveServer("127.0.0.1", "" + regServerPort);
        }
        assertEquals(1, s.reply(0, 0).status);
        assertTrue(s.output.contains("Contacting debug registration server \"127.0.0.1\"...connected"));
        assertEquals(3, s.reply(28, 0).intAt(1));
        assertTrue(s.reply(28, 0).text().contains("127.0.0.1/" + serverPort));
        assertEquals(3, s.reply(1, 0).status);
        assertEquals(3, s.reply(5, 0).status);
        // the step into the stub goes on to the registration server's method
        assertEquals(3, s.reply(3, 0).status);
        List<String[]> stack = frames(s.reply(2, 0));
        assertEquals("GetServerList symantec.tools.vedbg.dd.RegServer", stack.get(0)[0] + " " + stack.get(0)[1]);
        // the step's breakpoints on the server methods are gone: the second call runs through
        assertEquals(3, s.reply(5, 1).status);
        String[] top = frames(s.reply(2, 1)).get(0);
        assertEquals("main Client 6", top[0] + " " + top[1] + " " + top[3]);
        assertEquals(1, s.reply(7, 2).block[1]);
        assertEquals(3, s.reply(5, 2).status);
        assertEquals("tick Ticker", frames(s.reply(2, 2)).get(0)[0] + " " + frames(s.reply(2, 2)).get(0)[1]);
        // host:server/key attaches that VM as main
        assertEquals(1, s.reply(0, 1).status);
    }

    @Test
    public void remoteDebugStartsAProgramForTheDebugger() throws Exception {
        int port = freePort();
        File log = start("remotedebug", "Waiting for remote host", java("java"), JDWP + port,
            "-Dvedbg.agent.password=" + port, "-Djdk.net.hosts.file=" + hosts,
            "-cp", classes + File.pathSeparator + dir, "symantec.tools.vedbg.debug.RemoteDebug");
        assertTrue(read(log).contains("Host address=127.0.0.1"));
        // App.class~a~b~c is 15 characters, as in b2; the words after the tildes become App's
        // arguments, which the log shows as [a, b, c].
        DebugSession s = new DebugSession(dir, dir.getPath(), null,
            "0 0 i1=0 b5=" + ("127.0.0.1/" + port).length() + " s9=127.0.0.1/" + port,
            "0 1 b1=0 b2=15 s3=App.class~a~b~c",
            "0 2",
            "0 5",
            "0 9");
        assertEquals(1, s.reply(0, 0).status);
        assertEquals(3, s.reply(1, 0).status);
        assertEquals("main App", frames(s.reply(2, 0)).get(0)[0] + " " + frames(s.reply(2, 0)).get(0)[1]);
        assertEquals(7, s.reply(5, 0).status);
        Process remoteDebug = started.get(started.size() - 1);
        // RemoteDebug is the last process started, and it must end on its own within 60 s once App
        // has run.
        assertTrue(remoteDebug.waitFor(60, TimeUnit.SECONDS));
        assertTrue(read(log).contains("App runs with [a, b, c]"));
    }
}
