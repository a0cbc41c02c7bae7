package symantec.itools.awt;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.beans.PropertyVetoException;

/**
 * Stand-in for the vendor's radio button panel: a BorderPanel whose check boxes join one group;
 * the one at the selected index is chosen.
 */
public class RadioButtonGroupPanel extends BorderPanel
{
	private final CheckboxGroup group = new CheckboxGroup();
	private int selected;

	public void setSelectedRadioButtonIndex(int index) throws PropertyVetoException
	{
		selected = index;
		Component[] c = getComponents();
		if (index >= 0 && index < c.length && c[index] instanceof Checkbox)
			group.setSelectedCheckbox((Checkbox) c[index]);
	}

	protected void addImpl(Component c, Object constraints, int index)
	{
		super.addImpl(c, constraints, index);
		if (c instanceof Checkbox)
		{
			((Checkbox) c).setCheckboxGroup(group);
			if (getComponentCount() - 1 == selected)
				group.setSelectedCheckbox((Checkbox) c);
		}
	}
}
