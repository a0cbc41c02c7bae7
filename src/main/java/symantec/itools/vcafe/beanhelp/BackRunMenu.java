/*
 * Presents a menu's items as indexed children, read from the wrapped menu on each call.
 */
package symantec.itools.vcafe.beanhelp;

import java.awt.Menu;

//
// BackRunMenu
//

class BackRunMenu extends BackRunParent {

public
BackRunMenu(Menu parent) {
	super(parent);
}


public Object
getChild (int idx) {
	return ((Menu)m_parent).getItem(idx);
}


public int
getChildCount() {
	return ((Menu)m_parent).getItemCount();
}

}
