package gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;

import org.junit.Test;

/**
 * The gate thread started by JavagateMain runs each class named in the host's script through the
 * stand-in library, in a VM of its own since the script is named by an environment variable.
 */
public class JavagateMainTest
{
    @Test
    public void runsEachScriptedMainOnTheGateThread() throws Exception
    {
        File script = File.createTempFile("gate", ".txt");
        script.deleteOnExit();
        try (FileWriter w = new FileWriter(script)) {
            // One class name a line. The unknown class comes first, so the run shows that a
            // failure does not stop the lines after it.
            w.write("no.such.Class\nsymantec.dti.NewFont\n");
        }
        ProcessBuilder pb = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"),
            "-Djava.library.path=" + System.getProperty("native.dir"),
            "JavagateMain");
        pb.environment().put("JAVAGATE_SCRIPT", script.getPath());
        // Merged, so that the output holds both the missing-class report and NewFont's prints.
        pb.redirectErrorStream(true);
        Process p = pb.start();
        String out;
        // Reads all output before waitFor, so a full pipe cannot stall the child.
        try (InputStream in = p.getInputStream()) {
            out = new String(in.readAllBytes());
        }
        // The output is the assertion message, so a failed run shows what the child printed.
        assertEquals(out, 0, p.waitFor());
        // the missing class is reported and the next line still runs
        assertTrue(out, out.contains("no/such/Class"));
        assertTrue(out, out.contains("new font=java.awt.Font[family=Dialog,name=Dialog,style=bold,size=32]"));
        assertTrue(out, out.contains("new font=java.awt.Font[family=Monospaced,name=Courier,style=plain,size=45]"));
    }
}
