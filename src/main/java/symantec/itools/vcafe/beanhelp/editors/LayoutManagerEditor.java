/*
 * Describes five common AWT layout managers in two forms: a constructor expression for generated
 * code and a comma-separated summary for display. Both methods test the value against the same
 * classes in the same order and read the same gaps, alignment, rows and columns. GridBagLayout
 * takes no arguments, and any other value, null included, gives "null" or "None".
 */
package symantec.itools.vcafe.beanhelp.editors;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.beans.PropertyEditorSupport;

public class LayoutManagerEditor extends PropertyEditorSupport
{
	public String getJavaInitializationString()
	{
		LayoutManager m =(LayoutManager)this.getValue();
		if(m instanceof BorderLayout)
		{
			BorderLayout bl = (BorderLayout)m;
			// Example: gaps of 5 and 10 give new BorderLayout(5,10).
			return new StringBuffer("new BorderLayout(").append(bl.getHgap()).append(',').append(bl.getVgap()).append(')').toString();
		}
		else
		if(m instanceof FlowLayout)
		{
			FlowLayout fl = (FlowLayout)m;
			// The alignment is written as its int code, not as a FlowLayout constant name.
			return new StringBuffer("new FlowLayout(").append(fl.getAlignment()).append(",").append(fl.getHgap()).append(",").append(fl.getVgap()).append(")").toString();
		}
		else
		if(m instanceof CardLayout)
		{
			CardLayout cl = (CardLayout)m;
			return new StringBuffer("new CardLayout(").append(cl.getHgap()).append(",").append(cl.getVgap()).append(")").toString();
		}
		else
		if(m instanceof GridLayout)
		{
			GridLayout gl = (GridLayout)m;
			// Example: 2 rows, 3 columns and no gaps give new GridLayout(2,3,0,0).
			return new StringBuffer("new GridLayout(").append(gl.getRows()).append(",").append(gl.getColumns()).append(",").append(gl.getHgap()).append(",").append(gl.getVgap()).append(")").toString();
		}
		else
		if(m instanceof GridBagLayout)
		{
			return "new GridBagLayout()";
		}
		else
		{
			return "null";
		}	
	}

	public String getAsText()
	{
		LayoutManager m =(LayoutManager)this.getValue();
		if(m instanceof BorderLayout)
		{
			BorderLayout bl = (BorderLayout)m;
			// The display form begins with the class name, for example BorderLayout,5,10.
			return new StringBuffer("BorderLayout,").append(bl.getHgap()).append(",").append(bl.getVgap()).toString();
		}
		else
		if(m instanceof FlowLayout)
		{
			FlowLayout fl = (FlowLayout)m;
			return new StringBuffer("FlowLayout,").append(fl.getAlignment()).append(",").append(fl.getHgap()).append(",").append(fl.getVgap()).toString();
		}
		else
		if(m instanceof CardLayout)
		{
			CardLayout cl = (CardLayout)m;
			return new StringBuffer("CardLayout,").append(cl.getHgap()).append(",").append(cl.getVgap()).toString();
		}
		else
		if(m instanceof GridLayout)
		{
			GridLayout gl = (GridLayout)m;
			return new StringBuffer("GridLayout,").append(gl.getRows()).append(",").append(gl.getColumns()).append(",").append(gl.getHgap()).append(",").append(gl.getVgap()).toString();
		}
		else
		if(m instanceof GridBagLayout)
		{
			return "GridBagLayout";
		}
		else
		{
			return "None";
		}	
	}
}
