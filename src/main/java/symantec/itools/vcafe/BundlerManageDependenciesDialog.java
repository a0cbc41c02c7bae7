/*
 * Shows a dialog where the user moves manifest entries between two lists: one starts with the
 * entries passed in as included, the other with those passed in as excluded. The caller fills both
 * lists with calculateLists, shows the dialog, and after it closes reads isOk, getIncluded and
 * getExcluded. Every move goes through moveRows, which an image button, an action event on a list
 * or the 0x7f key character on a list can trigger. moveRows copies the selected entries to the
 * other list through the shared _entries table and then removes them from the source. OK rebuilds
 * the two result vectors from the list contents, while Cancel leaves them as calculateLists filled
 * them.
 */
package symantec.itools.vcafe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import symantec.itools.awt.util.dialog.DialogBox;

public class BundlerManageDependenciesDialog extends DialogBox
{
	/**
	 * Inner, not static, so it reaches the dialog's fields and handlers directly.
	 */
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			// An action on either list calls the handler named for the other list; both handlers
			// move the selected rows out of the list that fired, so the crossed names do not
			// change the direction.
			if (object == includedMLst)
				excludedMLstActionPerformed(event);
			else if (object == excludedMLst)
				includedMLstActionPerformed(event);
			else if (object == addBtn)
				addBtnActionPerformed(event);
			else if (object == removeBtn)
				removeBtnActionPerformed(event);
			else if (object == okBtn)
				okBtnActionPerformed(event);
			else if (object == cancelBtn)
				cancelBtnActionPerformed(event);
		}
	}

	/**
	 * Keeps each image button enabled only while the list it moves rows from has a selection.
	 */
	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == includedMLst)
				includedMLstItemStateChanged(event);
			else if (object == excludedMLst)
				excludedMLstItemStateChanged(event);
		}
	}

	/**
	 * Static, so it reaches the dialog through the reference passed to its constructor; every
	 * handler it forwards to has an empty body.
	 */
	static class SymMouse extends java.awt.event.MouseAdapter
	{
		
		public void mouseExited(java.awt.event.MouseEvent event)
		{
			Object object = event.getSource();
			if (object == dialog.includedMLst)
				dialog.includedMLstMouseExited(event);
			else if (object == dialog.excludedMLst)
				dialog.excludedMLstMouseExited(event);
			else if (object == dialog.addBtn)
				dialog.addBtnMouseExited(event);
			else if (object == dialog.removeBtn)
				dialog.removeBtnMouseExited(event);
		}

		public void mouseEntered(java.awt.event.MouseEvent event)
		{
			Object object = event.getSource();
			if (object == dialog.includedMLst)
				dialog.includedMLstMouseEntered(event);
			else if (object == dialog.excludedMLst)
				dialog.excludedMLstMouseEntered(event);
			else if (object == dialog.addBtn)
				dialog.addBtnMouseEntered(event);
			else if (object == dialog.removeBtn)
				dialog.removeBtnMouseEntered(event);
		}

		SymMouse(BundlerManageDependenciesDialog dialog)
		{
			this.dialog = dialog;
		}

		private BundlerManageDependenciesDialog dialog;
	}

	/**
	 * Forwards key releases from both lists and from the dialog itself; the list handlers move
	 * rows, the dialog handler only prints.
	 */
	static class SymKey extends KeyAdapter
	{
		public void keyReleased(KeyEvent event)
		{
			Object object = event.getSource();
			if (object == dialog.includedMLst)
				dialog.includedMLstKeyReleased(event);
			else if (object == dialog.excludedMLst)
				dialog.excludedMLstKeyReleased(event);
			else if (object == dialog)
				dialog.bundlerManageDependenciesDialogKeyRelease(event);
		}

		SymKey(BundlerManageDependenciesDialog dialog)
		{
			this.dialog = dialog;
		}

		private BundlerManageDependenciesDialog dialog;
	}


	/**
	 * Runs the three-argument constructor first, so the title and the enabled OK and Cancel
	 * buttons are set a second time here.
	 */
	public BundlerManageDependenciesDialog(Frame parent, String title)
	{
		this(parent, title, true);
		setTitle(title);
		okBtn.setEnabled(true);
		cancelBtn.setEnabled(true);
	}

	public BundlerManageDependenciesDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, true);
	setLayout(new BorderLayout(0, 0));
	setVisible(false);
	// Starting size is 516 by 489 plus insets; the bounds given to children below are only initial
	// values that the BorderLayout and GridBagLayout managers replace when they lay the dialog
	// out.
	setSize(insets().left + insets().right + 516, insets().top + insets().bottom + 489);
	setBackground(Color.lightGray);
	listPanel = new symantec.itools.awt.BorderPanel();
	try {listPanel.setBevelStyle(3);} catch (java.beans.PropertyVetoException e) {}
	GridBagLayout listPanelLayout = new GridBagLayout();
	listPanel.setLayout(listPanelLayout);
	listPanel.setBounds(insets().left,insets().top,516,459);
	// The list area fills the center as a three-row grid: top bordered panel, narrow button strip,
	// bottom bordered panel.
	add("Center", listPanel);
	excludedPanel = new symantec.itools.awt.BorderPanel();
	try {excludedPanel.setBevelStyle(3);} catch (java.beans.PropertyVetoException e) {}
	try {excludedPanel.setIPadBottom(0);} catch (java.beans.PropertyVetoException e) {}
	try {excludedPanel.setLabel("Excluded Depends-On");} catch (java.beans.PropertyVetoException e) {}
	try {excludedPanel.setIPadSides(0);} catch (java.beans.PropertyVetoException e) {}
	try {excludedPanel.setPaddingRight(0);} catch (java.beans.PropertyVetoException e) {}
	try {excludedPanel.setPaddingBottom(0);} catch (java.beans.PropertyVetoException e) {}
	try {excludedPanel.setPaddingTop(0);} catch (java.beans.PropertyVetoException e) {}
	try {excludedPanel.setIPadTop(0);} catch (java.beans.PropertyVetoException e) {}
	try {excludedPanel.setPaddingLeft(0);} catch (java.beans.PropertyVetoException e) {}
	try {excludedPanel.setAlignStyle(0);} catch (java.beans.PropertyVetoException e) {}
	GridBagLayout panelLayout = new GridBagLayout();
	excludedPanel.setLayout(panelLayout);
	excludedPanel.setBounds(0, 0, 495, 206);
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.anchor = java.awt.GridBagConstraints.NORTH;
	gbc.fill = java.awt.GridBagConstraints.BOTH;
	gbc.insets = new Insets(0, 0, 0, 0);
	// Row 0 of listPanel has weighty 1.0 like row 2, so the two list panels share extra height
	// equally.
	listPanelLayout.setConstraints(excludedPanel, gbc);
	listPanel.add(excludedPanel);
	// includedMLst sits in the panel labelled "Excluded Depends-On", and calculateLists fills it
	// from the excluded table.
	includedMLst = new BundlerManifestEntryMultiList();
	includedMLst.setBounds(0, 0, 494, 190);
	includedMLst.setBackground(Color.white);
	GridBagConstraints listGbc = new GridBagConstraints();
	listGbc.gridx = 0;
	listGbc.gridy = 0;
	listGbc.weightx = 1.0;
	listGbc.weighty = 1.0;
	listGbc.anchor = java.awt.GridBagConstraints.NORTH;
	listGbc.fill = java.awt.GridBagConstraints.BOTH;
	listGbc.insets = new Insets(0, 0, 0, 0);
	panelLayout.setConstraints(includedMLst, listGbc);
	excludedPanel.add(includedMLst);
	listActionPanel = new java.awt.Panel();
	panelLayout = new GridBagLayout();
	listActionPanel.setLayout(panelLayout);
	listActionPanel.setBounds(0, 206, 495, 20);
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.weightx = 1.0;
	// Weighed against 1.0 for each list row, 0.0125 gives the strip 0.0125/2.0125 of any extra
	// height, about 0.6 pixels out of 100, so the lists take nearly all growth.
	gbc.weighty = 0.0125;
	gbc.fill = java.awt.GridBagConstraints.BOTH;
	gbc.insets = new Insets(0, 0, 0, 0);
	listPanelLayout.setConstraints(listActionPanel, gbc);
	listPanel.add(listActionPanel);
	removeBtn = new symantec.itools.awt.ImageButton();
	removeBtn.setBounds(487, 7, 6, 6);
	gbc = new GridBagConstraints();
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.weighty = 1.0;
	gbc.anchor = java.awt.GridBagConstraints.EAST;
	gbc.fill = java.awt.GridBagConstraints.NONE;
	gbc.insets = new Insets(7, 0, 7, 2);
	panelLayout.setConstraints(removeBtn, gbc);
	listActionPanel.add(removeBtn);
	// removeBtn moves rows out of excludedMLst, so it stays disabled until excludedMLst has a
	// selection.
	removeBtn.setEnabled(false);
	addBtn = new symantec.itools.awt.ImageButton();
	addBtn.setBounds(480, 7, 6, 6);
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.anchor = java.awt.GridBagConstraints.EAST;
	gbc.fill = java.awt.GridBagConstraints.NONE;
	gbc.insets = new Insets(7, 2, 7, 1);
	panelLayout.setConstraints(addBtn, gbc);
	listActionPanel.add(addBtn);
	// addBtn moves rows out of includedMLst, so it is enabled only while includedMLst has a
	// selection.
	addBtn.setEnabled(false);
	includedPanel = new symantec.itools.awt.BorderPanel();
	try {includedPanel.setBevelStyle(3);} catch (java.beans.PropertyVetoException e) {}
	try {includedPanel.setIPadBottom(0);} catch (java.beans.PropertyVetoException e) {}
	try {includedPanel.setLabel("Included Depends-On");} catch (java.beans.PropertyVetoException e) {}
	try {includedPanel.setIPadSides(0);} catch (java.beans.PropertyVetoException e) {}
	try {includedPanel.setPaddingRight(0);} catch (java.beans.PropertyVetoException e) {}
	try {includedPanel.setPaddingBottom(0);} catch (java.beans.PropertyVetoException e) {}
	try {includedPanel.setPaddingTop(0);} catch (java.beans.PropertyVetoException e) {}
	try {includedPanel.setIPadTop(0);} catch (java.beans.PropertyVetoException e) {}
	try {includedPanel.setPaddingLeft(0);} catch (java.beans.PropertyVetoException e) {}
	try {includedPanel.setAlignStyle(0);} catch (java.beans.PropertyVetoException e) {}
	panelLayout = new GridBagLayout();
	includedPanel.setLayout(panelLayout);
	includedPanel.setBounds(0, 226, 495, 206);
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 2;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.anchor = java.awt.GridBagConstraints.SOUTH;
	gbc.fill = java.awt.GridBagConstraints.BOTH;
	gbc.insets = new Insets(0, 0, 0, 0);
	listPanelLayout.setConstraints(includedPanel, gbc);
	listPanel.add(includedPanel);
	// excludedMLst sits in the panel labelled "Included Depends-On" and is filled from the
	// included table.
	excludedMLst = new BundlerManifestEntryMultiList();
	excludedMLst.setBounds(0, 0, 494, 190);
	excludedMLst.setBackground(Color.white);
	listGbc = new GridBagConstraints();
	listGbc.gridx = 0;
	listGbc.gridy = 0;
	listGbc.weightx = 1.0;
	listGbc.weighty = 1.0;
	listGbc.anchor = java.awt.GridBagConstraints.NORTH;
	listGbc.fill = java.awt.GridBagConstraints.BOTH;
	listGbc.insets = new Insets(0, 0, 0, 0);
	panelLayout.setConstraints(excludedMLst, listGbc);
	includedPanel.add(excludedMLst);
	actionPanel = new java.awt.Panel();
	panelLayout = new GridBagLayout();
	actionPanel.setLayout(panelLayout);
	actionPanel.setBounds(insets().left,insets().top + 459,516,30);
	// The OK and Cancel row is docked south, below the list area.
	add("South", actionPanel);
	okBtn = new java.awt.Button();
	okBtn.setLabel("    OK    ");
	okBtn.setBounds(392, 0, 55, 23);
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.anchor = java.awt.GridBagConstraints.EAST;
	gbc.fill = java.awt.GridBagConstraints.NONE;
	gbc.insets = new Insets(0, 0, 7, 2);
	panelLayout.setConstraints(okBtn, gbc);
	actionPanel.add(okBtn);
	okBtn.setEnabled(true);
	cancelBtn = new java.awt.Button();
	cancelBtn.setLabel("Cancel");
	cancelBtn.setBounds(451, 0, 53, 23);
	gbc = new GridBagConstraints();
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.weighty = 1.0;
	gbc.anchor = java.awt.GridBagConstraints.EAST;
	gbc.fill = java.awt.GridBagConstraints.NONE;
	gbc.insets = new Insets(0, 2, 7, 12);
	panelLayout.setConstraints(cancelBtn, gbc);
	actionPanel.add(cancelBtn);
	cancelBtn.setEnabled(true);
	setTitle(title);

		// register the listener object with this instance
		SymAction lSymAction = new SymAction();
		includedMLst.addActionListener(lSymAction);
		excludedMLst.addActionListener(lSymAction);
		addBtn.addActionListener(lSymAction);
		removeBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// register the listener object with this instance
		SymItem lSymItem = new SymItem();
		includedMLst.addItemListener(lSymItem);
		excludedMLst.addItemListener(lSymItem);

		// register the listener object with this instance
		SymMouse aSymMouse = new SymMouse(this);
		includedMLst.addMouseListener(aSymMouse);
		excludedMLst.addMouseListener(aSymMouse);
		addBtn.addMouseListener(aSymMouse);
		removeBtn.addMouseListener(aSymMouse);

		// register the listener object with this instance
		SymKey aSymKey = new SymKey(this);
		includedMLst.addKeyListener(aSymKey);
		excludedMLst.addKeyListener(aSymKey);
		// The dialog also gets the key listener, so key releases sent to the dialog itself reach
		// bundlerManageDependenciesDialogKeyRelease.
		addKeyListener(aSymKey);
	
        // Images are loaded as resources relative to this class; a veto from the setter is
        // ignored, as with the bevel and padding setters above.
        try {
            removeBtn.setImageURL(getClass().getResource("BundlerUp.gif"));
        } catch(PropertyVetoException e) {}
        try {
            addBtn.setImageURL(getClass().getResource("BundlerDown.gif"));
        } catch(PropertyVetoException e) {}

	}

	public BundlerManageDependenciesDialog(Frame parent)
	{
		this(parent, "", true);
	}

	public BundlerManageDependenciesDialog(Frame parent, boolean modal)
	{
		this(parent, "", modal);
	}

	public void addNotify()
	{
		// The size is read before super.addNotify creates the native peer, since only after that
		// do insets report the real frame border.
		Dimension d = getSize();
		super.addNotify();

		// The flag makes the adjustment run once, so a later addNotify does not grow the dialog or
		// shift the children a second time.
		if (fComponentsAdjusted)
			return;

		// Adjust the size of the dialog to account for insets
		setSize(insets().left + insets().right + d.width,
				insets().top + insets().bottom + d.height);
		
		// Adjust the components location to account for the top and left insets
		Component components[] = getComponents();
		// Each child is shifted right and down by the left and top insets so it is not hidden
		// under the border.
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		
		fComponentsAdjusted = true;
	}

	/**
	 * Used for addNotify check.
	 */
	boolean fComponentsAdjusted = false;
	symantec.itools.awt.BorderPanel listPanel;
	symantec.itools.awt.BorderPanel excludedPanel;
	BundlerManifestEntryMultiList includedMLst;
	java.awt.Panel listActionPanel;
	symantec.itools.awt.ImageButton removeBtn;
	symantec.itools.awt.ImageButton addBtn;
	symantec.itools.awt.BorderPanel includedPanel;
	BundlerManifestEntryMultiList excludedMLst;
	java.awt.Panel actionPanel;
	java.awt.Button okBtn;
	java.awt.Button cancelBtn;

	/**
	 * This and addBtnActionPerformed both move includedMLst's selection into excludedMLst and pass
	 * addBtn as the source button.
	 */
	void excludedMLstActionPerformed(ActionEvent event)
	{
		moveRows(includedMLst, excludedMLst, addBtn, removeBtn);
	}

	void includedMLstActionPerformed(ActionEvent event)
	{
		moveRows(excludedMLst, includedMLst, removeBtn, addBtn);
	}

	void addBtnActionPerformed(ActionEvent event)
	{
		moveRows(includedMLst, excludedMLst, addBtn, removeBtn);
	}

	void removeBtnActionPerformed(ActionEvent event)
	{
		moveRows(excludedMLst, includedMLst, removeBtn, addBtn);
	}

	/**
	 * Rows of excludedMLst become _included and rows of includedMLst become _excluded. Only the
	 * text after the last ';' of each row string is kept: "a;b;c" gives "c". A string with no ';'
	 * is kept whole, because -1 + 1 is 0.
	 */
	void okBtnActionPerformed(ActionEvent event)
	{
		// After OK these vectors hold Strings, not the BundlerManifestEntry objects calculateLists
		// added, so callers see a different element type after OK than after Cancel.
		_included.removeAllElements();
		String entry[] = excludedMLst.getListItems();
		for (int i = 0; i < entry.length;i++)
			_included.addElement(entry[i].substring(entry[i].lastIndexOf(';') + 1, entry[i].length()));

		_excluded.removeAllElements();
		entry = includedMLst.getListItems();
		for (int i = 0; i < entry.length;i++)
			_excluded.addElement(entry[i].substring(entry[i].lastIndexOf(';') + 1, entry[i].length()));

		// _ok is set before dispose, so isOk already reads true once the dialog has closed.
		_ok = true;

	setVisible(false);
	dispose();

	}

	void cancelBtnActionPerformed(ActionEvent event)
	{
		// Cancel leaves _included and _excluded exactly as calculateLists filled them.
		_ok = false;

	setVisible(false);
	dispose();

	}

	/**
	 * Must run before any move, because it creates _entries, which moveRows uses to turn a row's
	 * name back into its entry. Entries from both tables are keyed by getName(); if a name appears
	 * in both, the excluded entry is put second and replaces the included one.
	 */
	void calculateLists(Hashtable included, Hashtable excluded)
	{
		_entries = new Hashtable();
		Enumeration elements = included.elements();

		while (elements.hasMoreElements())
		{
			BundlerManifestEntry entry = (BundlerManifestEntry)elements.nextElement();
			_included.addElement(entry);
			_entries.put(entry.getName(), entry);
		}
		// copyInto needs an array at least as long as the vector, so it is sized from _included.
		BundlerManifestEntry entries[] =new BundlerManifestEntry[_included.size()];
		_included.copyInto(entries);
		// The entries from the included table are shown in excludedMLst, and those from the
		// excluded table in includedMLst.
		excludedMLst.setListItems(entries);

		elements = excluded.elements();
		while (elements.hasMoreElements())
		{
			BundlerManifestEntry entry = (BundlerManifestEntry)elements.nextElement();
			_excluded.addElement(entry);
			_entries.put(entry.getName(), entry);
		}
		entries = new BundlerManifestEntry[_excluded.size()];
		_excluded.copyInto(entries);
		includedMLst.setListItems(entries);
	}

	/**
	 * These getters return the dialog's own vectors, not copies.
	 */
	final Vector getIncluded() { return _included; }
	final Vector getExcluded() { return _excluded; }
	final boolean isOk() { return _ok; }

	/**
	 * Copies each selected source row to the destination, removes them from the source, and
	 * reselects a nearby source row. It then enables each button from its own list's selection.
	 * With nothing selected it returns before touching either list or button.
	 */
	void moveRows(			BundlerManifestEntryMultiList srcMLst, 
							BundlerManifestEntryMultiList dstMLst, 
							symantec.itools.awt.ImageButton srcBtn, 
							symantec.itools.awt.ImageButton dstBtn)
	{
		int rows[] = srcMLst.getSelectedRows();
		if (rows.length == 0)
			return;

		int row;
		for (int i=0;i < rows.length;i++)
		{
			row = rows[i];
			// Column 5 must hold the same name calculateLists used as the key in _entries; a name
			// with no key makes the table return null.
			String name = srcMLst.getCellText(row, 5);
			dstMLst.addListItem((BundlerManifestEntry)_entries.get(name));
		}
		removeRows(srcMLst, rows);

		// Selects the row just above the first removed one, whose index is unchanged by the
		// removal. For removed rows {3,4}, row 2 is selected; for {0,5}, -1 is clamped to 0.
		if (srcMLst.getNumberOfRows() > 0)
		{
			row = rows[0] - 1;
			srcMLst.setSelectedRow(row >= 0 ? row : 0);
		}
		
		// Buttons follow the selections as they stand after the move, since setSelectedRow may
		// have left a source row selected.
		srcBtn.setEnabled(srcMLst.getSelectedRows().length > 0);
		dstBtn.setEnabled(dstMLst.getSelectedRows().length > 0);
	}

	/**
	 * Expects rows in ascending order. Each removal shifts later rows up by one, so the i-th index
	 * is reduced by i: for {1,4,6} it removes 1, then 3 (originally 4), then 4 (originally 6). The
	 * list's selection is cleared first.
	 */
	static void removeRows(BundlerManifestEntryMultiList src, int rows[])
	{
		if (rows.length == 0)
			return;

		src.deselectAll();
		src.removeRow(rows[0]);
		for (int i = 1; i < rows.length; i++)
			src.removeRow(rows[i] - i);
	}

	void includedMLstItemStateChanged(ItemEvent event)
	{
		addBtn.setEnabled(includedMLst.getSelectedRows().length > 0);
	}

	void excludedMLstItemStateChanged(ItemEvent event)
	{
		removeBtn.setEnabled(excludedMLst.getSelectedRows().length > 0);
	}	

	/**
	 * Entering or leaving these components does nothing; the methods only satisfy SymMouse's
	 * dispatch.
	 */
	void includedMLstMouseEntered(java.awt.event.MouseEvent event) {}
	void includedMLstMouseExited(java.awt.event.MouseEvent event) {}
	void excludedMLstMouseEntered(java.awt.event.MouseEvent event) {}
	void excludedMLstMouseExited(java.awt.event.MouseEvent event) {}
	void addBtnMouseEntered(java.awt.event.MouseEvent event) {}
	void addBtnMouseExited(java.awt.event.MouseEvent event) {}
	void removeBtnMouseEntered(java.awt.event.MouseEvent event) {}
	void removeBtnMouseExited(java.awt.event.MouseEvent event) {}
	/**
	 * The key character 0x7f on includedMLst has the same effect as addBtn.
	 */
	void includedMLstKeyReleased(KeyEvent event)
	{
		if (event.getKeyChar() == 0x7f)
			moveRows(includedMLst, excludedMLst, addBtn, removeBtn);
	}

	/**
	 * The key character 0x7f on excludedMLst has the same effect as removeBtn.
	 */
	void excludedMLstKeyReleased(KeyEvent event)
	{
		if (event.getKeyChar() == 0x7f)
			moveRows(excludedMLst, includedMLst, removeBtn, addBtn);
	}

	/**
	 * Writes a word to standard output for key characters 27 and 10 and changes no dialog state.
	 */
	void bundlerManageDependenciesDialogKeyRelease(KeyEvent event)
	{
		if (event.getKeyChar() == 27)
			System.out.println("Delete");
		else if (event.getKeyChar() == 10)
			System.out.println("Enter");
	}

	/**
	 * Stays false unless OK is pressed; the caller reads it through isOk after the dialog closes.
	 */
	private boolean _ok;
	/**
	 * Maps each entry name from both input tables to its entry; it is shared by calculateLists,
	 * which fills it, and moveRows, which reads it.
	 */
	private Hashtable _entries;
	private Vector _included = new Vector();
	private Vector _excluded = new Vector();

}
