/*
 * Keeps a native form designer in step with AWT components. Each registered component maps to an
 * integer handle, and the listener also watches every container between the component and the top
 * parent given to add. Moves and resizes are reported through the native moveOrSize call as
 * panel-relative edges. When a watched container loses a child, the handle is dropped and passed
 * to onRemoveItem. The listener ignores removals while bringToFront or sendToBack reorders a
 * component, and after stop it ignores moves and resizes.
 */
package symantec.dti;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.Enumeration;
import java.util.Hashtable;

public class VCFormCompListener
      implements ComponentListener {
   /**
    * Pairs a component's native handle with the top container passed to add.
    */
   class Item {
   	  int pCDlgItem;
   	  Container parent;
   	  
   	  Item(int _pCDlgItem, Container _parent) {
   	    pCDlgItem = _pCDlgItem;
   	    parent    = _parent;
   	  }
   }
   static {
     // Loads the native library when the class loads; moveOrSize and onRemoveItem are implemented
     // in it.
     System.loadLibrary("VCForm");
   }
   static class AddRemoveListener extends ContainerAdapter {
   	 private VCFormCompListener outer;
   	 /**
   	  * Ignored while bringToFront and sendToBack reorder a component, so it and its children stay
   	  * registered.
   	  */
   	 public void componentRemoved(ContainerEvent e) {
   	 	if (outer.isContainerListenerStoped) return;
   	 	Component c = e.getChild();
   	 	// Fetched before remove below drops the mapping; only a registered component produces an
   	 	// onRemoveItem call.
   	 	Item item = outer.getItem(c);
   	 	// remove from map
   	 	outer.remove(c);
   	 	if (item != null && !outer.isContainerListenerStoped)
   	      outer.onRemoveItem(item.pCDlgItem);
   	 }
   	 
   	 AddRemoveListener(VCFormCompListener _outer) { outer = _outer; }
   }
   
   /**
    * Both tables are Hashtables, so null keys or values throw NullPointerException.
    */
   private Hashtable components = new Hashtable(); // component => Item
   // list of containers that are monitored
   private Hashtable containersList = new Hashtable(); // container => parent
   
   private boolean isStoped = false;
   public native void moveOrSize(int pCDlgItem,
         int left, int top, int right, int bottom);
   public native void onRemoveItem(int pCDlgItem);
   
   /**
    * Unregisters every watched container and clears the list; from then on move and resize events
    * and container-listener removal are skipped.
    */
   public void stop() {
   	 isStoped = true;
     Enumeration e = containersList.keys();
     while (e.hasMoreElements()) {
       ((Container)e.nextElement()).removeContainerListener(addRemoveListener);
     }
     containersList.clear();
   }
   
   public void add(Component component, int pCDlgItem, Container parent) {
     components.put(component, new Item(pCDlgItem, parent));
     component.addComponentListener(this); // listen to component's move/resize
     addContainerListener(component, parent);
   }
      
   /**
    * The top parent maps to itself, and each intermediate container maps to that top parent, so
    * removeContainerListener can later find them. parent must be an ancestor of component, or the
    * walk reaches null and Hashtable throws NullPointerException.
    */
   private void addContainerListener(Component component, Container parent) {
     Container c = component.getParent();
     if (!containersList.containsKey(parent)) {
       parent.addContainerListener(addRemoveListener);
       containersList.put(parent, parent);
     }
     while (c != parent) {
       if (!containersList.containsKey(c)) {
         c.addContainerListener(addRemoveListener);
         containersList.put(c, parent);
       }
       c = c.getParent();
     }
   }
   /**
    * Unhooks the component and its container listeners, then recurses into any children through
    * remove1, which also drops each child's design-time interface from JBlenderReqQueue.
    */
   public void remove(Component component) {
   	 component.removeComponentListener(this);
     components.remove(component);
     removeContainerListener(component);
     if (component instanceof Container) {
     	Container c = (Container)component;
     	// Remove sub componentLisenter
     	Component[] subComps = c.getComponents();
     	for (int i=0; i<subComps.length; i++) {
     	  remove1(subComps[i]);
     	}
     }
   }
   // Internal use only
   private void remove1(Component component) {
   	 component.removeComponentListener(this);
     components.remove(component);
     
     // Remove from JBlenderReqQueue
     ControlDesignTimeInterface ctrlDTI = JBlenderReqQueue.getDTI(component);
     if (ctrlDTI != null)
       JBlenderReqQueue.removeDTI(ctrlDTI);

     removeContainerListener(component);
     if (component instanceof Container) {
     	Container c = (Container)component;
     	// Remove sub componentLisenter
     	Component[] subComps = c.getComponents();
     	for (int i=0; i<subComps.length; i++) {
     	  remove1(subComps[i]);
     	}
     }
   }
         
   /**
    * Removes this container's own entry and every entry whose recorded top parent is this
    * container, so removing a top parent unhooks all the intermediate containers registered under
    * it.
    */
   private void removeContainerListener(Component component) {
   	 if (!(component instanceof Container) ||
   	     	isStoped)  return;
   	 containersList.remove(component);
     ((Container)component).removeContainerListener(addRemoveListener);   	 
     
     Enumeration e = containersList.keys();
     while (e.hasMoreElements()) {
       Container c = (Container) e.nextElement();
       if (containersList.get(c) == component) {
       	 c.removeContainerListener(addRemoveListener);
         containersList.remove(c);
       }
     }
   }  
   
   private AddRemoveListener addRemoveListener = new AddRemoveListener(this);

   /**
    * Sends the new bounds as left, top, right and bottom: a component at (10, 20) on the panel
    * with size 30x40 is sent as 10, 20, 40, 60.
    */
   public void componentResized(ComponentEvent e) {
   	 if (this.isStoped) return;
     
     Component component = e.getComponent();
     Item item = getItem(component);
     if (item != null) {
       Rectangle r = getBoundsOnPanel(component);
       moveOrSize(item.pCDlgItem,
         r.x, r.y, r.x + r.width, r.y + r.height);
     }
      
     // If the component's parent is a scrollpane, always keep the location of the component
     // in scrollpane's upper-left corner (0,0), as a scrollpane does.
     if (component.getParent() instanceof java.awt.ScrollPane)
     {
        // setLocation raises another move event; the second pass finds (0, 0) and stops.
        if (component.getLocation().x != 0 || component.getLocation().y != 0)
            component.setLocation (0,0);
     }
     
   }

   public void componentMoved(ComponentEvent e) {
   	 if (this.isStoped) return;
     
     Component component = e.getComponent();
     Item item = getItem(component);
     if (item != null) {
       Rectangle r = getBoundsOnPanel(component);
       moveOrSize(item.pCDlgItem,
         r.x, r.y, r.x + r.width, r.y + r.height);
     }   

     // If the component's parent is a scrollpane, always keep the location of the component
     // in scrollpane's upper-left corner (0,0), as a scrollpane does.
     if (component.getParent() instanceof java.awt.ScrollPane)
     {
        if (component.getLocation().x != 0 || component.getLocation().y != 0)
            component.setLocation (0,0);
     }  
   }

   public void componentShown(ComponentEvent e) {
   	
   }

   public void componentHidden(ComponentEvent e) {
   	
   }
   
   Item getItem(Component component) {
     return (Item) components.get(component);
   }
   /**
    * Bring the specified component to the front of its container.
    */
   public void bringToFront(Component component) {
   	  // Removing and re-adding fires componentRemoved, so the flag keeps the component and its
   	  // children registered during the reorder.
   	  this.isContainerListenerStoped = true;
      Container c = component.getParent();
      if (c != null) {
      	c.remove(component);
      	// Index 0 is painted last in AWT, so the component appears on top.
      	c.add(component, 0);
      	Rectangle r = component.getBounds();
      	c.repaint(r.x, r.y, r.width, r.height);
      }
      this.isContainerListenerStoped = false;
   }
   private boolean isContainerListenerStoped = false;
   /**
    * Send the specified component to back of the components.
    */
   public void sendToBack(Component component) {
   	  this.isContainerListenerStoped = true;
      Container c = component.getParent();
      if (c != null) {
      	c.remove(component);
      	// Appending puts it last in the child list, which AWT paints first, so it sits behind its
      	// siblings.
      	c.add(component);
      	Rectangle r = component.getBounds();
      	c.repaint(r.x, r.y, r.width, r.height);
      }
      this.isContainerListenerStoped = false;
   }
   
   /**
    * Get the component's location relative to the enclosing JBlenderPanel.
    */
   public Point getLocationOnPanel(Component component) {
     Point pt = new Point(0, 0);
     Component c = component;
     // Adds each offset up the parent chain, leaving out the JBlenderPanel's own location: a
     // button at (5, 5) in a panel at (10, 10) on the JBlenderPanel gives (15, 15). The component
     // needs a JBlenderPanel ancestor, or c becomes null and getLocation throws.
     while (!(c instanceof JBlenderPanel)) {
     	Point off = c.getLocation();
     	pt.translate(off.x, off.y);
        // go up to the parent
        c = c.getParent();
     }
     return pt;
   }
   /**
    * Keeps the component's width and height and replaces only its location with the panel-relative
    * one.
    */
   public Rectangle getBoundsOnPanel(Component component) {
     Rectangle r = component.getBounds();
     Point pt = this.getLocationOnPanel(component);
     r.setLocation(pt);
     return r;
   }
   
   /**
    * Returns the GridBagConstraints ipadx or ipady for the component, or 0 when it has no parent
    * or the layout is not a GridBagLayout.
    */
   public int getIpad(Component component, boolean isPadX) {
   	  Container parent = component.getParent();
   	  if (parent != null) {
   	    LayoutManager layout = parent.getLayout();
   	    if (layout instanceof GridBagLayout) {
   	      GridBagConstraints c = ((GridBagLayout)layout).getConstraints(component);
   	      if (isPadX)
   	        return c.ipadx;
   	      else return c.ipady;
   	    }
   	  }
   	  return 0;
   }   
}
