/*
 * Animates a list of names scrolling upward over a background image. Each name is drawn centred,
 * and it is drawn larger and in a brighter red the lower it sits in the panel. A daemon thread
 * from start calls paint over and over, adds increment to pixOffset after each frame and sleeps
 * delay milliseconds in between. paint builds each frame off screen: prepareBuffers keeps the
 * background scaled to the current size, paintText draws the names on top, and the finished frame
 * is copied to the screen in one step. The thread waits until addNotify has created the close
 * button, whose handler stops the thread and disposes every enclosing window.
 */
package symantec.dti;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

public class ScrollingNames extends java.awt.Panel implements java.io.Serializable, Runnable
{
   /**
    * Animation thread; start replaces it and stop or removeNotify ends it.
    */
   Thread theThread;
   Image offScreenBuffer;
   /**
    * Background scaled to the panel size; it is rebuilt when the size changes or a new image is
    * set.
    */
   Image backgroundBuffer;
   Image background;

   

   static class SymComponent extends java.awt.event.ComponentAdapter
  {
    private ScrollingNames panel;

    public void componentResized(java.awt.event.ComponentEvent event)
    {
      Object object = event.getSource();
      if (object == panel)
        panel.ScrollingNames_ComponentResized(event);
    }

    SymComponent(ScrollingNames panel)
    {
      this.panel = panel;
    }
  }

    public ScrollingNames()
    {
		// NOTE: Not using any layout manager
		setSize(40, 40);
		// With no layout manager, the close button keeps the bounds that positionCloseButton gives
		// it.
		setLayout(null);
		SymComponent aSymComponent = new SymComponent(this);
		this.addComponentListener(aSymComponent);
    }

    public void update(Graphics g)
    {
       // Overridden so AWT does not clear the panel first; the buffered frame covers every pixel,
       // so a clear would only cause flicker.
       paint(g);
    }

    public void paint(Graphics g)
    {
      // Synchronized because both the animation thread and the AWT event thread call paint, and
      // they share the buffers.
      synchronized (this)
      {
       prepareBuffers();
         Graphics offScreenGraphics = offScreenBuffer.getGraphics();
         offScreenGraphics.drawImage(backgroundBuffer, 0, 0, this);
         
         paintText(offScreenGraphics);
         
         offScreenGraphics.dispose();
         g.drawImage(offScreenBuffer, 0, 0, this);
      }
   }

   private void prepareBuffers() {
      if (background == null) {
         // no background image set: use a plain black one
         background = createImage(getSize().width, getSize().height);
         Graphics g = background.getGraphics();
         g.setColor(Color.black);
         g.fillRect(0, 0, background.getWidth(this), background.getHeight(this));
         g.dispose();
      }
      
      // The size check makes a resize rebuild the scaled copy; setBackgroundImageURL sets it to
      // null to force a rebuild with the new image.
      if (backgroundBuffer == null ||
          backgroundBuffer.getWidth(this) != getSize().width ||
          backgroundBuffer.getHeight(this) != getSize().height) {
         backgroundBuffer = createImage(getSize().width, getSize().height);
         Graphics g = backgroundBuffer.getGraphics();
         // Stretches the whole background over the whole buffer, with black behind any transparent
         // pixels.
         g.drawImage(background, 
                     0, 0, 
                     backgroundBuffer.getWidth(this), 
                     backgroundBuffer.getHeight(this), 
                     0, 0,
                     background.getWidth(this), 
                     background.getHeight(this), 
                     Color.black, 
                     this);
         g.dispose();
      }
      
      if (offScreenBuffer == null ||
          offScreenBuffer.getWidth(this) != getSize().width ||
          offScreenBuffer.getHeight(this) != getSize().height) {
         offScreenBuffer = createImage(getSize().width, getSize().height);
      }
   }
   
   private void paintText(Graphics g) {
      Color c = g.getColor();

      
      int width = offScreenBuffer.getWidth(this);
      int height = offScreenBuffer.getHeight(this);


      // The first name's baseline starts at the bottom edge and rises by pixOffset, and each later
      // name sits spacing pixels lower. With height 240, pixOffset 300 and spacing 50, the first
      // baseline is -60, and the skip loop passes two names to reach 40.
      int startY = height - pixOffset;
      for (int i = 0; i < names.length; i++) {
         
         // skip the names that have already scrolled off the top
         while (startY < 0) {
            startY += spacing;
            i++;
         }
         if (i >= names.length) break;
         
         // The size grows in a line from minFontSize at the top edge, and the divisor uses integer
         // division, so 10 and 255 give 1000/255 = 3. At startY 120 of height 240 the size is 10 +
         // 50/3 = 26, and at the bottom edge it is 10 + 100/3 = 43.
         int fontSize = minFontSize +  (100 * startY/height)
                        / (100 * minFontSize / maxFontSize);
         Font curFont = new Font("TimesRoman", Font.PLAIN, fontSize);
         g.setFont(curFont);
         FontMetrics fm = g.getFontMetrics();
         int sw = fm.stringWidth(names[i]);

         
         // The red channel follows the same percentage: startY 120 of 240 gives 255*50/100 = 127,
         // so names darken toward black as they rise.
         int grayComp = 255 * (100 * startY/height) / 100;
         // Sometimes our calculation goes a bit off
         if (grayComp > 255) grayComp = 255;
         if (grayComp < 0) grayComp = 0;

         Color grayColor = new Color(grayComp, 0,  0);
         g.setColor(grayColor);
         g.drawString(names[i], (width - sw)/ 2, startY);
         // The first name whose baseline is below the bottom edge is still drawn, then the loop
         // stops without visiting the names after it.
         if (startY > height) {
            break;
         }
         startY += spacing;
      }
      g.setColor(c);
   }

//+++ NAMES +++
   String[] names =
   {
      ""
   };
//--- NAMES ---

   public String[] getNames() {
      return names;
   }
   public void setNames(String[] value) {
      names = value;
   }

   
//+++ Image URL +++
   URL backgroundURL;    
//--- Image URL ---

   public URL getBackgroundImageURL() {
      return backgroundURL;
   }
   
   public void setBackgroundImageURL(URL value) {
      try {
         // The URL's content must be an ImageProducer, and MediaTracker blocks until the image has
         // loaded. On any failure, including a null URL, the previous background and URL are kept.
         Image newImage = createImage((java.awt.image.ImageProducer)value.getContent());
         java.awt.MediaTracker mt = new java.awt.MediaTracker(this);
         mt.addImage(newImage,0);
         mt.waitForAll();
         background = newImage;
         backgroundBuffer = null;
         backgroundURL = value;
      }
      catch (Exception ex) {
      }
   }

   public void run() {
      Graphics g;
      Object obj = null;
      try{
         // Polls every 100 ms until addNotify has run, because createImage in prepareBuffers needs
         // a displayable panel.
         for (;firstAddNotifyCall;Thread.sleep(100));
      } catch (Exception e) {}
                  
      // Runs until the thread is stopped; pixOffset keeps growing, so once every name has passed
      // the top, frames show only the background.
      for(;;) {
         g = getGraphics();
         paint(g);
         g.dispose();
         g = null;
         pixOffset += increment;
				
         try {Thread.sleep(delay);} catch (Exception e) {}
      }
   }

   public void start (){
      // Stops the old thread first so that only one thread advances pixOffset.
      if(theThread != null)
         theThread.stop();
      theThread = new Thread(this);
      // A daemon thread does not keep the VM alive once the other threads have ended.
      theThread.setDaemon(true);
      theThread.start();
   }

   public void restart() {
         // Setting pixOffset to zero puts the first name back at the bottom edge.
         pixOffset = 0;
         start();
   }

   public void stop (){
      if(theThread != null)
         theThread.stop();
   }

   // We have to be sure our thread is dead or
   // we will leave a zombie to brainsuck!
   public void removeNotify(){
      stop();
      super.removeNotify();
   }                             

//+++ SPACING +++
   private volatile int pixOffset;
   /**
    * Pixels between the baselines of consecutive names. Like the other tuning fields it is
    * volatile, because the animation thread reads it while setters may run on other threads.
    */
   private volatile int spacing=50;

   public int getSpacing() {
      return spacing;
   }
   public void setSpacing(int value) {
      spacing = value;
   }
   
//--- SPACING ---
//+++ INCREMENT +++
   private volatile int increment=12;

   public int getIncrement() {
      return increment;
   }
   public void setIncrement(int value) {
      increment = value;
   }
   
//--- INCREMENT ---

//+++ Delay +++
   private volatile int delay=15;

   public int getDelay() {
      return delay;
   }
   public void setDelay(int value) {
      delay = value;
   }
//--- Delay ---

//+++ MinFontSize +++
   private volatile int minFontSize=10;
   /**
    * Upper bound used in paintText's font-size formula, together with minFontSize.
    */
   private volatile int maxFontSize=255;
//--- MinFontSize ---


   Button closeButton;
   void ScrollingNames_ComponentResized(java.awt.event.ComponentEvent event)
   {
      // Keep the button in the
      // upper right corner.
      if (closeButton != null) {
         positionCloseButton();
      }  
   }

   /**
    * Places the button at its preferred size in the top-right corner: a panel 400 wide and a
    * button 20 wide give x 380, y 0. It needs closeButton to exist already.
    */
   public void positionCloseButton() {
      Dimension size = getSize();
      Dimension buttonSize = closeButton.getPreferredSize();
      Rectangle bounds = new Rectangle(size.width - buttonSize.width, 0,
                                       buttonSize.width, buttonSize.height);
      closeButton.setBounds(bounds);
   }

   public void addNotify()
   {
      super.addNotify();
      // The button is created only on the first addNotify; clearing the flag afterward also
      // releases the waiting loop in run.
      if (firstAddNotifyCall) {
         closeButton = new Button("x");
         add(closeButton);
         positionCloseButton();

         closeButton.addActionListener(new JPActionHandler());

         firstAddNotifyCall = false;
      }
   }


   /**
    * Volatile because the animation thread polls it.
    */
   private volatile boolean firstAddNotifyCall = true;

   class JPActionHandler implements java.awt.event.ActionListener
   {             
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
         // stop the scroll
         stop();

         // dispose every window this panel sits in
         java.awt.Component individualComponent = ScrollingNames.this;
         // Climbs the parent chain until getParent returns null and disposes each Window it meets
         // on the way.
         for(;;) {
            individualComponent = individualComponent.getParent();
            if (individualComponent instanceof java.awt.Window) {
               ((java.awt.Window) individualComponent).show();
               ((java.awt.Window) individualComponent).dispose();
            }
            
            if (individualComponent == null) break;               
         }
         
         System.out.println ("the end");
      }
   }
}
