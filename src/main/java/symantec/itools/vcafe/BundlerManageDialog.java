/*
 * Edits two name-to-entry tables through two lists. The constructor clones both tables, fills one
 * list from each copy and attaches one shared action, item and key listener to both lists. Each
 * move, whether from an arrow button, a list action or DEL, goes through moveRows, which updates
 * the table copies and the lists together and then re-enables the arrows. close only records the
 * answer and disposes the dialog, so the caller reads isOk, then getIncluded and getExcluded, once
 * the modal dialog returns.
 */
package symantec.itools.vcafe;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.ImageButton;
import symantec.itools.awt.util.dialog.DialogBox;

/**
 * Modal dialog that moves entries between the included and the excluded ones, with the arrow
 * buttons, a double-click or DEL. It works on copies of the two tables (name to entry); after OK
 * getIncluded and getExcluded give the new tables, after Cancel the caller's stay untouched.
 */
public class BundlerManageDialog extends DialogBox
{
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			// A list's action event and the arrow button under it take the same path: the source
			// list decides the direction.
			if (object == includedMLst || object == excludeBtn)
				moveRows(includedMLst, excludedMLst, _included, _excluded);
			else if (object == excludedMLst || object == includeBtn)
				moveRows(excludedMLst, includedMLst, _excluded, _included);
			else if (object == okBtn)
				close(true);
			else if (object == cancelBtn)
				close(false);
		}
	}

	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			enableButtons();
		}
	}

	class SymKey extends KeyAdapter
	{
		public void keyReleased(KeyEvent event)
		{
			// Only DEL moves rows here, and only out of the list that had the key focus.
			if (event.getKeyCode() != KeyEvent.VK_DELETE)
				return;
			if (event.getSource() == includedMLst)
				moveRows(includedMLst, excludedMLst, _included, _excluded);
			else if (event.getSource() == excludedMLst)
				moveRows(excludedMLst, includedMLst, _excluded, _included);
		}
	}

	public BundlerManageDialog(Frame parent, Hashtable included, Hashtable excluded)
	{
		super(parent, "Manage Files", true);
		// Hashtable.clone is shallow, so the tables are new but the entries in them are the
		// caller's own objects.
		_included = (Hashtable)included.clone();
		_excluded = (Hashtable)excluded.clone();
		setLayout(new BorderLayout(0, 0));
		setBackground(Color.lightGray);
		Panel listPanel = new Panel(new GridLayout(2, 1, 0, 4));
		add("Center", listPanel);
		includedMLst = new BundlerManifestEntryMultiList();
		includedMLst.setBackground(Color.white);
		listPanel.add(labelled("Included", includedMLst));
		excludedMLst = new BundlerManifestEntryMultiList();
		excludedMLst.setBackground(Color.white);
		listPanel.add(labelled("Excluded", excludedMLst));
		Panel actionPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
		add("South", actionPanel);
		excludeBtn = new ImageButton();
		includeBtn = new ImageButton();
		try {excludeBtn.setImageURL(getClass().getResource("BundlerDown.gif"));} catch (PropertyVetoException e) {}
		try {includeBtn.setImageURL(getClass().getResource("BundlerUp.gif"));} catch (PropertyVetoException e) {}
		actionPanel.add(excludeBtn);
		actionPanel.add(includeBtn);
		okBtn = new Button("    OK    ");
		actionPanel.add(okBtn);
		cancelBtn = new Button("Cancel");
		actionPanel.add(cancelBtn);

		SymAction lSymAction = new SymAction();
		SymItem lSymItem = new SymItem();
		SymKey aSymKey = new SymKey();
		includedMLst.addActionListener(lSymAction);
		excludedMLst.addActionListener(lSymAction);
		includedMLst.addItemListener(lSymItem);
		excludedMLst.addItemListener(lSymItem);
		includedMLst.addKeyListener(aSymKey);
		excludedMLst.addKeyListener(aSymKey);
		excludeBtn.addActionListener(lSymAction);
		includeBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// Row order comes from Hashtable enumeration, so it is not the order in which the entries
		// were added.
		includedMLst.setListItems(entries(_included));
		excludedMLst.setListItems(entries(_excluded));
		// Both lists start with no selection, so this normally leaves both arrows disabled.
		enableButtons();
		setSize(560, 480);
		setLocationRelativeTo(parent);
	}

	BundlerManifestEntryMultiList includedMLst;
	BundlerManifestEntryMultiList excludedMLst;
	ImageButton excludeBtn;
	ImageButton includeBtn;
	Button okBtn;
	Button cancelBtn;

	private boolean _ok;
	private Hashtable _included;
	private Hashtable _excluded;

	boolean isOk() { return _ok; }
	Hashtable getIncluded() { return _included; }
	Hashtable getExcluded() { return _excluded; }

	private static BorderPanel labelled(String label, BundlerManifestEntryMultiList list)
	{
		BorderPanel panel = new BorderPanel();
		try {panel.setLabel(label);} catch (PropertyVetoException e) {}
		panel.setLayout(new GridLayout(1, 1));
		panel.add(list);
		return panel;
	}

	private static BundlerManifestEntry[] entries(Hashtable table)
	{
		// The array is sized by table.size() and filled by one pass over the values, so each entry
		// appears once.
		BundlerManifestEntry[] entries = new BundlerManifestEntry[table.size()];
		int i = 0;
		for (Enumeration e = table.elements(); e.hasMoreElements(); i++)
			entries[i] = (BundlerManifestEntry)e.nextElement();
		return entries;
	}

	/**
	 * Moves the selected rows, and their entries (found by the name in column 5), from one list
	 * and table to the other.
	 */
	void moveRows(BundlerManifestEntryMultiList srcMLst, BundlerManifestEntryMultiList dstMLst, Hashtable src, Hashtable dst)
	{
		int rows[] = srcMLst.getSelectedRows();
		if (rows.length == 0)
			return;
		for (int i = 0; i < rows.length; i++)
		{
			// Column 5 must hold the entry's key in src; the entry is then filed in dst under
			// getName().
			BundlerManifestEntry entry = (BundlerManifestEntry)src.remove(srcMLst.getCellText(rows[i], 5));
			dst.put(entry.getName(), entry);
			dstMLst.addListItem(entry);
		}
		// Rows are removed only after the loop, so the indices from getSelectedRows still point at
		// the right cells while they are read.
		BundlerManageDependenciesDialog.removeRows(srcMLst, rows);
		// Selects the row just above the first moved one: moving rows 3 and 4 selects row 2, and
		// moving row 0 selects row 0 again.
		if (srcMLst.getNumberOfRows() > 0)
			srcMLst.setSelectedRow(Math.max(rows[0] - 1, 0));
		enableButtons();
	}

	void enableButtons()
	{
		// An arrow is enabled only while the list it moves rows out of has a selection.
		excludeBtn.setEnabled(includedMLst.getSelectedRows().length > 0);
		includeBtn.setEnabled(excludedMLst.getSelectedRows().length > 0);
	}

	void close(boolean ok)
	{
		// _ok is set before dispose, so it is ready when the modal show returns to the caller.
		_ok = ok;
		setVisible(false);
		dispose();
	}
}
