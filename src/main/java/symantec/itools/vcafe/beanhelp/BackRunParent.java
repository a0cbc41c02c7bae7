package symantec.itools.vcafe.beanhelp;

//
// BackRunParent
//  a node of the backrun component tree; this base has no children,
//  subclasses walk containers, menu bars and menus.
//

class BackRunParent {

public
BackRunParent(Object parent) {
	m_parent = parent;
}


/**
 * idx is ignored; this base has no children, so a walk ends here.
 */
public Object
getChild (int idx) {
	return null;
}


public int
getChildCount() {
	return 0;
}

Object m_parent;
}
