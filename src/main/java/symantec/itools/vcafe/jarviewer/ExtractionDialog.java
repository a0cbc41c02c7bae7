/*
 * Builds a fixed-layout dialog for choosing where and what to extract: a target folder field, a
 * folder tree, an overwrite checkbox and a Selected/All files radio pair. Extract sets
 * shouldExtract and disposes, Cancel disposes without touching it, and the close box only hides
 * the dialog. show centers the dialog over its parent, and addNotify shifts the direct children by
 * the window insets once. The chosen options stay in the package-visible component fields.
 */
package symantec.itools.vcafe.jarviewer;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.net.MalformedURLException;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.ButtonBase;
import symantec.itools.awt.ImageButton;
import symantec.itools.awt.RadioButtonGroupPanel;
import symantec.itools.awt.TreeView;
import symantec.itools.net.RelativeURL;

public class ExtractionDialog extends Dialog {


	//**************************************************
	// ExtractionDialog constructor
	//**************************************************
	public ExtractionDialog(Frame parent, boolean modal) {
		super(parent, modal);

		setLayout(null);
		setVisible(false);
		setSize(insets().left + insets().right + 635,insets().top + insets().bottom + 263);
		// Color(int) packs RGB, so 12632256 is gray 192,192,192 and the 16777215 used below is
		// white.
		setBackground(new Color(12632256));
		label1 = new Label("Extract To:");
		label1.setBounds(insets().left + 12,insets().top + 12,100,24);
		add(label1);
		buttonExtract = new Button();
		buttonExtract.setActionCommand("button");
		buttonExtract.setLabel("Extract");
		buttonExtract.setBounds(insets().left + 552,insets().top + 12,72,24);
		buttonExtract.setBackground(new Color(12632256));
		add(buttonExtract);
		buttonCancel = new Button();
		buttonCancel.setActionCommand("button");
		buttonCancel.setLabel("Cancel");
		buttonCancel.setBounds(insets().left + 552,insets().top + 48,72,24);
		buttonCancel.setBackground(new Color(12632256));
		add(buttonCancel);
		buttonNewFolder = new Button();
		buttonNewFolder.setActionCommand("button");
		buttonNewFolder.setLabel("New Folder");
		buttonNewFolder.setBounds(insets().left + 552,insets().top + 228,72,24);
		buttonNewFolder.setBackground(new Color(12632256));
		add(buttonNewFolder);
		textFieldExtractionFolder = new TextField();
		textFieldExtractionFolder.setBounds(insets().left + 12,insets().top + 36,216,24);
		add(textFieldExtractionFolder);
		treeViewFolders = new TreeView();
		treeViewFolders.setLayout(null);
		String tmpStrings[] = new String[4];
		tmpStrings[0] = new String ("fdsafdsa");
		tmpStrings[1] = new String ("fdsa");
		tmpStrings[2] = new String ("3");
		tmpStrings[3] = new String ("4");
		treeViewFolders.setTreeStructure(tmpStrings);
		
		((Component) treeViewFolders).setBounds(insets().left + 288,insets().top + 36,252,216);
		((Component) treeViewFolders).setBackground(new Color(16777215));
		add( treeViewFolders );
		
		label2 = new Label("Extract To:");
		label2.setBounds(insets().left + 12,insets().top + 12,100,24);
		add(label2);
		label3 = new Label("Folders/Drives");
		label3.setBounds(insets().left + 288,insets().top + 12,100,24);
		add(label3);
		checkboxOverwriteFiles = new Checkbox("Overwrite Existing Files");
		checkboxOverwriteFiles.setBounds(insets().left + 24,insets().top + 168,216,24);
		add(checkboxOverwriteFiles);
		checkboxOverwriteFiles.setState(true);
		borderPanel1 = new BorderPanel();
		// Each setter has its own try so that a veto on one does not skip the rest; a vetoed
		// property keeps the panel's default.
		try {
			borderPanel1.setBevelStyle(0);
		} catch (PropertyVetoException e) {
		}
		try {
			borderPanel1.setLabel("Files to Extract");
		} catch (PropertyVetoException e) {
		}
		try {
			borderPanel1.setAlignStyle(0);
		} catch (PropertyVetoException e) {
		}
		borderPanel1.setLayout(null);
		
		((Component) borderPanel1).setBounds(insets().left + 0,insets().top + 72,276,84);
		add( borderPanel1 );
		radioButtonGroupPanel1 = new RadioButtonGroupPanel();
		try {
			radioButtonGroupPanel1.setSelectedRadioButtonIndex(0);
		} catch (PropertyVetoException e) {
		}
		((BorderPanel) radioButtonGroupPanel1).setLayout(null);
		
		((Component) radioButtonGroupPanel1).setBounds(2,-3,204,48);
		// The radio group and its buttons use coordinates relative to their panel and carry no
		// insets, because addNotify shifts only the dialog's direct children.
		borderPanel1.add( radioButtonGroupPanel1 );
		radioButtonSelectectFiles = new Checkbox("Selected Files");
		radioButtonSelectectFiles.setBounds(12,0,108,23);
		radioButtonGroupPanel1.add(radioButtonSelectectFiles);
		// Selected Files starts checked, matching the selected index 0 set above.
		radioButtonSelectectFiles.setState(true);
		radioButtonAllFiles = new Checkbox("All Files");
		radioButtonAllFiles.setBounds(12,24,73,23);
		radioButtonGroupPanel1.add(radioButtonAllFiles);
		imageButtonSyncTree = new ImageButton();
		try {
			// A malformed URL or a veto leaves the button without this image, and the button is
			// added anyway.
			imageButtonSyncTree.setImageURL(RelativeURL.getURL("Images/buttonPointer.gif"));
		}	catch (MalformedURLException e){
		}	catch (PropertyVetoException e) {
		}
		
		((Component) imageButtonSyncTree).setBounds(insets().left + 240,insets().top + 36,24,24);
		add( imageButtonSyncTree );

		setTitle("Extract");
		addWindowListener(new SymWindow(this));
		SymAction lSymAction = new SymAction();
		((ButtonBase) imageButtonSyncTree).addActionListener(lSymAction);
		buttonCancel.addActionListener(lSymAction);
		buttonExtract.addActionListener(lSymAction);
		fillTreeView("/");
	}

	Label label1;
	Button buttonExtract;
	Button buttonCancel;
	Button buttonNewFolder;
	TextField textFieldExtractionFolder;
	TreeView treeViewFolders;
	Label label2;
	Label label3;
	Checkbox checkboxOverwriteFiles;
	BorderPanel borderPanel1;
	RadioButtonGroupPanel radioButtonGroupPanel1;
	Checkbox radioButtonSelectectFiles;
	Checkbox radioButtonAllFiles;
	ImageButton imageButtonSyncTree;


	//**************************************************
	// ExtractionDialog constructor
	//**************************************************
	public ExtractionDialog(Frame parent, String title, boolean modal) {
		this(parent, modal);

		// Set the title
		setTitle(title);
	}


	//**************************************************
	// Show Dialog
	//**************************************************
	public synchronized void show() {
		// Centers on the parent: with the parent at (100, 100) sized 800x600 and the dialog
		// 640x300, it moves to (180, 250). A dialog larger than its parent lands above and left of
		// the parent's corner.
		Rectangle bounds = getParent().bounds();
		Rectangle abounds = bounds();

		move(bounds.x + (bounds.width - abounds.width)/ 2,
				bounds.y + (bounds.height - abounds.height)/2);
		super.show();
	}

	/**
	 * Guards addNotify so the inset shift runs once even if the peer is recreated.
	 */
	boolean fComponentsAdjusted = false;
	//**************************************************
	// addNotify()
	//**************************************************
	public void addNotify() {

		// Record the size of the window prior to calling parents
		// addNotify.
		java.awt.Dimension size = getSize();

		// size is the inset-free layout size taken before the peer existed; after super.addNotify,
		// insets() returns real values.
		super.addNotify();

		if (fComponentsAdjusted)
			return;

		// Adjust components according to the insets
		setSize(insets().left + insets().right + size.width, insets().top + insets().bottom + size.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	//**************************************************
	// Window Listener adapter
	//**************************************************

	static class SymWindow extends java.awt.event.WindowAdapter {
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			// Only closings from the dialog this adapter was built for are routed.
			if (object == myTarget)
				myTarget.Dialog1_WindowClosing(event);
		}

		SymWindow(ExtractionDialog adaptee) {
			myAdaptee = adaptee;
			myTarget = adaptee;
		}
		ExtractionDialog myAdaptee;
		ExtractionDialog myTarget;
	}


	//**************************************************
	// Window Closing
	//**************************************************
	void Dialog1_WindowClosing(WindowEvent event) {
		// Only hides the dialog, without disposing it and without changing shouldExtract, so the
		// flag reads as it would after Cancel.
		hide();
	}

	void fillTreeView( String path )
	{
		// Returns early if path does not exist, or if File.list gives null, which it does when
		// path is not a readable directory; DirectoryFilter limits the list to subdirectory names.
		File f = new File( path );
		if ( f.exists() == false )
			return;
		String aList [] = f.list( new DirectoryFilter() );
		if ( aList == null )
			return;
	}

	//**************************************************
	// adaptor class setup
	//**************************************************
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			// One listener serves the sync image button and both action buttons, choosing the
			// handler by event source.
			Object object = event.getSource();
			if (object == imageButtonSyncTree)
				imageButton1_actionPerformed(event);
			else if (object == buttonCancel)
				buttonCancel_Action(event);
			else if (object == buttonExtract)
				buttonExtract_Action(event);
		}
	}


	//**************************************************
	// ActionEvent
	//**************************************************
	void imageButton1_actionPerformed(ActionEvent event) {
		// Only repaints the tree; its contents are not rebuilt.
		treeViewFolders.repaint();
	}

	/**
	 * Starts false and is set only by buttonExtract_Action; nothing here resets it, so once true
	 * it stays true for this instance.
	 */
	public boolean shouldExtract = false;

	void buttonCancel_Action(ActionEvent event) {
		// Disposing closes the dialog, and for a modal one the blocked show() returns;
		// shouldExtract keeps its value.
		dispose();
	}

	void buttonExtract_Action(ActionEvent event) {
		// The flag is set before dispose so that it is already true when a modal show() returns to
		// its caller.
		shouldExtract = true;
		dispose();
	}
}
