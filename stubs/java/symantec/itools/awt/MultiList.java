package symantec.itools.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * Stand-in for the vendor's multi-column list: headings over rows of text cells, column widths set
 * as strings (width 0 hides a column), single or multiple selection with Ctrl/Shift, an item event
 * for each selection change, an action event on double-click or Enter, and scroll bars.
 */
public class MultiList extends Panel implements ItemSelectable, AdjustmentListener
{
	protected int[] columnSizes;
	private String[] headings = new String[0];
	private final Vector rows = new Vector();		// of Row
	private boolean multipleMode;
	private int anchor = -1;
	private Font headingFont, cellFont;
	private final Scrollbar vbar = new Scrollbar(Scrollbar.VERTICAL);
	private final Scrollbar hbar = new Scrollbar(Scrollbar.HORIZONTAL);
	private ActionListener actionListener;
	private ItemListener itemListener;

	static class Row
	{
		String[] cells = new String[0];
		boolean selected;
	}

	public MultiList()
	{
		setLayout(null);
		add(vbar);
		add(hbar);
		vbar.addAdjustmentListener(this);
		hbar.addAdjustmentListener(this);
		setFocusable(true);
		enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK | java.awt.AWTEvent.MOUSE_WHEEL_EVENT_MASK
			| java.awt.AWTEvent.KEY_EVENT_MASK);
	}

	public void setHeadings(String[] h) throws PropertyVetoException
	{
		headings = h == null ? new String[0] : (String[]) h.clone();
		redraw();
	}

	public void setColumnSizes(String[] sizes) throws PropertyVetoException
	{
		if (sizes == null)
			columnSizes = null;
		else
		{
			columnSizes = new int[sizes.length];
			for (int i = 0; i < sizes.length; i++)
				columnSizes[i] = Integer.parseInt(sizes[i].trim());
		}
		redraw();
	}

	public void setMultipleMode(boolean b) throws PropertyVetoException { multipleMode = b; }
	public void setHeadingFont(Font f) throws PropertyVetoException { headingFont = f; redraw(); }
	public void setCellFont(Font f) throws PropertyVetoException { cellFont = f; redraw(); }

	/** Each item is a row, its cells separated by ';' (empty cells kept). */
	public void setListItems(String[] items) throws PropertyVetoException
	{
		rows.removeAllElements();
		for (int i = 0; i < items.length; i++)
		{
			Row r = new Row();
			r.cells = items[i] == null ? new String[0] : items[i].split(";", -1);
			rows.addElement(r);
		}
		redraw();
	}

	/** Every row with all its cells joined by ';'. */
	public String[] getListItems()
	{
		String[] items = new String[rows.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = String.join(";", row(i).cells);
		return items;
	}

	/** Sets a cell; row == getNumberOfRows() appends a row. The image is not drawn. */
	public void addCell(int row, int col, String text, Image img)
	{
		if (row == rows.size())
			rows.addElement(new Row());
		Row r = row(row);
		if (col >= r.cells.length)
		{
			String[] c = new String[col + 1];
			for (int i = 0; i < c.length; i++)
				c[i] = i < r.cells.length ? r.cells[i] : "";
			r.cells = c;
		}
		r.cells[col] = text;
		redraw();
	}

	public String getCellText(int row, int col)
	{
		String[] c = row(row).cells;
		return col < c.length ? c[col] : "";
	}

	public int getNumberOfRows() { return rows.size(); }

	public int[] getSelectedRows()
	{
		int n = 0;
		for (int i = 0; i < rows.size(); i++)
			if (row(i).selected)
				n++;
		int[] sel = new int[n];
		for (int i = 0, j = 0; i < rows.size(); i++)
			if (row(i).selected)
				sel[j++] = i;
		return sel;
	}

	public int getSelectedRow()
	{
		int[] sel = getSelectedRows();
		return sel.length == 0 ? -1 : sel[0];
	}

	public Object[] getSelectedObjects()
	{
		int[] sel = getSelectedRows();
		Object[] o = new Object[sel.length];
		for (int i = 0; i < sel.length; i++)
			o[i] = getListItems()[sel[i]];
		return o;
	}

	/** Selects only this row and tells the item listeners, as a user's click does. */
	public void setSelectedRow(int row)
	{
		select(row, false, false);
	}

	public void selectAll()
	{
		for (int i = 0; i < rows.size(); i++)
			row(i).selected = true;
		redraw();
	}

	public void deselectAll()
	{
		for (int i = 0; i < rows.size(); i++)
			row(i).selected = false;
		redraw();
	}

	/** Rows out of range are ignored. */
	public void removeRow(int row)
	{
		if (row >= 0 && row < rows.size())
			rows.removeElementAt(row);
		redraw();
	}

	public void clear()
	{
		rows.removeAllElements();
		anchor = -1;
		redraw();
	}

	public void redraw()
	{
		doLayout();
		repaint();
	}

	public synchronized void addActionListener(ActionListener l) { actionListener = AWTEventMulticaster.add(actionListener, l); }
	public synchronized void addItemListener(ItemListener l) { itemListener = AWTEventMulticaster.add(itemListener, l); }
	public synchronized void removeItemListener(ItemListener l) { itemListener = AWTEventMulticaster.remove(itemListener, l); }

	/** A font even before the list is added to a window, so it can be measured at once. */
	public Font getFont()
	{
		Font f = super.getFont();
		return f != null ? f : new Font("Dialog", Font.PLAIN, 12);
	}

	private Row row(int i) { return (Row) rows.elementAt(i); }

	private Font cellFont() { return cellFont != null ? cellFont : getFont(); }

	private int rowHeight() { return getFontMetrics(cellFont()).getHeight() + 2; }

	private int headingHeight() { return getFontMetrics(headingFont != null ? headingFont : cellFont()).getHeight() + 4; }

	private int width(int col)
	{
		if (columnSizes != null && col < columnSizes.length)
			return columnSizes[col];
		return columnSizes == null ? 80 : 0;
	}

	private int columns()
	{
		int n = Math.max(headings.length, columnSizes == null ? 0 : columnSizes.length);
		for (int i = 0; i < rows.size(); i++)
			n = Math.max(n, row(i).cells.length);
		return n;
	}

	private int totalWidth()
	{
		int w = 0;
		for (int i = 0; i < columns(); i++)
			w += width(i);
		return w;
	}

	public void doLayout()
	{
		Dimension d = getSize();
		int s = 16;
		vbar.setBounds(d.width - s, 0, s, Math.max(0, d.height - s));
		hbar.setBounds(0, d.height - s, Math.max(0, d.width - s), s);
		int visible = Math.max(1, (d.height - s - headingHeight()) / Math.max(1, rowHeight()));
		vbar.setValues(Math.min(vbar.getValue(), Math.max(0, rows.size() - visible)), visible, 0, Math.max(visible, rows.size()));
		int vw = Math.max(1, d.width - s);
		hbar.setValues(Math.min(hbar.getValue(), Math.max(0, totalWidth() - vw)), vw, 0, Math.max(vw, totalWidth()));
		hbar.setBlockIncrement(vw);
	}

	public void adjustmentValueChanged(AdjustmentEvent e) { repaint(); }

	public Dimension getPreferredSize() { return new Dimension(200, 100); }
	public Dimension getMinimumSize() { return new Dimension(50, 40); }

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		int s = 16, hh = headingHeight(), rh = rowHeight(), x0 = -hbar.getValue();
		g.setColor(getBackground() != null ? getBackground() : Color.white);
		g.fillRect(0, 0, d.width, d.height);
		g.setClip(0, 0, d.width - s, d.height - s);
		g.setColor(Color.lightGray);
		g.fillRect(0, 0, d.width, hh);
		g.setFont(headingFont != null ? headingFont : cellFont());
		FontMetrics fm = g.getFontMetrics();
		for (int c = 0, x = x0; c < columns(); x += width(c), c++)
		{
			if (width(c) == 0)
				continue;
			g.setColor(Color.black);
			if (c < headings.length)
				cell(g, headings[c], x, 0, width(c), hh, fm);
			g.setColor(Color.gray);
			g.drawLine(x + width(c) - 1, 0, x + width(c) - 1, hh - 1);
		}
		g.setFont(cellFont());
		fm = g.getFontMetrics();
		for (int r = vbar.getValue(), y = hh; r < rows.size() && y < d.height; r++, y += rh)
		{
			Row row = row(r);
			if (row.selected)
			{
				g.setColor(new Color(0, 0, 128));
				g.fillRect(0, y, d.width, rh);
			}
			g.setColor(row.selected ? Color.white : isEnabled() ? Color.black : Color.gray);
			for (int c = 0, x = x0; c < row.cells.length; x += width(c), c++)
				if (width(c) > 0)
					cell(g, row.cells[c], x, y, width(c), rh, fm);
		}
	}

	private static void cell(Graphics g, String text, int x, int y, int w, int h, FontMetrics fm)
	{
		Graphics c = g.create();
		c.clipRect(x, y, w - 2, h);
		c.drawString(text == null ? "" : text, x + 3, y + (h + fm.getAscent() - fm.getDescent()) / 2);
		c.dispose();
	}

	private void select(int row, boolean ctrl, boolean shift)
	{
		if (row < 0 || row >= rows.size())
			return;
		if (multipleMode && ctrl)
			row(row).selected = !row(row).selected;
		else
		{
			int from = multipleMode && shift && anchor >= 0 && anchor < rows.size() ? Math.min(anchor, row) : row;
			int to = multipleMode && shift && anchor >= 0 && anchor < rows.size() ? Math.max(anchor, row) : row;
			for (int i = 0; i < rows.size(); i++)
				row(i).selected = i >= from && i <= to;
		}
		if (!shift)
			anchor = row;
		repaint();
		ItemListener l = itemListener;
		if (l != null)
			l.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, Integer.valueOf(row),
				row(row).selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	private void fireAction()
	{
		ActionListener l = actionListener;
		if (l != null)
			l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
	}

	protected void processMouseEvent(MouseEvent e)
	{
		if (e.getID() == MouseEvent.MOUSE_PRESSED && isEnabled())
		{
			requestFocus();
			int r = (e.getY() - headingHeight()) / rowHeight() + vbar.getValue();
			if (e.getY() >= headingHeight() && r < rows.size())
			{
				if (e.getClickCount() == 2)
					fireAction();
				else
					select(r, (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0,
						(e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0);
			}
		}
		super.processMouseEvent(e);
	}

	protected void processMouseWheelEvent(MouseWheelEvent e)
	{
		vbar.setValue(vbar.getValue() + e.getWheelRotation() * 3);
		repaint();
	}

	protected void processKeyEvent(KeyEvent e)
	{
		if (e.getID() == KeyEvent.KEY_PRESSED && isEnabled())
		{
			int cur = anchor < 0 ? -1 : anchor;
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
				fireAction();
			else if (e.getKeyCode() == KeyEvent.VK_DOWN && cur + 1 < rows.size())
				select(cur + 1, false, e.isShiftDown());
			else if (e.getKeyCode() == KeyEvent.VK_UP && cur > 0)
				select(cur - 1, false, e.isShiftDown());
		}
		super.processKeyEvent(e);
	}
}
