/*
 * Stand-in for the vendor's compiler entry (symantec.tools.javac.Main): hands on to the JDK's
 * compiler (javax.tools), writing its messages to the given stream.
 */
package symantec.tools.javac;

import java.io.OutputStream;
import javax.tools.ToolProvider;

public class Main {
    private final OutputStream out;

    public Main(OutputStream out, String program) {
        this.out = out;
    }

    public boolean compile(String[] args) {
        return ToolProvider.getSystemJavaCompiler().run(null, out, out, args) == 0;
    }
}
