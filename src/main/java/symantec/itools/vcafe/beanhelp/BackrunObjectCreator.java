package symantec.itools.vcafe.beanhelp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class hosts the class instance in backrun.  It loads
 * the class and instantiates it.  If an init method name is specified, the
 * class' method is called to initialize the class.  The
 * containers component list is gotten via this node to provide visulization
 * feedback.  To determine which components are components of this container
 * and which components are members;  if a members method name is
 * specified, that method is called and the returned vector of
 * BackRunMemberInfo entries is walked to determine the members of the
 * container. If no members method is specified this level of detail will
 * not be available.
 */
public
class BackrunObjectCreator {

public static String
getObjectName(Object obj) {
	// Null when no member holds obj, when members has never been set, or when the search throws.
	String name = null;
	try {
		BackRunMemberInfo h = null;
		for (Enumeration e = members.elements(); e.hasMoreElements();) {
			h = (BackRunMemberInfo)e.nextElement();
			// Matched with equals(), unlike MarkField, which compares by identity.
			if (h != null && h.memberObject != null && h.memberObject.equals(obj)) {
				name = h.memberName;
				break;
			}
		}
	}
	catch (Throwable e) {	System.out.println("Backrun error: " + e);	}
	return name;
}


public static Vector
getMembers() { return members; }


static void
setMembers(Vector v) {
	// The static list is cleared and refilled in place, so callers holding it from getMembers()
	// see the change.
	if (members == null) members = new Vector();
	members.removeAllElements();
	if (v == null) return;
	for (int i = 0; i < v.size(); i++)
		members.addElement(v.elementAt(i));
}


/**
 * Load the container class, instantiate it.  If an init method name is
 * specified call the method to initialize it.  The container's components
 * are gotten as well as the members list.  These are put into a component
 * list that represents the components of the container and members that
 * don't live inside the container.
 */
public Object []
getComponentTree( String className, String methodName, String methodIgnore, SimpleClassLoader classLoader )
    throws Throwable {

	Class localClass = null;

	// Per-build state is reset first; the static member vector still carries over until a members
	// method replaces it.
	TreeBuildInit();

	// create class instance
	try {
		localClass = classLoader.loadFromFile(className);

		m_Instance = localClass.newInstance();
	}
	catch (Throwable e) {
		System.out.println("BackRun failed during container instanciation: " + e.toString());
		return null;
	}

	// initialize class instance
	if (methodName != null) {
		try {
		  Method m = localClass.getMethod(methodName, null);
		  m.invoke(m_Instance, null);
		}
		catch (InvocationTargetException e) {
			// A failure thrown inside the init method reaches the caller; any other reflection
			// failure returns null.
			throw e.getTargetException();
		}
		catch (Throwable e) {
			System.out.println("BackRun failed during component creation: " + e.toString() );
			return null;
		}
	}

	// retrieve members list
	if (methodIgnore != null) {
		try {
			Method m = localClass.getMethod(methodIgnore, null);
			// The returned Vector must hold BackRunMemberInfo entries; MarkField and
			// AddLeftOverMembers remove entries from it as they match.
			m_Instance_Members = (Vector)m.invoke(m_Instance, null);
			setMembers(m_Instance_Members);
		}
		catch (Throwable e) {
			System.out.println("BackRun failed during component retrieval: " + e.toString());
			return null;
		}
	}

	Vector v = new Vector();

	// container itself
	AddTreeElement( v, m_Instance, 1, "" );

	// container children
	AddChildObjects( v, CreateBackRunParent(m_Instance), 2 );

	// main bar
	if (m_Instance instanceof Frame) {
		// Only a Frame has a main menu bar; it and its menus sit at level 2, next to the
		// components.
		m_MainBar = ((Frame)m_Instance).getMenuBar();
		if (m_MainBar != null) {
			AddTreeElement( v, m_MainBar, 2, null );
			AddChildObjects( v, CreateBackRunParent(m_MainBar), 3 );
		}
	}

	// deal with members that aren't part of the container
	AddLeftOverMembers(v, 2, m_Instance);

	// convert the vector into an object array.
	Object [] o = new Object[ v.size() ];
	// The result is flat, seven slots per element: object, level, tag, class chain, main bar flag,
	// help menu flag, separator flag.
	v.copyInto( o );
	return o;
}


boolean
AddTreeElement( Vector v, Object vObject, int nLevel, String pInTag ) {

	// An object is tagged only by an explicit tag or by being a named member; untagged objects are
	// left out, except menu items.
	String pTag = pInTag != null ? pInTag : MarkField(vObject);
	Integer pSeparator = null;

	if (vObject != null
		&& vObject instanceof MenuItem
		&& pTag == null) {
		boolean f = false;
		MenuItem mi = (MenuItem)vObject;
		// A menu item labelled "-" is flagged as a separator and gets an empty tag so it is still
		// listed.
		f = "-".equals(mi.getLabel());
		pSeparator = new Integer(f ? 1 : 0);
		pTag = "";
	}

	if (pTag != null) {
		// Elements go in at m_InsertionPoint, not the end, so AddLeftOverMembers can place
		// left-over members just after the container.
		v.insertElementAt(vObject, m_InsertionPoint++);
		v.insertElementAt(new Integer(nLevel), m_InsertionPoint++);
		v.insertElementAt(pTag, m_InsertionPoint++);

		// generate and add the class hierarchy string
		v.insertElementAt(GetClassHierarchyString(vObject), m_InsertionPoint++);

		// if it is an object header, mark main bar vObject
		if (vObject instanceof MenuBar)
			v.insertElementAt(new Integer(vObject == m_MainBar ? 1 : 0), m_InsertionPoint++);
		else
			v.insertElementAt(null, m_InsertionPoint++);

		// if it is an object header, mark help menu vObject
		if (vObject instanceof Menu)
			v.insertElementAt(new Integer(vObject == m_CurrentHelpMenu ? 1 : 0), m_InsertionPoint++);
		else
			v.insertElementAt(null, m_InsertionPoint++);

		// If it is a menu item, add the separator flag.
		v.insertElementAt(pSeparator, m_InsertionPoint++);

		return true;
	}
	return false;
}


String
GetClassHierarchyString(Object o) {
	Class c = o.getClass();
	// Names run from the object's own class up to java.lang.Object, each followed by ';'.
	String r = c.getName() + ";";
	for (c = c.getSuperclass(); c != null; c = c.getSuperclass())
		r += c.getName() + ";";
	return r;
}


BackRunParent
CreateBackRunParent(Object o) {
	if (o instanceof MenuBar) {
		// The help menu is recorded so AddTreeElement can flag it when the bar's menus are added
		// next.
		m_CurrentMenuBar = (MenuBar)o;
		m_CurrentHelpMenu = m_CurrentMenuBar.getHelpMenu();
		return new BackRunMenuBar((MenuBar)o);
	}
	else if (o instanceof Menu) {
		return new BackRunMenu((Menu)o);
	}
	else if (o instanceof Container) {
		return new BackRunContainer((Container)o);
	}
	else {
		// A plain BackRunParent stands for an object whose children are not walked.
		return new BackRunParent(o);
	}
}


void
AddChildObjects( Vector v, BackRunParent bp, int nLevel ) {

	int nCount = bp.getChildCount();
	for (int i = 0; i < nCount; i++) {
		boolean f;
		Object oChild = bp.getChild(i);
		f = AddTreeElement(v, oChild, nLevel, null);
		// Children of an object left out of the tree go up one level to the nearest listed
		// ancestor.
		AddChildObjects(v, CreateBackRunParent(oChild), (f ? nLevel + 1 : nLevel));
	}
}


void
AddLeftOverMembers(Vector v, int nLevel, Object parent) {

	if (m_Instance_Members == null)
		return;

	// kOneElementSize is the seven slots per element, so left-over members go right after the
	// container and before its children.
	m_InsertionPoint = kOneElementSize;
	BackRunMemberInfo t; // temporary
	boolean addedControlFlag;
	while (m_Instance_Members.size() != 0) {
				
		t = (BackRunMemberInfo)m_Instance_Members.elementAt(0);
		m_Instance_Members.removeElementAt(0);

		// Null entries and components other than dialogs are dropped; any such component still in
		// the list was not in the container tree.
		if (t == null
			|| t.memberObject == null
			|| IsThrowAwayMember(t.memberObject))
			continue;

		addedControlFlag = AddTreeElement(v, t.memberObject, nLevel, t.memberName);
		AddChildObjects(v, CreateBackRunParent(t.memberObject), addedControlFlag ? nLevel + 1 : nLevel);
	}
}


boolean
IsThrowAwayMember(Object o) {
	if (o instanceof Component && !(o instanceof Dialog))
		return true;
	return false;
}


String
MarkField(Object vObject) {
	String tag = null;
	if (m_Instance_Members == null || vObject == null)
		return null;
	final int kMemberCount = m_Instance_Members.size();
	BackRunMemberInfo t; // scratch
	for (int i = 0; i < kMemberCount; i++) {
		try {
			t = (BackRunMemberInfo)m_Instance_Members.elementAt(i);
			if (t == null)	{
				continue;
			}
			if (t.memberObject == vObject)	{
				tag = t.memberName;
				// Removing the match stops the object from being tagged twice and from being
				// listed again as a left-over member.
				m_Instance_Members.removeElementAt(i);
				return tag;
			}
		}
		catch (Throwable e) {
		}
	}
	return null;
}


void
TreeBuildInit() {
	m_Instance              = null;
	m_Instance_Members      = null;
	m_MainBar               = null;
	m_CurrentMenuBar	= null;
	m_CurrentHelpMenu       = null;
	m_InsertionPoint	= 0;
}


static Vector m_Instance_Members;
static Vector members = null;
MenuBar       m_MainBar;
MenuBar       m_CurrentMenuBar;  // temporary
Menu          m_CurrentHelpMenu; // temporary
Object        m_Instance;
int           m_InsertionPoint;   // temporary
final int     kOneElementSize = 7;
		
} // class BackrunObjectCreator
