package symantec.tools.vedbg.debug;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Sends what is written, a line at a time, to the IDE's output pane.
 */
public class MessageRouter extends OutputStream {
	Bridge bridge;
	// 0: console, 1: debug messages
	int kind;
	ByteArrayOutputStream line = new ByteArrayOutputStream();

	public MessageRouter(Bridge bridge, int kind) {
		this.bridge = bridge;
		this.kind = kind;
	}

	public synchronized void write(int b) {
		// A newline sends the buffered line. Carriage returns are dropped, so CRLF and LF endings
		// give the same text.
		if (b == '\n') {
			flush();
		} else if (b != '\r') {
			line.write(b);
		}
	}

	public synchronized void flush() {
		// An empty line, or a flush with nothing buffered, sends nothing to the bridge.
		if (line.size() > 0) {
			String text = line.toString();
			line.reset();
			bridge.OutputDebugMessage(text.length(), text);
		}
	}
}
