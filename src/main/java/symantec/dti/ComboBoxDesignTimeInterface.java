/*
 * Design-time interface for the ComboBox. It creates the box before the inherited placement code
 * runs and turns a design-time click into a press followed by a release.
 */
package symantec.dti;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import symantec.itools.awt.ComboBox;

public class ComboBoxDesignTimeInterface extends DefaultAwtComponentDesignTimeInterface {
	public ComboBoxDesignTimeInterface()
	{
		super(null, "symantec.itools.awt.ComboBox");
	}

	public boolean mouseClick(int x, int y)
	{
		// Both events use time 0, no modifiers, click count 1 and no popup trigger, and go
		// straight to the component; the method always reports the click as handled.
		MouseEvent clickEvent = new MouseEvent(m_Component, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false);	
		m_Component.dispatchEvent(clickEvent);
		clickEvent = new MouseEvent(m_Component, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false);	
		m_Component.dispatchEvent(clickEvent);
		return true;
  	}
	public Component CreateComponent(String name, Container apparent, Point pos, Dimension cSize, int index, String constraint)
	{
		// Set before calling super, which only positions and adds a non-null m_Component.
		m_Component = new ComboBox();
		return super.CreateComponent(name, apparent, pos, cSize, index, constraint);
	}
}
