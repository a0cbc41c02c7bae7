package symantec.dti;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import symantec.itools.awt.ScrollingPanel;

/**
 * Class   ScrollingPanelDesignTimeInterface
 * Extends DefaultAwtPanelDesignTimeInterface
 */
public class ScrollingPanelDesignTimeInterface extends DefaultAwtPanelDesignTimeInterface
{
    /**
     * Passes no bitmap name, only the class name of the component it describes.
     */
    public ScrollingPanelDesignTimeInterface()
    {
        // no bitmap name
        super( null, "symantec.itools.awt.ScrollingPanel" );
    }
    
    /**
     * Description: Delegate a mouse click to the panel as a press followed
     * by a release.
     * @param xPos X position of click location, relative to the panel
     * @param yPos Y position of click location, relative to the panel
     * @return boolean
     */
    public boolean mouseClick(int xPos, int yPos)
    {
        // create a mouse pressed event on the proxy component. This makes the
        // proxy think the mouse has been pressed.
        MouseEvent mouseDownEvent = new MouseEvent( m_Component, MouseEvent.MOUSE_PRESSED, 0, 0,
                                                    xPos, yPos, 1, false );
        // Press and release go to the component in order, just as a real click would arrive.
        m_Component.dispatchEvent( mouseDownEvent );

        // create a mouse released event on the proxy component. This makes the
        // proxy think the mouse has been released.
        MouseEvent mouseUpEvent = new MouseEvent( m_Component, MouseEvent.MOUSE_RELEASED, 0, 0,
                                                  xPos, yPos, 1, false );
        m_Component.dispatchEvent( mouseUpEvent );
        
        // Always reports the click as handled.
        return( true );
    }    

    /**
     * Description: Create an instance of the component to be associated with
     *              this DesignTimeInterface.
     * @param parentInfo   String
     *          containerInfo  Container
     *          location  Point
     *          size  Dimension
     *          containerType  int
     *          constraintInfo String
     * @return Component
     */
    public Component CreateComponent(String parentInfo, 
                                              Container containerInfo, Point location, 
                                              Dimension size, int containerType, String constraintInfo)
    {
        // create the proxy component
        m_Component = new ScrollingPanel();

        return( super.CreateComponent( parentInfo, containerInfo, location,
                                       size, containerType, constraintInfo ) );
    }

}
