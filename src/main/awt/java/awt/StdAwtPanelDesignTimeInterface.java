/*
 * Extends the component design-time interface with layout properties for AWT containers: a layout
 * name, grid rows and columns, horizontal and vertical gaps, and alignment. GetPropertyList
 * appends these after the inherited properties and records their numbers in static fields shared
 * by every instance. SetProperty and GetProperty compare an incoming index against those fields
 * and hand any other index to the superclass. SetProperty swaps or tunes the container's
 * LayoutManager in place, and GetProperty reads the values back from whichever layout is
 * installed. CreateComponent makes a new Panel, sizes it and adds it to a parent.
 */
package java.awt;

import java.util.Vector;

import symantec.dti.JBlenderReqQueue;
import symantec.dti.PropInfoInteger;
import symantec.dti.PropInfoString;

//Design time interface for Panel-based components
public class StdAwtPanelDesignTimeInterface extends StdAwtComponentDesignTimeInterface
{
   /**
    * Running counter used only while GetPropertyList numbers the added properties; it is static,
    * so all instances share its value.
    */
   private static int startingIndex = 0;

   // property indices
   private static int 	kLayoutName = 0;
   /**
    * These all stay 0 until GetPropertyList has run once, so call GetPropertyList before
    * SetProperty or GetProperty to get the indices past the inherited properties.
    */
   private static int 	kAlignment = 0;
   private static int 	kRows = 0;
   private static int 	kCols = 0;
   private static int 	kHGap = 0;
   private static int 	kVGap = 0;


   /**
    * The type name argument is not stored; each constructor only sets the wrapped component, which
    * may stay null until CreateComponent supplies one.
    */
   public StdAwtPanelDesignTimeInterface(Component obj, String type_name)
   {
	    m_Component = obj;
   }

   public StdAwtPanelDesignTimeInterface(Component obj)
   {
	    m_Component = obj;
   }

   public StdAwtPanelDesignTimeInterface()
   {
	    m_Component = null;
   }

   public Vector GetPropertyList()
   {
      Vector list = super.GetPropertyList();

      // Numbering continues from the inherited list: with 10 inherited entries, layout gets 10,
      // alignment 11, rows 12, cols 13, hgap 14 and vgap 15.
      startingIndex = list.size();

      kLayoutName = startingIndex++;
      kAlignment = startingIndex++;
 	  kRows	= startingIndex++;
 	  kCols	= startingIndex++;
 	  kHGap	= startingIndex++;
 	  kVGap	= startingIndex++;

      // add new layout properties to the existing property list
      list.addElement(new PropInfoString("Layout", "layout", kLayoutName, false, "None"));
      list.addElement(new PropInfoInteger("Rows", "rows", kRows, false, 1));
      list.addElement(new PropInfoInteger("Cols", "cols", kCols, false, 1));
      list.addElement(new PropInfoInteger("HGap", "hgap", kHGap, false, 1));
      list.addElement(new PropInfoInteger("VGap", "vgap", kVGap, false, 1));
      // Alignment is appended last, at position 15 in that example, though its index is 11; each
      // entry carries its own index, so list position and index need not agree.
      list.addElement(new PropInfoInteger("Alignment", "alignment", kAlignment, false, 1));

      return list;
   }

   public String GetCodeTemplate()
   {
      return "";
   }

   /**
    * Ignores name and any panel already wrapped: a new Panel replaces m_Component, gets the given
    * bounds, and is added at z-order position index, with the constraint passed only when it is
    * non-empty.
    */
   public Component CreateComponent(String name, Container apparent, Point pos, Dimension cSize, int index, String constraint)
   {
	    Panel panel = new Panel();
	    m_Component = panel;

	    if ( panel != null)
	    {
			panel.setBounds(pos.x, pos.y, cSize.width, cSize.height);

			if ( constraint != null && constraint.length() > 0 )
				apparent.add(panel, constraint, index);				// z order
			else
				apparent.add(panel,index);							// z order
	    }
	    return panel;
   }

  /*
   * Set the value of the specified property
   */
  public void SetProperty(int index, Object value)
  {
	  // m_Component must be a Container, even for inherited indices, because this cast runs before
	  // any index is examined.
	  Container comp = (Container) m_Component;
      if (index == kLayoutName)
      {
         String layout = (String)value;

         // CardLayout keeps only one card visible, so every child is shown again before another
         // layout takes over; without this the hidden cards would stay hidden.
         if (comp.getLayout() instanceof CardLayout)
         {
        	 Component[] clist = comp.getComponents();

        	 for ( int i = 0 ; i < clist.length ; i ++ ) {
    			 clist[i].setVisible(true);
    		 }
         }

         // Names are matched case-insensitively; an unknown name leaves the layout unchanged, but
         // the container is still validated.
         if (layout.equalsIgnoreCase("None"))
         {
            comp.setLayout(null);
         }
         else if (layout.equalsIgnoreCase("BorderLayout"))
         {
            comp.setLayout(new BorderLayout());
         }
         else if (layout.equalsIgnoreCase("FlowLayout"))
         {
            comp.setLayout(new FlowLayout());
         }
         else if (layout.equalsIgnoreCase("GridLayout"))
         {
            // A 1 by 1 grid; rows and columns are then changed through their own properties.
            comp.setLayout(new GridLayout(1, 1));
         }
         else if (layout.equalsIgnoreCase("GridBagLayout"))
         {
            GridBagLayout newLayout = new GridBagLayout();
            GridBagConstraints gbc;
            Component component;
            StdAwtComponentDesignTimeInterface dti;

            // Walks the children from last to first and adjusts each stored GridBagConstraints in
            // place. With ipadx 100 and a preferred width of 40, the DTI's own gbc ends with ipadx
            // 60 before the layout receives it.
            for (int i = comp.countComponents() - 1; i >= 0; i--)
            {
               component = comp.getComponent(i);

               dti = (StdAwtComponentDesignTimeInterface)JBlenderReqQueue.getDTI(component);
               if( dti != null ) // components without a design time interface are skipped
			   {
	               gbc = dti.gbc;
	               gbc.ipadx -= component.getPreferredSize().width;
	               gbc.ipady -= component.getPreferredSize().height;
	               newLayout.setConstraints(component, gbc);

				   // grow the component by one pixel so its size registers as changed
				   component.setSize(component.getSize().width + 1,  component.getSize().height + 1);
			   }
            }

            comp.setLayout(newLayout);
         }
         else if (layout.equalsIgnoreCase("CardLayout"))
         {
             comp.setLayout(new CardLayout());
         }

         comp.validate();
         return;
      }
      else if ( index == kAlignment )
	  {
		  // Alignment is applied only to a FlowLayout and is dropped for any other layout; value
		  // must be an Integer such as FlowLayout.LEFT, CENTER or RIGHT.
		  if ( comp.getLayout() instanceof FlowLayout )
		  {
		      int oldHashValue = 1;
			  Object oldLayout = null;
			  FlowLayout aLayout = null;

			 try {
				aLayout = (FlowLayout)comp.getLayout();
			 } catch (ClassCastException e){
				return;
			 }


	  	  	  if ( aLayout != null )
			  {
	 	  	  	int alignValue = ((Integer)value).intValue();

				aLayout.setAlignment(alignValue);

				comp.setLayout(aLayout);
				comp.validate();
			  }
		  }
		  return;
	  }
      else if( index == kRows ||
  	  		  index == kCols ||
  	  	      index == kHGap ||
  	  	      index == kVGap ||
  	  	   	  index == kAlignment )
      {
  	  	  // A null layout (the None choice) ignores all of these. Each value must be an Integer;
  	  	  // rows and cols apply only to GridLayout, and gaps apply to GridLayout, FlowLayout,
  	  	  // CardLayout and BorderLayout.
  	  	  if ( comp.getLayout() != null )
  	  	  {
  	  	  	if ( comp.getLayout() instanceof GridLayout )
  	  	  	{
				GridLayout gridLayout = (GridLayout) comp.getLayout();
				int hashValue = ((Integer)value).intValue();

				// GridLayout rejects rows and columns that are both zero. With 0 columns, setting
				// rows to 0 throws IllegalArgumentException, which is printed and leaves the grid
				// unchanged.
				try
				{
					if ( index == kRows )
					{
						gridLayout.setRows(hashValue);
					}
					else if ( index == kCols )
					{
						gridLayout.setColumns(hashValue);
					}
					else if ( index == kHGap )
						gridLayout.setHgap(hashValue);
	  				else if ( index == kVGap )
						gridLayout.setVgap(hashValue);
 	  			}
 	  			catch (IllegalArgumentException ex)
 	  			{
	   				System.out.println(ex.toString());
 	  			}
 	  			// Unlike the layout and alignment branches, this branch does not call validate
 	  			// afterwards.
 	  			comp.setLayout(gridLayout);
  		   }
  	  	   else if(comp.getLayout() instanceof FlowLayout)
  	  	   {
	  		    FlowLayout flowLayout = (FlowLayout) comp.getLayout();
				int hashValue = ((Integer)value).intValue();

				if ( index == kHGap )
					flowLayout.setHgap(hashValue);
	  			else if ( index == kVGap )
					flowLayout.setVgap(hashValue);
	  			else if ( index == kAlignment )
	  				flowLayout.setAlignment(hashValue);
 	  			comp.setLayout(flowLayout);
  	  	   }
  	  	   else if(comp.getLayout() instanceof CardLayout)
  	  	   {
  	  			CardLayout cardLayout = (CardLayout) comp.getLayout();

 	  	   		int hashValue = ((Integer)value).intValue();

	  			if ( index == kHGap )
					cardLayout.setHgap(hashValue);
	  			else if ( index == kVGap )
					cardLayout.setVgap(hashValue);
 	  			comp.setLayout(cardLayout);
	  	   }
	  	   else if(comp.getLayout() instanceof BorderLayout)
  	  	   {
	  		    BorderLayout borderLayout = (BorderLayout) comp.getLayout();

 	  	   		int hashValue = ((Integer)value).intValue();
	  			if ( index == kHGap )
					borderLayout.setHgap(hashValue);
	  			else if ( index == kVGap )
					borderLayout.setVgap(hashValue);
	  		    comp.setLayout(borderLayout);
 	  	   }
 	  	}
  	  	return;
  	  }
  	  else
      	super.SetProperty(index, value);
   }

   /*********************************************************************
   *
   * Fill in the value of the specified property for this component
   *
   *********************************************************************/
   public Object GetProperty(int index)
  {
      // Maps the installed LayoutManager back to the names SetProperty accepts, reading no layout
      // as None.
      if (index == kLayoutName)
      {
         Object     value = null;
         LayoutManager  layout;

         layout = ((Container)m_Component).getLayout();
         if(layout == null)
         {
            value = new String("None");
         }
         else if (layout instanceof GridBagLayout)
         {
            value = new String("GridBagLayout");
         }
         else if (layout instanceof BorderLayout)
         {
            value = new String("BorderLayout");
         }
         else if (layout instanceof FlowLayout)
         {
            value = new String("FlowLayout");
         }
         else if (layout instanceof GridLayout)
         {
            // Any other layout class leaves value null.
            value = new String("GridLayout");
         }
         else if (layout instanceof CardLayout)
         {
            value = new String("CardLayout");
         }

         return value;
      }

      // Rows, cols, gaps and alignment are read from the layout that takes them, as SetProperty
      // sets them; otherwise they are null.
      LayoutManager layout = ((Container)m_Component).getLayout();
      if (layout instanceof GridLayout)
      {
         GridLayout gridLayout = (GridLayout) layout;
         if ( index == kRows )
            return new Integer(gridLayout.getRows());
         else if ( index == kCols )
            return new Integer(gridLayout.getColumns());
         else if ( index == kHGap )
            return new Integer(gridLayout.getHgap());
         else if ( index == kVGap )
            return new Integer(gridLayout.getVgap());
      }
      else if (layout instanceof FlowLayout)
      {
         FlowLayout flowLayout = (FlowLayout) layout;
         if ( index == kHGap )
            return new Integer(flowLayout.getHgap());
         else if ( index == kVGap )
            return new Integer(flowLayout.getVgap());
         else if ( index == kAlignment )
            return new Integer(flowLayout.getAlignment());
      }
      else if (layout instanceof CardLayout)
      {
         CardLayout cardLayout = (CardLayout) layout;
         if ( index == kHGap )
            return new Integer(cardLayout.getHgap());
         else if ( index == kVGap )
            return new Integer(cardLayout.getVgap());
      }
      else if (layout instanceof BorderLayout)
      {
         BorderLayout borderLayout = (BorderLayout) layout;
         if ( index == kHGap )
            return new Integer(borderLayout.getHgap());
         else if ( index == kVGap )
            return new Integer(borderLayout.getVgap());
      }
      // Any index not answered above reaches the superclass. This includes rows or cols on a
      // non-grid layout, and every layout index when the layout is null or a GridBagLayout.
      return super.GetProperty(index);
   }
}
