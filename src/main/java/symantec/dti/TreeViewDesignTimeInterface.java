/*
 * Design-time wrapper for a TreeView. CreateComponent builds the tree and then defers to the
 * default AWT wrapper. mouseClick replays a press and release at the given point on the tree, so
 * clicks at design time reach the tree as they do at runtime.
 */
package symantec.dti;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import symantec.itools.awt.TreeView;

public class TreeViewDesignTimeInterface extends DefaultAwtComponentDesignTimeInterface
{
    public TreeViewDesignTimeInterface()
    {
        super(null, "symantec.itools.awt.TreeView");
    }

	/**
	 * The press and release carry click count 1, no modifiers and timestamp 0; the method returns
	 * true whatever the tree does with them.
	 */
	public boolean mouseClick(int x, int y)
	{
		MouseEvent me;
		int        eventid;

		eventid = MouseEvent.MOUSE_PRESSED;
		me = new MouseEvent(m_Component, eventid, 0, 0, x, y,1,false);
		m_Component.dispatchEvent(me);
		
		eventid = MouseEvent.MOUSE_RELEASED;
		me = new MouseEvent(m_Component, eventid, 0, 0, x, y,1,false);
		m_Component.dispatchEvent(me);
		
		return true;
	}
	
   public Component CreateComponent(String name, Container parent, Point loc, Dimension size, int index, String layoutParams)
    {
        m_Component = new TreeView();

        return super.CreateComponent(name, parent, loc, size, index, layoutParams);
    }
}
