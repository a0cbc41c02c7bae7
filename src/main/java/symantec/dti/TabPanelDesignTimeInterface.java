/*
 * Puts a TabPanel on the design surface and lets the designer click it. mouseClick forwards a
 * click to the live panel, so the panel itself sees the click. CreateComponent places the panel in
 * its parent directly instead of calling the superclass. Property lists, templates and property
 * access all pass straight through to StdAwtPanelDesignTimeInterface.
 */
package symantec.dti;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.StdAwtPanelDesignTimeInterface;
import java.awt.event.MouseEvent;
import java.util.Vector;

import symantec.itools.awt.TabPanel;

public class TabPanelDesignTimeInterface extends StdAwtPanelDesignTimeInterface
{
	/**
	 * Sends a synthetic press and then a release at (x, y), with a click count of 1, no modifiers
	 * and a timestamp of 0. dispatchEvent delivers each one before returning. The method always
	 * returns true.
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
	
    public Vector GetPropertyList()
    {
        return super.GetPropertyList();
    }

    public String GetCodeTemplate()
    {
        return super.GetCodeTemplate();
    }

    /**
     * Places the panel itself, without the superclass: bounds come from loc and size, and the
     * panel is added at index, with layoutParams used as the layout constraint only when it is
     * non-empty.
     */
    public Component CreateComponent(String name, Container parent, Point loc, Dimension size, int index, String layoutParams)
    {
    	m_Component = new TabPanel();
    	if (m_Component != null) {
    		m_Component.setBounds(loc.x, loc.y, size.width, size.height);
			if (layoutParams != null && layoutParams.length() > 0)
			    parent.add(m_Component, layoutParams, index);
			else parent.add(m_Component, index);
    	}
    	
    	return m_Component;
    }

    public void SetProperty(int id, Object value)
    {
        super.SetProperty(id, value);
    }

    public Object GetProperty(int id)
    {
        return super.GetProperty(id);
    }
}
