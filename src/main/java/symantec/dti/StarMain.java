/*
 * Starts a credits display. It builds a Frame that is never shown and a Window owned by that
 * frame, which holds a ScrollingNames panel with a fixed list of names over an image background.
 * The constructor shows that window and starts the scroll. Closing the frame disposes it through
 * SymWindow, and addNotify grows the frame by its insets only once.
 */
package symantec.dti;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;

public class StarMain extends java.awt.Frame
{
   
  public StarMain()
  {
    // Turn off the default layout manager
    setLayout( null );
    
    setVisible(false);

    setSize(insets().left + insets().right + 400,insets().top + insets().bottom + 300);
  
		
    setTitle ( "A Simple Frame" );
    SymWindow aSymWindow = new SymWindow(this);
    this.addWindowListener(aSymWindow);
    
    // The credits window is owned by the frame, whose overridden show does nothing, so only this
    // window appears.
    Window mainWindow = new Window( this );
    mainWindow.setSize( 320, 240 );
    
    // place it near the middle of the screen
    Dimension screenSize = getToolkit().getScreenSize();
    // Subtracts half the window size: on a 1024x768 screen the top-left corner lands at (432,
    // 324).
    mainWindow.move( (screenSize.width - 160) / 2, 
		     (screenSize.height - 120) / 2 );
    
    // A CardLayout with a single card makes the panel fill the window.
    CardLayout cardLayout = new CardLayout();
    mainWindow.setLayout( cardLayout );
    ScrollingNames scrollPane = new ScrollingNames();
    scrollPane.setNames( new String [] {
       "Example Software", "Visual Cafe",
       "Brought to you by..",
       "Alma Reyes", "Bert Quill", "Cora Fenwick",
       "Dale Orsini", "Edna Volk",
       "Fritz Haldane", "Gus \"The Coffee Kid\" Tarrant",
       "Hal \"The Mighty Code Wizard\" Pembrook", "Ivy Larkin",
       "Jonas Mercer", "Kurt Selby", "Lena Crowe",
       "Mona Varga", "Ned Ashford", "Olga Brandt",
       "Perry Lindqvist", "Quinn Harlow", "Rita Calloway", "Sam Whitlock",
       "Tessa Norrell", "Ulf Brannigan", "Vera Keswick",
       "Wade Ellory", "Xena Talbot", "Yuri Danforth",
       "Zane Holloway", "Abel Norcross", "Bea Stratton",
       "Cyrus Wendell", "Dora Pruitt", "Emil Gaskell", 
       "Flora Renwick", "Gil Ottaway",
       "Hana Delacroix", "Igor Fairbanks",
         "Jada Trevino", "Kirk Ambrose",
         "Lola Castellan", "Milo Hargrove", "And All the SO's ", 
         "that allowed us to ", 
         "spend soo much ", "time at work!"});
    // The image is looked up next to this class; if it is missing, the URL is null,
    // setBackgroundImageURL swallows the failure and the panel keeps its plain black background.
    scrollPane.setBackgroundImageURL( 
	this.getClass().getResource( "stars.gif"));
    mainWindow.add( "card1", scrollPane );

    mainWindow.show();
    // Whenever start is called, run still waits until the panel's addNotify has run.
    scrollPane.start();
  }

  public StarMain(String title)
  {
    // The title is ignored; the fixed title comes from the no-argument constructor.
    this();
  }

  /**
  * The frame itself stays hidden; only the credits window is shown.
  */
  public synchronized void show()
  {
  }
  
  public static void main(String args[])
  {
  new StarMain();
  }

  public void addNotify()
  {
    // Get the original frame size.
    Dimension size = getSize();
   
    // Update the Frame peer.
    super.addNotify();

    // The guard keeps repeated addNotify calls from growing the frame and shifting the components
    // again.
    if (fComponentsAdjusted)
      return;

    // Adjust components according to the insets.
    setSize(insets().left + insets().right + size.width, insets().top + insets().bottom + size.height);
    Component components[] = getComponents();
    for (int i = 0; i < components.length; i++) {
      Point p = components[i].getLocation();
      p.translate(insets().left, insets().top);
      components[i].setLocation(p);
    }
    fComponentsAdjusted = true;
  }
  // Used for addNotify check.
  boolean fComponentsAdjusted = false;

  void Frame1_WindowClosing(java.awt.event.WindowEvent event)
  {
       dispose();
  }

  static class SymWindow extends java.awt.event.WindowAdapter
  {
    private StarMain frame;

    public void windowClosing(java.awt.event.WindowEvent event)
    {
      Object object = event.getSource();
      if (object == frame)
        frame.Frame1_WindowClosing(event);
    }

    SymWindow(StarMain frame)
    {
      this.frame = frame;
    }
  }
}
