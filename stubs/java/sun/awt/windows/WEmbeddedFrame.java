package sun.awt.windows;

import java.awt.Frame;

/**
 * Stand-in for the Windows toolkit's embedded frame, a Frame that lives inside a native host
 * window given by its handle. There is no such host window here: it is a plain top-level Frame
 * without decorations, placed on the screen.
 */
public class WEmbeddedFrame extends Frame
{
	/**
	 * The hwnd is ignored here. The Windows toolkit's class places the frame inside that native
	 * window.
	 */
	public WEmbeddedFrame(int hwnd)
	{
		setUndecorated(true);
	}
}
