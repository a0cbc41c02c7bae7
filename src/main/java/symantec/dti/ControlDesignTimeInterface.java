package symantec.dti;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

/**
 * Design-time contract for one control. In the implementations shown, SetProperty and GetProperty
 * take the index carried by each GetPropertyList entry, so the list must be fetched first.
 * CreateComponent adds the control to apparent at z-order position index, passing constraint only
 * when it is non-empty, and returns it.
 */
public interface ControlDesignTimeInterface {

	/**********************************************************************
	 *
	 *	This method returns a sequential list of Properties for the 
	 * 	design time interface
	 *
	 **********************************************************************/
	public Vector GetPropertyList();

	/**********************************************************************
	 *
	 *	This method returns a sequential list of Events for the 
	 * 	design time interface
	 *
	 **********************************************************************/
	public Vector GetEventList();

	/**********************************************************************
	 *
	 *	This method returns a sequential list of Methods for the 
	 * 	design time interface
	 *
	 **********************************************************************/
	public Vector GetMethodList();

	/**********************************************************************
	 *
	 * This method returns the template for generating a portion of the code
	 * which creates and initializes the control
	 *
	 **********************************************************************/
	public String GetCodeTemplate();

	/**********************************************************************
	 *
	 * Invoke the specified method
	 *
	 **********************************************************************/
	public void	InvokeMethod(int index);

	/**********************************************************************
	 *
	 * Set the value of the specified property
	 *
	 **********************************************************************/
	public void SetProperty(int nIndex, Object obj);

	/**********************************************************************
	 *
	 * Fill in the value of the specified property for this component
	 *
	 **********************************************************************/
	public Object GetProperty(int nIndex);

	/**********************************************************************
	 *
	 * This method handles a mouse click on the component
	 *
	 **********************************************************************/
	public boolean mouseClick(int x, int y);

	/**********************************************************************
	 *
	 * This method creates the actual component 
	 *
	 **********************************************************************/
	public Component CreateComponent(String name, Container apparent, Point pos, Dimension cSize, int index, String constraint);

	/**********************************************************************
	 *
	 * This method returns the actual component 
	 *
	 **********************************************************************/
	public Component GetComponent();
}
