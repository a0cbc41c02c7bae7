package sun.awt.windows;

import java.awt.Component;

public class GetWnd {
	public static int getWnd(Component comp)
	{
		// The native window of the component's peer; 0 while it has no peer yet.
		Object peer = sun.awt.AWTAccessor.getComponentAccessor().getPeer(comp);
		return (peer instanceof sun.awt.X11.XBaseWindow) ? (int) ((sun.awt.X11.XBaseWindow) peer).getWindow() : 0;
	}
}
