package sun.awt.windows;

import java.awt.Component;

import symantec.itools.vcafe.commtool.Memory;

public class GetWnd {
	public static int getWnd(Component comp)
	{
		// Needs a created Windows peer; without one the call fails.
		WComponentPeer peer = (WComponentPeer)comp.getPeer();
		// the native window handle is read 12 bytes into the peer's native data
		return Memory.peek(((WObjectPeer)peer).pData + 12);
	}
}
