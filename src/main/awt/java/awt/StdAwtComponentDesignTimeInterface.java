/*
 * Serves as the base design-time interface for AWT components: a subclass's CreateComponent builds
 * the component into m_Component, and the property, event and method calls then read or change it,
 * so CreateComponent must come first. GetPropertyList and GetEventList describe the editable
 * properties and events, while SetProperty and GetProperty dispatch on the negative ids declared
 * near the end, handing grid-bag ids to setGridBagProperty and the font group to SetFontGroup.
 * GetMethodList offers Next Card and Previous Card when the component or its parent is a
 * CardLayout container with several components, and InvokeMethod runs whichever of those ids it
 * receives. Colour and font changes made through SetProperty spread down to children that have
 * none of their own.
 */
package java.awt;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.StringTokenizer;
import java.util.Vector;

import symantec.dti.ControlDesignTimeInterface;
import symantec.dti.EventInfo;
import symantec.dti.EventParamInfo;
import symantec.dti.PropInfo;
import symantec.dti.PropInfoBoolean;
import symantec.dti.PropInfoColor;
import symantec.dti.PropInfoDouble;
import symantec.dti.PropInfoInteger;
import symantec.dti.PropInfoString;
import symantec.dti.PropMethod;

public abstract class StdAwtComponentDesignTimeInterface implements ControlDesignTimeInterface
{
	public void addPropertyChangeListener(PropertyChangeListener l) {
	    propertyChangeSupport.addPropertyChangeListener(l);
	}
	public void removePropertyChangeListener(PropertyChangeListener l) {
	    propertyChangeSupport.removePropertyChangeListener(l);
	}
	/**
	 * Following PropertyChangeSupport, listeners are told only when oldValue and newValue differ
	 * or one of them is null.
	 */
	public void firePropertyChanged(String propName, Object oldValue, Object newValue) {
	    propertyChangeSupport.firePropertyChange(propName, oldValue, newValue);
	}

	// methods
	public void InvokeMethod(int id)
	{
		// The ids are compared against those the latest GetMethodList stored; a missing card panel
		// or an id matching neither does nothing.
		Container panel = getCardLayoutPanel();
		CardLayout cl = null;
		if (panel != null) {
		    // The cast holds because getCardLayoutPanel only returns containers whose layout is a
		    // CardLayout.
		    cl = (CardLayout)(panel.getLayout());
		}
		if (cl != null) {
		    if (id == kNextCard)
			cl.next(panel);
		    else if (id == kPreviousCard)
			cl.previous(panel);
		}
	}

	private Container getCardLayoutPanel2(Container c) {
	    // Return c if it lays out its components using CardLayout and has
	    // greater than one component.
	    Container p = null;
	    LayoutManager lm = c.getLayout();
	    // A container with one component or none is passed over, since there is no other card to
	    // show.
	    if (lm != null  &&  lm instanceof CardLayout  &&  c.countComponents() > 1)
		p = c;
	    return p;	    
	}
	private Container getCardLayoutPanel() {
	    // Return a container that lays out its components using CardLayout
	    // and has greater than one component.
	    Container p = null;
	    try {
		// If m_Component is not a Container the cast throws, the exception is swallowed and p
		// stays null, so the parent is tried next.
		p = getCardLayoutPanel2((Container)(m_Component));
	    } catch (Exception ex) {}
	    try {
		// A null parent makes getCardLayoutPanel2 throw; that is swallowed too, so the result is
		// simply null.
		if (p == null) {
		    // Otherwise try the parent of the component.
		    p = getCardLayoutPanel2(m_Component.getParent());
		}
	    } catch (Exception ex) {}

	    return p;
	}

	public Vector GetMethodList()
	{
		// The same methodlist vector is cleared and returned on every call, so a vector a caller
		// kept from an earlier call changes under it.
		methodlist.removeAllElements();
		Container panel = getCardLayoutPanel();
		CardLayout cl = null;

		if (panel != null)
		    cl = (CardLayout)(panel.getLayout());
		// With no card panel the list comes back empty and no new ids are used up.
		if (cl == null)
		    return methodlist;

		// The shared counter only grows, so each call hands out two fresh ids, e.g. 0 and 1 first,
		// then 2 and 3; each interface keeps its own, and ids from its earlier list no longer match.
		kNextCard = startingMethodIndex++;
		kPreviousCard = startingMethodIndex++;
		methodlist.addElement(new PropMethod("Next Card", kNextCard));
		methodlist.addElement(new PropMethod("Previous Card", kPreviousCard));

		return methodlist;
	}

	abstract public String GetCodeTemplate();
	abstract public Component CreateComponent(String class_name, Container parent, Point p, Dimension dim, int layoutIndex, String regionID) ;
	public Component GetComponent()
	{
		return m_Component;
	}

	// properties
	static Vector props = null;
	public Vector GetPropertyList()
	{
		// props is static, so the vector is built once and shared by every instance of every
		// subclass.
		if (props == null)
	    {
			Vector ctemp = new Vector();
			ctemp.addElement(new PropInfoInteger("XPos", "x", kXPos, false, 0));
			ctemp.addElement(new PropInfoInteger("YPos", "y", kYPos, false, 0));
			ctemp.addElement(new PropInfoInteger("Width", "width", kWidth, false, 0));
			ctemp.addElement(new PropInfoInteger("Height", "height", kHeight, false, 0));
			ctemp.addElement(new PropInfoColor("Foreground color", "foreground", kFgColor, false, new Color(0, 0, 0)));
			ctemp.addElement(new PropInfoColor("Background color", "background", kBkColor, false, new Color(255, 255, 255)));
			ctemp.addElement(new PropInfoString("Font name", "fontName", kFont, false, "Dialog"));
			ctemp.addElement(new PropInfoInteger("Font size", "fontSize", kFontSize, false, 10));
			ctemp.addElement(new PropInfoBoolean("Bold", "bold", kBold, false, false));
			ctemp.addElement(new PropInfoBoolean("Italic", "italic", kItalic, false, false));
			ctemp.addElement(new PropInfoBoolean("Use Parent's Font", "useParentsFont", kUseParentsFont, false, true));
			ctemp.addElement(new PropInfoBoolean("Use Parent's Foreground", "useParentsForeground", kUseParentsForeground, false, true));
			ctemp.addElement(new PropInfoBoolean("Use Parent's Background", "useParentsBackground", kUseParentsBackground, false, true));
			ctemp.addElement(new PropInfoBoolean("Use Preferred Size", "usePreferredSize", kUsePreferredSize, false, false));
			ctemp.addElement(new PropInfoString("place", "place", kPlace, false, ""));
			ctemp.addElement(new PropInfoString("Font Group", "font", kFontGroup, false, ""));
    
			ctemp.addElement(new PropInfoInteger("GBCGridX", "GBCGridX", kGBCGridX, false, 0));
			ctemp.addElement(new PropInfoInteger("GBCGridY", "GBCGridY", kGBCGridY, false, 0));
			ctemp.addElement(new PropInfoInteger("GBCGridWidth", "GBCGridWidth", kGBCGridWidth, false, 0));
			ctemp.addElement(new PropInfoInteger("GBCGridHeight", "GBCGridHeight", kGBCGridHeight, false, 0));
			ctemp.addElement(new PropInfoDouble("GBCWeightX", "GBCWeightX", kGBCWeightX, false, 0.0));
			ctemp.addElement(new PropInfoDouble("GBCWeightY", "GBCWeightY", kGBCWeightY, false, 0.0));
			ctemp.addElement(new PropInfoInteger("GBCAnchor", "GBCAnchor", kGBCAnchor, false, 0));
			ctemp.addElement(new PropInfoInteger("GBCFill", "GBCFill", kGBCFill, false, 0));
			ctemp.addElement(new PropInfoInteger("GBCInsetTop", "GBCInsetTop", kGBCInsetTop, false, 0));
			ctemp.addElement(new PropInfoInteger("GBCInsetLeft", "GBCInsetLeft", kGBCInsetLeft, false, 0));
			ctemp.addElement(new PropInfoInteger("GBCInsetBottom", "GBCInsetBottom", kGBCInsetBottom, false, 0));
			ctemp.addElement(new PropInfoInteger("GBCInsetRight", "GBCInsetRight", kGBCInsetRight, false, 0));
			ctemp.addElement(new PropInfoInteger("GBCIPadX", "GBCIPadX", kGBCIPadX, false, 0));
			ctemp.addElement(new PropInfoInteger("GBCIPadY", "GBCIPadY", kGBCIPadY, false, 0));

			props = ctemp;	
		}
		// Returning a shallow clone lets subclasses append their own entries, as the list
		// interface does, without adding them to the shared cache; the PropInfo objects themselves
		// stay shared.
		return (Vector)props.clone();
	}

	// events
	public Vector GetEventList()
	{
		Vector templist = new Vector();

		// One parameter array serves all six mouse events, and the key and focus arrays likewise
		// serve two events each.
		EventParamInfo[] mouse = new EventParamInfo[3];
		mouse[0] = new EventParamInfo("java.awt.Event", null, "evt", false);
		mouse[1] = new EventParamInfo("int", "x", "x", false);
		mouse[2] = new EventParamInfo("int", "y", "y", false);
		templist.addElement(new EventInfo("MouseEnter", null, "Event.MOUSE_ENTER", mouse));
		templist.addElement(new EventInfo("MouseExit", null, "Event.MOUSE_EXIT", mouse));
		templist.addElement(new EventInfo("MouseMove", null, "Event.MOUSE_MOVE", mouse));
		templist.addElement(new EventInfo("MouseDown", null, "Event.MOUSE_DOWN", mouse));
		templist.addElement(new EventInfo("MouseDrag", null, "Event.MOUSE_DRAG", mouse));
		templist.addElement(new EventInfo("MouseUp", null, "Event.MOUSE_UP", mouse));

		EventParamInfo[] key = new EventParamInfo[2];
		key[0] = new EventParamInfo("java.awt.Event", null, "evt", false);
		key[1] = new EventParamInfo("int", "key", "key", false);
		templist.addElement(new EventInfo("KeyDown", null, "Event.KEY_PRESS", key));
		templist.addElement(new EventInfo("KeyUp", null, "Event.KEY_RELEASE", key));

		EventParamInfo[] focus = new EventParamInfo[2];
		focus[0] = new EventParamInfo("java.awt.Event", null, "evt", false);
		focus[1] = new EventParamInfo("java.lang.Object", "arg", "what", false);
		templist.addElement(new EventInfo("GotFocus", null, "Event.GOT_FOCUS", focus));
		templist.addElement(new EventInfo("LostFocus", null, "Event.LOST_FOCUS", focus));

		return templist;
	}

	public void SetProperty(int id, Object val)
	{
		String layoutConstraint;
		int i;
		Color c;
		switch (id)
	{
		case kXPos:
		{
			// Each position case reads the current bounds, replaces one field and reshapes with
			// the rest unchanged: bounds (10, 20, 100, 30) with kWidth and 150 becomes reshape(10,
			// 20, 150, 30). val must be an Integer.
			Rectangle r = m_Component.bounds();
			r.x = ((Integer)(val)).intValue();
			m_Component.reshape(r.x, r.y, r.width, r.height);
			break;
		}
		case kYPos:
		{
			Rectangle r = m_Component.bounds();
			r.y = ((Integer)(val)).intValue();
			m_Component.reshape(r.x, r.y, r.width, r.height);
			break;
		}
		case kWidth:
		{
			Rectangle r = m_Component.bounds();
			r.width = ((Integer)(val)).intValue();
			m_Component.reshape(r.x, r.y, r.width, r.height);
			break;
		}
		case kHeight:
		{
			Rectangle r = m_Component.bounds();
			r.height = ((Integer)(val)).intValue();
			m_Component.reshape(r.x, r.y, r.width, r.height);
			break;
		}
		case kFgColor:
		{
			c = (Color)val;
			// An equal colour skips the recursive setForeground, so the child tree is not walked
			// for no change.
			if (!m_Component.getForeground().equals(c))
			{
				setForeground(m_Component, c);
			}
			break;
		}
		case kBkColor:
		{
			c = (Color)val;
			if (!m_Component.getBackground().equals(c))
			{
				setBackground(m_Component, c);
			}
			break;
		}
		case kFont:
		{
			Font f = m_Component.getFont();
			// Only the face changes; style and size are taken from the current font.
			setFont(m_Component, new Font((String)val, f.getStyle(),
				f.getSize()));
			break;
		}
		case kFontSize:
		{
			Font f = m_Component.getFont();
			setFont(m_Component, new Font(f.getName(), f.getStyle(),
				((Integer)val).intValue()));
			break;
		}
		case kBold:
		{
			Font f = m_Component.getFont();
			
			// To toggle bold
			i = f.getStyle() & ~Font.BOLD;

			// i is the current style with the bold bit cleared, and ORing BOLD or PLAIN (0) sets
			// the bit or leaves it clear, so italic survives: BOLD|ITALIC (3) with false gives 2.
			setFont(m_Component,
				new Font(f.getName(), 
				i | (((Boolean)val).booleanValue() ?
					Font.BOLD : Font.PLAIN), f.getSize()));
			break;
		}
		case kItalic:
		{
			Font f = m_Component.getFont();
			
			// To toggle italics
			i = f.getStyle() & ~Font.ITALIC;
			// Same scheme as bold: a BOLD (1) font with true gives 1|2 = 3, keeping bold.
			setFont(m_Component,
				new Font(f.getName(), 
				i | (((Boolean)val).booleanValue() ? 
					Font.ITALIC : Font.PLAIN), 
				f.getSize()));
			break;
		}
		case kUseParentsFont:
		{
			// The flag is recorded for GetProperty; false leaves the current font in place, while
			// true clears the component's own font so AWT falls back to the parent's.
			useParentsFont = ((Boolean)val).booleanValue();
			if (useParentsFont)
			{
				m_Component.setFont(null);
			}
			break;
		} 
		case kUseParentsForeground:
		{
			// Same rule as the font flag: true clears the component's own foreground so the
			// parent's shows through.
			useParentsForeground = ((Boolean)val).booleanValue();
			if (useParentsForeground)
			{
				m_Component.setForeground(null);
			}
			break;
		}
		case kUseParentsBackground:
		{
			// Same rule again for the background.
			useParentsBackground = ((Boolean)val).booleanValue();
			if (useParentsBackground)
			{
				m_Component.setBackground(null);
			}
			break;
		}
		case kUsePreferredSize:
		{
			Dimension d = m_Component.preferredSize();
			// Only true acts, resizing to the preferred size at that moment; false is not stored
			// and changes nothing.
			if (((Boolean)val).booleanValue())
  				m_Component.resize(d.width, d.height);
			break;
		}
		case kPlace:
		{
			// Test if parent is BorderLayout manger. 
			Container parent = m_Component.getParent();
			// Place is a BorderLayout region name, so a parent with any other layout, or none,
			// leaves the component untouched.
			if ((parent.getLayout() == null) ||
				!(parent.getLayout()
					instanceof BorderLayout))
				return;

			BorderLayout b =
		(BorderLayout)parent.getLayout();
			layoutConstraint = (String)val;

			// Remove object's layout constraint, kept to put back if the new one is unknown
			Object oldConstraint = b.getConstraints(m_Component);
			// Removing first frees the region the component held, so re-adding cannot leave it
			// recorded under two regions.
			b.removeLayoutComponent(m_Component);

			// Re-add with the new constraint
			try
		{
		  	// An empty string is passed on as a null constraint.
		  	b.addLayoutComponent(m_Component,
						layoutConstraint.length() > 0 ? 
							layoutConstraint : null);
		}
  		catch (IllegalArgumentException e)
		{
			// New layout constraint unknown: the component keeps its old place
			b.addLayoutComponent(m_Component, oldConstraint);
		}

			// invalidate followed by validate makes the parent lay out again at once, so the new
			// region shows.
			parent.invalidate();
			parent.validate();
			break;
		}
		case kGBCGridWidth:
		case kGBCGridHeight:
		case kGBCGridX:
		case kGBCGridY:
		case kGBCAnchor:
		case kGBCFill:
		case kGBCInsetTop:
		case kGBCInsetLeft:
		case kGBCInsetBottom:
		case kGBCInsetRight:
		case kGBCIPadX:
		case kGBCIPadY:
		case kGBCWeightX:
		case kGBCWeightY:
		{
			setGridBagProperty(id, val);
			break;
		}
		case kFontGroup:
		{
			SetFontGroup((String)val);
			break;
		}
	}
	}
	/**
	 * Applies one GridBagConstraints field. With a GridBagLayout parent it edits the constraints
	 * fetched from the layout and stores them back; otherwise it edits the gbc field, created on
	 * first use, so values set before the component sits in a grid bag accumulate there.
	 */
	public void setGridBagProperty(int id, Object val)
	{
		int lval = 0;
		double dval = 0.0;
		
		// The int fields read lval and the two weights read dval, so a weight needs a Double: an
		// Integer 1 for kGBCWeightX leaves dval at 0.0 and weightx becomes 0.0. Any other type
		// throws ClassCastException.
		if (val instanceof Integer)
			lval = ((Integer)val).intValue();
		else
			dval = ((Double)val).doubleValue();

		// A component with no parent throws NullPointerException at the next line.
		Container parent = m_Component.getParent();
		
		GridBagLayout layout = null;
		boolean hasGridBagLayout = parent.getLayout() != null
			&& (parent.getLayout()
					instanceof GridBagLayout);
		GridBagConstraints g = null;
		if (hasGridBagLayout)
		{
			// If lay out is a grid bag, get it's constraints
			layout = (GridBagLayout)parent.getLayout();
			// GridBagLayout.getConstraints hands back a copy, which is why the edited copy must be
			// written back with setConstraints below.
			g = layout.getConstraints(m_Component);
		}
		else
		{
			if (gbc == null)
				gbc = new GridBagConstraints(); // new object to hold all constraints
			g = gbc;
		}

		switch (id)
		{
			case kGBCInsetRight:
			{
				g.insets.right = lval;
				break;
			}
			case kGBCInsetBottom:
			{
				g.insets.bottom = lval;
				break;
			}
			case kGBCInsetLeft:
			{
				g.insets.left = lval;
				break;
			}
			case kGBCInsetTop:
			{
				g.insets.top = lval;
				break;
			}
			case kGBCIPadY:
			{
				g.ipady = lval;
				break;
			}
			case kGBCIPadX:
			{
				g.ipadx = lval;
				break;
			}
			case kGBCWeightY:
			{
				g.weighty = dval;
				break;
			}
			case kGBCWeightX:
			{
				g.weightx =  dval;
				break;
			}
			case kGBCAnchor:
			{
				g.anchor = lval;
				break;
			}
			case kGBCFill:
			{
				g.fill = lval;
				break;
			}
			case kGBCGridHeight:
			{
				g.gridheight = lval;
				break;
			}
			case kGBCGridWidth:
			{
				g.gridwidth = lval;
				break;
			}
			case kGBCGridY:
			{
				g.gridy = lval;
				break;
			}
			case kGBCGridX:
			{
				g.gridx = lval;
				break;
			}
		}
		if (hasGridBagLayout)
		{
			// invalidate only marks the parent stale; the new constraints take effect at its next
			// validation.
			layout.setConstraints(m_Component, g);
			parent.invalidate();
		}
	}

	/**
	 * Only the listed ids are answered; any other id, including position and size, returns null.
	 */
	public Object GetProperty(int id)
	{
		Object o = null;
		switch (id)
		{
			case kUseParentsFont:
			{
				o = new Boolean(useParentsFont);
				break;
			}
			case kUseParentsForeground:
			{
				o = new Boolean(useParentsForeground);
				break;
			}
			case kUseParentsBackground:
			{
				o = new Boolean(useParentsBackground);
				break;
			}
			case kFgColor:
			{
				o = m_Component.getForeground();
				break;
			}
			case kBkColor:
			{
				o = m_Component.getBackground();
				break;
			}
			// Has no matching case in SetProperty.
			case PropInfo.kFont:
			{
				// whole font
				o = m_Component.getFont();
				break;
			}
			case kGBCIPadX:
			case kGBCIPadY:
			{
				GridBagConstraints g = null;
				Container parent = m_Component.getParent();
				// No parent, or a parent without a GridBagLayout, gives null rather than the
				// values held in gbc.
				if (parent != null)
				{
					LayoutManager l = parent.getLayout();
					if (l instanceof GridBagLayout)
						g = ((GridBagLayout)l)
							.getConstraints(
							m_Component);
					else
						return null;
				}
				else
					return null;
				if (id == kGBCIPadX)
					o = new Integer(g.ipadx);
				else
					o = new Integer(g.ipady);
				break;
			}
 		}
		return o;			
	}

	public boolean mouseClick(int x, int y)
	{
	    return false;
	}

	void SetFontGroup(String s)
	{
		// Template is [fontFace, fontSize, flags (0 or more)]

		int i = 0;
		// The delimiters are brackets, commas and spaces, so "[Dialog, 12, Bold, Italic]" yields
		// Dialog, 12, Bold, Italic and ends as Font("Dialog", 3, 12). A face containing a space
		// splits, and its second word is then taken as the size.
		StringTokenizer str = new StringTokenizer(s, "[], ");

		// An empty group, the property's default, sets no font. Otherwise the face and size must
		// both be there; a missing token throws NoSuchElementException.
		if (!str.hasMoreTokens())
			return;
		String face = str.nextToken();
		String size = str.nextToken();

		boolean	bold = false, italic = false;
		// Flags match without regard to case; unknown flags are ignored and repeats change
		// nothing.
		while (str.hasMoreElements())
		{
			String flag = str.nextToken();
			if (flag.equalsIgnoreCase("Bold"))
				bold = true;

			if (flag.equalsIgnoreCase("Italic"))
				italic = true;
		}

		i = 0;
		// PLAIN is 0, so ORing it changes nothing; bold and italic together give 1|2 = 3.
		if (bold) i |= Font.BOLD; else i |= Font.PLAIN;
		if (italic) i |= Font.ITALIC; else i |= Font.PLAIN;

		// A size that is not a whole number makes new Integer throw NumberFormatException before
		// any font is set.
		setFont(m_Component, new Font(face, i, (new Integer(size)).intValue()));
	}	

	public void repaintComponent(Component c)
	{
		// Unfortunately, Java does not have a clean and simple
		// way of forcing a redraw
		if ((c instanceof Canvas) || (c instanceof Container))
			c.repaint();
		else
		{
			c.hide();
			c.show();
		}
	}
	private void setBackground(Component m_Component, Color c) {
	    // Set the background of the component and its subcomponents (if it
	    // is a container), but only for those components that have not 
	    // their own background already set.
            // The subcomponents' own background is reset to null afterwards
	    // so that they keep following their parent.
	    try {
		// Any exception in the walk is swallowed, leaving whatever was already set in place.
		m_Component.setBackground(c);
		if (m_Component instanceof Container) {
		    Component[] elist = ((Container)m_Component).getComponents();
		    for (int i = 0;  i < elist.length;  i++) {
			// Reading the package-private background field rather than getBackground, which would
			// report an inherited colour, tells whether the child set a colour of its own.
			if (elist[i].background == null) {
			    setBackground(elist[i], c);
			    elist[i].background = null;
			    elist[i].invalidate();
			}
		    }
		}
	    } catch (Exception ex) { }
	}
	private void setForeground(Component m_Component, Color c) {
	    // See remarks for setBackground() above.
	    try {
		m_Component.setForeground(c);
		if (m_Component instanceof Container) {
		    Component[] elist = ((Container)m_Component).getComponents();
		    for (int i = 0;  i < elist.length;  i++) {
			// As in setBackground, the raw foreground field is read so that inherited colours
			// count as unset.
			if (elist[i].foreground == null) {
			    setForeground(elist[i], c);
			    elist[i].foreground = null;
			    elist[i].invalidate();
			}
		    }
		}
	    } catch (Exception ex) { }
	}
	private void setFont(Component m_Component, Font f) {
	    // See remarks for setBackground() above.
	    try {
		m_Component.setFont(f);
		if (m_Component instanceof Container) {
		    Component[] elist = ((Container)m_Component).getComponents();
		    for (int i = 0;  i < elist.length;  i++) {
			// The raw font field is read for the same reason, so inherited fonts count as unset.
			if (elist[i].font == null) {
			    setFont(elist[i], f);
			    elist[i].font = null;
			    elist[i].invalidate();
			}
		    }
		}
	    } catch (Exception ex) { }
	}

	/**
	 * Next method id to hand out; it starts at 0 and is never reset.
	 */
	static private int startingMethodIndex;
	static private int kFirstCard;
	/**
	 * Card method ids from this instance's latest GetMethodList; both are 0 until it runs.
	 */
	private int kNextCard;
	private int kPreviousCard;
	static private int kLastCard;

	/**
	 * Property ids are negative, apart from the positive 1 to 3 the list interface uses; as final
	 * fields with constant initializers they are constant expressions, which lets SetProperty use
	 * them as case labels.
	 */
	protected final int kXPos =  - 10,
						kYPos =  - 11,
						kWidth =  - 12,
						kHeight =  - 13,
						kFgColor =  - 19,
						kBkColor =  - 20,
						kFont =  - 21,
						kFontSize =  - 22,
						kBold =  - 23,
						kItalic =  - 24,
						kUseParentsFont =  - 25,
						kUseParentsForeground =  - 26,
						kUseParentsBackground =  - 27,
						kUsePreferredSize =  - 42,
						kPlace =  - 18;

	// Font group
	protected final int kFontGroup = -43;

	// Grid bag control
	protected final int 			kGBCGridX = -28,
						kGBCGridY = -29,
						kGBCGridWidth = -30,
						kGBCGridHeight = -31,
						kGBCWeightX = -32,
						kGBCWeightY = -33,
						kGBCAnchor = -34,
						kGBCFill = -35,
						kGBCInsetTop = -36,
						kGBCInsetLeft = -37,
						kGBCInsetBottom = -38,
						kGBCInsetRight = -39,
						kGBCIPadX = -40,
						kGBCIPadY = -41;

	/**
	 * Holds grid-bag settings made while the parent has no GridBagLayout; setGridBagProperty
	 * creates it when first needed.
	 */
	public GridBagConstraints gbc;

	/**
	 * Written by SetProperty and reported by GetProperty; they start false, though the property
	 * list gives them a default of true.
	 */
	protected boolean		useParentsFont = false, 
						useParentsForeground = false, 
						useParentsBackground = false;
	/**
	 * Uses this interface as the source of every event it fires.
	 */
	private	PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * Null until a subclass's CreateComponent fills it; nearly every property method dereferences
	 * it.
	 */
	protected Component m_Component;
	/**
	 * Reused and returned by GetMethodList.
	 */
	protected Vector	methodlist = new Vector();
}
