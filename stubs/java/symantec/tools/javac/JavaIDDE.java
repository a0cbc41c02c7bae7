/*
 * Stand-in for the vendor's compiler output stream (symantec.tools.javac.JavaIDDE), which sends
 * the compiler's messages to the IDE: here they go to standard output.
 */
package symantec.tools.javac;

import java.io.OutputStream;

public class JavaIDDE extends OutputStream {
    public void write(int b) {
        System.out.write(b);
    }

    public void flush() {
        System.out.flush();
    }
}
