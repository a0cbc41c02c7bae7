/*
 * Presents a menu bar's menus as indexed children, asking the wrapped bar on every call.
 */
package symantec.itools.vcafe.beanhelp;

import java.awt.MenuBar;

//
// BackRunMenuBar
//

class BackRunMenuBar extends BackRunParent {

public
BackRunMenuBar(MenuBar parent) {
	super(parent);
}


public Object
getChild (int idx) {
	return ((MenuBar)m_parent).getMenu(idx);
}


public int
getChildCount() {
	return ((MenuBar)m_parent).getMenuCount();
}
}
