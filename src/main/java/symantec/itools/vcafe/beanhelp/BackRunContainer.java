/*
 * Presents an AWT container's components as indexed children, using a count and array captured
 * once in the constructor.
 */
package symantec.itools.vcafe.beanhelp;

import java.awt.Component;
import java.awt.Container;

//
// BackRunContainer
//

class BackRunContainer extends BackRunParent {

public
BackRunContainer(Container parent) {
	super(parent);
	m_ComponentCount = parent.getComponentCount();
	m_ComponentsList = parent.getComponents();
}


public Object
getChild (int idx) {
	if (m_ComponentsList == null)
		return null;
	// An index outside 0 to count minus one throws.
	return m_ComponentsList[idx];
}


public int
getChildCount() {
	return m_ComponentCount;
}

int m_ComponentCount;
Component [] m_ComponentsList;
}
