package sun.awt.windows;

import java.awt.Component;

public class GetWnd {
	public static int getWnd(Component comp)
	{
		// The native window id of this machine's peer for a displayed component; 0 before the
		// peer exists.
		Object peer = sun.awt.AWTAccessor.getComponentAccessor().getPeer(comp);
		return (peer instanceof sun.awt.X11.XBaseWindow) ? (int) ((sun.awt.X11.XBaseWindow) peer).getWindow() : 0;
	}
}
