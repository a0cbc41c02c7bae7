/*
 * Opens a jar or zip file in an AWT window, lists its entries in a multi-column list and shows
 * manifest text for chosen entries in a read-only text area. Opening runs miOpen_Action, which
 * picks the file with a FileDialog, builds a CompressedFileList in LoadFileInformation, builds and
 * parses a ManifestList from that list, and then RefreshMultiList turns each entry and its
 * ManifestEntry into one semicolon-separated row. Viewing rebuilds each selected row's
 * "package/name" key, looks it up in the manifest list's Hashtable and appends that entry's block
 * through the putToDisplay overloads. Two ViewState objects show or hide the list pane and the
 * text pane, and the toggle handlers refuse to hide one pane while the other is at state 0.
 * SymAction routes every action event by its source, and SymMouse puts hover hints on the status
 * bar.
 */
package symantec.itools.vcafe.jarviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

public class JarViewer extends Frame
{
	 /**
	  * Static, so it holds the frame it was built with and forwards a closing event only when that
	  * frame is the event's source.
	  */
	 static class SymWindow extends WindowAdapter

	{
	    private JarViewer viewer;
	    public void windowClosing(WindowEvent event)
	    {
	    	Object object = event.getSource();
	    	if (object == viewer) {
	    	    viewer.Frame1_WindowClosing(event);
			 }
	    }

	    SymWindow(JarViewer adaptee)
	    {
	    	viewer = adaptee;
	    }
	  }
	 
	 
	//  declarations 	 
	CompressedFileList fFileList;
	
	/**
	 * Replaced on every open before the file is checked or loaded, so after a failed open it
	 * refers to the file that failed; miClose_Action sets it back to null.
	 */
	public File fCompressedFile = null;
	
	/**
	 * Null until a jar has been opened and again after Close; the view handlers test it to decide
	 * whether there is anything to show.
	 */
	ManifestList m_manifest_list;
	
	
	/**
	 * Each tracks one pane: index 0 is the HIDE_ONE state and index 1 the SHOW_ONE state, in the
	 * order registered in the constructor.
	 */
	ViewState m_view_state_man;
	ViewState m_view_state_zip;
	
	boolean m_has_packages;
	/**
	 * Result of parseManifestInZipFile for the current file; when false, miOpen_Action appends a
	 * note after the header.
	 */
	boolean m_have_manifest;
	
	/**
	 * Written into the Bean, Design and Depend columns when the matching ManifestEntry flag is
	 * set; the column is left empty otherwise.
	 */
	static String BEAN     = "Bean";
	static String DESIGN   = "Design";
	static String DEPENDS  = "X";
	
	static int BOTH        = 1;
	static int BOTTOM_ONLY = 2;
	static int TOP_ONLY    = 3;
	
	
	/**
	 * Builds every widget, menu and listener, then registers and sets the two pane view states;
	 * the constructor must finish before show so that the listeners and view states exist.
	 */
	public JarViewer()
	{
		setLayout(new GridBagLayout()); 
		setVisible(false);
		// Asks for a 452 by 409 client area plus the current insets; addNotify later adds the
		// insets once the peer exists.
		setSize(insets().left + insets().right + 452,insets().top + insets().bottom + 409);

		// A single dialog in LOAD mode, reused by every open.
		openFileDialog1 = new java.awt.FileDialog(this);
		openFileDialog1.setMode(java.awt.FileDialog.LOAD);
		openFileDialog1.setTitle("Open");

		toolBarPanel1 = new symantec.itools.awt.util.ToolBarPanel();
		((symantec.itools.awt.BorderPanel)toolBarPanel1).setBounds(insets().left,insets().top,452,29);
		((symantec.itools.awt.BorderPanel)toolBarPanel1).setBackground(new Color(12632256));
		
		// The frame uses GridBagLayout, so these constraints, not the setBounds call, place the
		// toolbar: row 0, ten columns wide and two rows tall.
		GridBagConstraints constraintsToolBarPanel1 = new GridBagConstraints();
		constraintsToolBarPanel1.gridx = 0; constraintsToolBarPanel1.gridy = 0;
		constraintsToolBarPanel1.gridwidth = 10; constraintsToolBarPanel1.gridheight = 2;
		constraintsToolBarPanel1.weightx = 5.0; constraintsToolBarPanel1.weighty = 5.0;
		constraintsToolBarPanel1.fill = GridBagConstraints.BOTH; constraintsToolBarPanel1.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout)getLayout()).setConstraints(toolBarPanel1, constraintsToolBarPanel1);
		add(toolBarPanel1);
		

		// Buttons sit side by side, each x being the previous x plus its width: 0+49=49, 49+29=78,
		// 78+67=145, 145+106=251.
		btn_open = new symantec.itools.awt.LabelButton();
		// A veto from setText is ignored, which would leave the button without a label.
		try { btn_open.setText("Open Jar"); }
		catch(java.beans.PropertyVetoException e) {}
		((java.awt.Component)btn_open).setBounds(0,0,49,20);
		((java.awt.Component)btn_open).setFont(new Font("Serif", Font.BOLD, 10));
		((java.awt.Container)toolBarPanel1).add(btn_open);

		btn_view = new symantec.itools.awt.LabelButton();
		try { btn_view.setText("View"); }
		catch(java.beans.PropertyVetoException e) {}
		((java.awt.Component)btn_view).setBounds(49,0,29,20);
		((java.awt.Component)btn_view).setFont(new Font("Serif", Font.BOLD, 10));
		((java.awt.Container)toolBarPanel1).add(btn_view);

		btn_clear_display = new symantec.itools.awt.LabelButton();
		try { btn_clear_display.setText("Clear Display"); }
		catch(java.beans.PropertyVetoException e) {}
		((java.awt.Component)btn_clear_display).setBounds(78,0,67,20);
		((java.awt.Component)btn_clear_display).setFont(new Font("TimesRoman", Font.BOLD, 10));
		((java.awt.Container)toolBarPanel1).add(btn_clear_display);

		btn_toggle_man = new symantec.itools.awt.LabelButton();
		// This label has to match state 1 of m_view_state_man, which the constructor sets at its
		// end.
		try { btn_toggle_man.setText("Hide Manifest Display"); }
		catch(java.beans.PropertyVetoException e) {}
		((java.awt.Component)btn_toggle_man).setBounds(145,0,106,20);
		((java.awt.Component)btn_toggle_man).setFont(new Font("TimesRoman", Font.BOLD, 10));
		((java.awt.Container)toolBarPanel1).add(btn_toggle_man);

		btn_toggle_zip = new symantec.itools.awt.LabelButton();
		try { btn_toggle_zip.setText("Hide Zip Display"); }
		catch(java.beans.PropertyVetoException e) {}
		((java.awt.Component)btn_toggle_zip).setBounds(251,0,82,20);
		((java.awt.Component)btn_toggle_zip).setFont(new Font("TimesRoman", Font.BOLD, 10));
		((java.awt.Container)toolBarPanel1).add(btn_toggle_zip);

		pan_mlist = new java.awt.Panel();
		// A 1 by 1 GridLayout makes the single MultiList fill the whole panel.
		pan_mlist.setLayout(new GridLayout(1,1,0,0));
		pan_mlist.setBounds(insets().left,insets().top + 28,452,160);
		pan_mlist.setBackground(new Color(16777215));
		
		GridBagConstraints constraintspan_mlist = new GridBagConstraints();
		constraintspan_mlist.gridx = 0; constraintspan_mlist.gridy = 3;
		constraintspan_mlist.gridwidth = 10; constraintspan_mlist.gridheight = 10;
		// Extra space is shared by weight, so with 500 here against 150 for the text pane, 5 for
		// the toolbar and 1 for the status bar, the list gets most of any resize.
		constraintspan_mlist.weightx = 500.0; constraintspan_mlist.weighty = 500.0;
		constraintspan_mlist.fill = GridBagConstraints.BOTH; constraintspan_mlist.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout)getLayout()).setConstraints(pan_mlist, constraintspan_mlist);
		add(pan_mlist);
		

		ml_ziplist = new symantec.itools.awt.MultiList();
		
		try { ml_ziplist.setHeadingFont(new Font("Helvetica", Font.PLAIN, 12)); }
		catch(java.beans.PropertyVetoException e) {}
		try { ml_ziplist.setMultipleMode(true); }
		catch(java.beans.PropertyVetoException e) {}
		ml_ziplist.setLayout(null);
		// Eleven widths for eleven headings; the rows from RefreshMultiList fill the first ten,
		// and the last narrow column stays blank.
		try { ml_ziplist.setColumnSizes(new String[]{"210","280","40","53","53","60","60","40","50","60","10"}); }
		catch(java.beans.PropertyVetoException e) {}
		try { ml_ziplist.setCellFont(new Font("Helvetica", Font.PLAIN, 12)); }
		catch(java.beans.PropertyVetoException e) {}
		// Column order must match the field order RefreshMultiList writes; miView_Selected_Entries
		// reads name from column 0 and package from column 1.
		try { ml_ziplist.setHeadings(new String[]{"Name","Package","Bean","Design","Depend","Date","Time","Size","Ratio","Packed",""}); }
		catch(java.beans.PropertyVetoException e) {}
		((java.awt.Component)ml_ziplist).setBounds(0,0,452,160);
		((java.awt.Component)ml_ziplist).setBackground(new Color(16777215));
		((java.awt.Container)pan_mlist).add(ml_ziplist);

		pan_textarea = new java.awt.Panel();
		// The text panel gets its own GridBagLayout so that ta_display, its only child, fills it
		// with fill BOTH.
		java.awt.GridBagLayout layoutpan_textarea = new GridBagLayout();
		pan_textarea.setLayout(layoutpan_textarea);
		pan_textarea.setBounds(insets().left,insets().top + 188,452,180);
		pan_textarea.setBackground(new Color(16777215));
		
		GridBagConstraints constraintspan_textarea = new GridBagConstraints();
		// Row 13 sits below the list pane, which covers rows 3 to 12.
		constraintspan_textarea.gridx = 0; constraintspan_textarea.gridy = 13;
		constraintspan_textarea.gridwidth = 10; constraintspan_textarea.gridheight = 3;
		constraintspan_textarea.weightx = 150.0; constraintspan_textarea.weighty = 150.0;
		constraintspan_textarea.fill = GridBagConstraints.BOTH; constraintspan_textarea.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout)getLayout()).setConstraints(pan_textarea, constraintspan_textarea);
		add(pan_textarea);
		

		ta_display = new java.awt.TextArea();
		((java.awt.Component)ta_display).setBounds(0,0,452,180);
		
		GridBagConstraints constraintsta_display = new GridBagConstraints();
		constraintsta_display.gridx = 0; constraintsta_display.gridy = 0;
		constraintsta_display.gridwidth = 10; constraintsta_display.gridheight = 10;
		constraintsta_display.weightx = 100.0; constraintsta_display.weighty = 100.0;
		constraintsta_display.fill = GridBagConstraints.BOTH; constraintsta_display.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout)pan_textarea.getLayout()).setConstraints(ta_display, constraintsta_display);
		pan_textarea.add(ta_display);
		

		pan_status = new java.awt.Panel();
		pan_status.setLayout(new GridLayout(1,1,0,0));
		pan_status.setBounds(insets().left,insets().top + 368,452,40);
		
		GridBagConstraints constraintspan_status = new GridBagConstraints();
		// Placed at row 17 below the text pane, with the smallest weights so it keeps roughly its
		// own height.
		constraintspan_status.gridx = 0; constraintspan_status.gridy = 17;
		constraintspan_status.weightx = 1.0; constraintspan_status.weighty = 1.0;
		constraintspan_status.fill = GridBagConstraints.BOTH; constraintspan_status.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout)getLayout()).setConstraints(pan_status, constraintspan_status);
		add(pan_status);
		

		sb_status = new symantec.itools.awt.StatusBar();
		try { ((symantec.itools.awt.BorderPanel)sb_status).setBevelStyle(0); }
		catch(java.beans.PropertyVetoException e) {}
		sb_status.setLayout(new BorderLayout(0,0));
		((symantec.itools.awt.BorderPanel)sb_status).setBounds(0,0,452,40);
		((java.awt.Component)sb_status).setForeground(new Color(0));
		((symantec.itools.awt.BorderPanel)sb_status).setBackground(new Color(12632256));
		((java.awt.Container)pan_status).add(sb_status);
		
		setTitle("Jar Viewer");
		
		mainMenuBar = new java.awt.MenuBar();
		menuFile = new Menu("File");
		miOpen = new MenuItem("Open...");
		menuFile.add(miOpen);
		miClose = new MenuItem("Close");
		menuFile.add(miClose);
		menuFile.addSeparator();

		miExit = new java.awt.MenuItem("Exit");
		menuFile.add(miExit);
		mainMenuBar.add(menuFile);
		
		menuAction = new Menu("Action");
		mi_view_selected_entries = new MenuItem("View Selected Entries");
		menuAction.add(mi_view_selected_entries);
		
		mi_view_all_entries = new MenuItem("View All Entries");
		menuAction.add(mi_view_all_entries);
		mi_clear_display = new MenuItem("Clear Display");
		menuAction.add(mi_clear_display);
		mi_deselect_all = new MenuItem("Deselect All");
		menuAction.add(mi_deselect_all);
		mainMenuBar.add(menuAction);
		
		menu3 = new Menu("Help");
		mainMenuBar.setHelpMenu(menu3);
		miAbout = new MenuItem("About..");
		menu3.add(miAbout);
		
		mainMenuBar.add(menu3);

		
		setMenuBar(mainMenuBar);

		// SymAction is an inner class and reads the fields directly, while SymMouse is static and
		// needs the frame passed in.
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		miOpen.addActionListener(lSymAction);
		miAbout.addActionListener(lSymAction);		
		miExit.addActionListener(lSymAction);
		mi_view_selected_entries.addActionListener(lSymAction);		
		// Action events from the list itself take the same path as View Selected Entries.
		ml_ziplist.addActionListener(lSymAction);
		mi_view_all_entries.addActionListener(lSymAction);
		mi_clear_display.addActionListener(lSymAction);
		mi_deselect_all.addActionListener(lSymAction);
		btn_open.addActionListener(lSymAction);
		btn_view.addActionListener(lSymAction);
		btn_clear_display.addActionListener(lSymAction);
		btn_toggle_man.addActionListener(lSymAction);
		btn_toggle_zip.addActionListener(lSymAction);
		miClose.addActionListener(lSymAction);
		
		SymMouse aSymMouse = new SymMouse(this);
		btn_open.addMouseListener(aSymMouse);
		btn_view.addMouseListener(aSymMouse);
		btn_clear_display.addMouseListener(aSymMouse);
		btn_toggle_man.addMouseListener(aSymMouse);
		btn_toggle_zip.addMouseListener(aSymMouse);

	    
	    // Both calls share one try, so a veto from setMultipleMode would skip setEditable and
	    // leave the text area editable.
	    try{
	    		ml_ziplist.setMultipleMode (true);
	    		ta_display.setEditable (false);
	    }
	    catch (PropertyVetoException pve){
	    	System.out.println (pve);
	    }
	    
	    // Both view states are given this frame.
	    m_view_state_man = new ViewState (this);
	    m_view_state_zip = new ViewState (this);
	    
	    
	    
	    // Each pane gets two states on its button: the label shown, the panel driven and a code,
	    // HIDE_ONE or SHOW_ONE. Both panes then start in state 1, whose label is "Hide ..." to match
	    // the initial button text.
	    m_view_state_man.registerState (btn_toggle_man, "Show Manifest Display", pan_textarea, null, ViewState.HIDE_ONE);
	    m_view_state_man.registerState (btn_toggle_man, "Hide Manifest Display", pan_textarea, null, ViewState.SHOW_ONE);
	    
	    m_view_state_zip.registerState (btn_toggle_zip, "Show Zip Display", pan_mlist, null, ViewState.HIDE_ONE);
	    m_view_state_zip.registerState (btn_toggle_zip, "Hide Zip Display", pan_mlist, null, ViewState.SHOW_ONE);
	    
	    m_view_state_man.setState (1);
	    m_view_state_zip.setState (1);
	}
	
	public JarViewer(String title)
	{
		this();
		setTitle(title);
	}
	/**
	 * Shows the frame at (50, 50), then enlarges it by one pixel in each direction.
	 */
	public synchronized void show()
	{
		move(50, 50);
		super.show();
		java.awt.Dimension frameSize;
		frameSize=getSize();
		frameSize.width++;
		frameSize.height++;
		setSize(frameSize);
		
	}
	/**
	 * Command-line arguments are not used.
	 */
	static public void main(String args[])
	{
		(new JarViewer()).show();
	}
	/**
	 * Records the requested size, creates the peer, then once only grows the frame by its insets
	 * and shifts each direct child by the left and top insets. For example, with insets left 4 and
	 * top 23, a child at (0,0) moves to (4,23). fComponentsAdjusted stops a second addNotify from
	 * shifting them again.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		setSize(insets().left + insets().right +d.width, insets().top + insets().bottom + d.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}
	// Used for addNotify check.
	boolean fComponentsAdjusted = false;

	java.awt.FileDialog openFileDialog1;
	symantec.itools.awt.util.ToolBarPanel toolBarPanel1;
	symantec.itools.awt.LabelButton btn_open;
	symantec.itools.awt.LabelButton btn_view;
	symantec.itools.awt.LabelButton btn_clear_display;
	symantec.itools.awt.LabelButton btn_toggle_man;
	symantec.itools.awt.LabelButton btn_toggle_zip;
	java.awt.Panel pan_mlist;
	/**
	 * Rows come from RefreshMultiList; cells are read back by column index when viewing.
	 */
	symantec.itools.awt.MultiList ml_ziplist;
	java.awt.Panel pan_textarea;
	java.awt.TextArea ta_display;
	java.awt.Panel pan_status;
	/**
	 * Shared by showStatus and the hover handlers; leaving any toolbar button blanks it, which
	 * also wipes a loading or lookup message.
	 */
	symantec.itools.awt.StatusBar sb_status;
	
	java.awt.MenuBar mainMenuBar;
	
	java.awt.Menu menuFile;
	java.awt.MenuItem miOpen;
	java.awt.MenuItem miClose;
	
	java.awt.MenuItem miExit;
	
	java.awt.Menu menuAction;
	java.awt.MenuItem mi_view_selected_entries;
	java.awt.MenuItem mi_view_all_entries;
	java.awt.MenuItem mi_clear_display;
	java.awt.MenuItem mi_deselect_all;
	
	java.awt.Menu menu3;
	java.awt.MenuItem miAbout;

	/**
	 * Closing the window hides it, disposes it and ends the JVM directly, without the dialog the
	 * Exit menu item shows.
	 */
	void Frame1_WindowClosing(WindowEvent event)
	{
		hide();  
		dispose();
		System.exit(0);
	}
	
	/**
	 * Compares the event source by identity against each widget; a source not in the chain is
	 * ignored. The toolbar button paths pass a null event on, so the handlers they reach must not
	 * use it.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
	    	Object object = event.getSource();
	    	if (object == miOpen)
	    	    miOpen_Action(event);
	    	else if (object == miAbout)
	    	    miAbout_Action(event);
	    	else if (object == miExit)
	    	    miExit_Action(event);
	    	else if(object == mi_view_selected_entries)
	    		miView_Selected_Entries (event);
	    	else if(object == ml_ziplist)
	    		mlZiplist_actionPerformed (event);
	    	else if(object == mi_view_all_entries)
	    		miViewAllEntries_Action (event);
	    	else if(object == mi_clear_display)
	    		miClearDisplay_Action (event);
	    	else if(object == mi_deselect_all)
	    		miDeselectAll_Action (event);
	    	else if(object == btn_open)
	    		btnOpen_actionPerformed (event);
	    	else if(object == btn_view)
	    		btnView_actionPerformed (event);
	    	else if(object == btn_clear_display)
	    		btnClearDisplay_actionPerformed (event);
	    	else if(object == btn_toggle_man)
	    		btnToggleMan_actionPerformed (event);
	    	else if(object == btn_toggle_zip)
	    		btnToggleZip_actionPerformed (event);
	    	else if(object == miClose)
	    		miClose_Action (event);
		}
	}
	
	/**
	 * Only enter and exit are handled; each maps a toolbar button to its hint or clearing handler.
	 */
	static class SymMouse extends java.awt.event.MouseAdapter
	{
		public void mouseExited(java.awt.event.MouseEvent event)
		{
	    	Object object = event.getSource();
	    	if (object == viewer.btn_open)
	    	    viewer.btnOpen_mouseExited(event);
	    	else if (object == viewer.btn_view)
	    	    viewer.btnView_mouseExited(event);
	    	else if (object == viewer.btn_clear_display)
	    	    viewer.btnClearDisplay_mouseExited(event);
	    	else if (object == viewer.btn_toggle_man)
	    	    viewer.btnToggleMan_mouseExited(event);
	    	else if (object == viewer.btn_toggle_zip)
	    	    viewer.btnToggleZip_mouseExited(event);
	    		
	    		
	  }
	  public void mouseEntered(java.awt.event.MouseEvent event)
	  {
		Object object = event.getSource();
	    	if (object == viewer.btn_open)
	    	    viewer.btnOpen_mouseEntered(event);
	    	else if (object == viewer.btn_view)
	    	    viewer.btnView_mouseEntered(event);
	    	else if (object == viewer.btn_clear_display)
	    	    viewer.btnClearDisplay_mouseEntered(event);
	    	else if (object == viewer.btn_toggle_man)
	    	    viewer.btnToggleMan_mouseEntered(event);
	    	else if (object == viewer.btn_toggle_zip)
	    	    viewer.btnToggleZip_mouseEntered(event);
	    		
	    		
	  }
	    SymMouse(JarViewer adaptee)
	    {
	    	viewer = adaptee;
	    }	

	 private JarViewer viewer;
		
	 }
	
	
	  void miAbout_Action(java.awt.event.ActionEvent event)
	  {
		  	AboutDialog ad = new AboutDialog (this, true);
		  	ad.show();
		  }	
	  /**
	   * Only shows QuitDialog; this method does not end the program itself.
	   */
	  void miExit_Action(java.awt.event.ActionEvent event)
	  {
		  QuitDialog qd = new QuitDialog (this, true);
		  qd.show();    
	  }
	  
		/**
		 * A cancelled dialog returns a null name and changes nothing. Otherwise the file, title
		 * and lists are replaced in this order: check existence, load entries, clear the old
		 * display and rows, build and parse the manifest, fill the list, then write the header.
		 */
		void miOpen_Action(java.awt.event.ActionEvent event)
		{
			
			String temp;
			String temp2;
			
			// Preselects the pattern as the file name so the dialog opens on jar files.
			this.openFileDialog1.setFile ("*.jar");
			this.openFileDialog1.show();
			temp = this.openFileDialog1.getFile();
			if( temp == null )
				return;
		    
		    
			temp2 = this.openFileDialog1.getDirectory();
			temp2 = temp2 + temp;
			
			
			// Built from the directory and name parts rather than from the joined string temp2.
			fCompressedFile = new File (openFileDialog1.getDirectory(), openFileDialog1.getFile());
			
			if (! fCompressedFile.exists()){
			    showStatus ("File does not exist: " + temp);
			    return;
			}	
			
			showStatus ("Loading " + temp2);
			setTitle ("Jar Viewer - " + temp2);
			
			// LoadFileInformation has already replaced fFileList by the time it reports failure.
			if( LoadFileInformation () == false ){
			    showStatus ("Could not load " + temp);
			    return;
			}
			
			clearDisplay ();
			ml_ziplist.clear ();
			ml_ziplist.validate ();
			
			m_manifest_list = null;
			// Must be built from the fresh fFileList and assigned before RefreshMultiList, which
			// looks up every row in it.
			m_manifest_list = new ManifestList (fFileList.getList());
			
			
			showStatus ("Parsing Manifest File");
			m_have_manifest = m_manifest_list.parseManifestInZipFile (fCompressedFile);
			
			showStatus ("Preparing list");
			
			RefreshMultiList ();
			
			showStatus ("Loading complete");
			
			// The header goes first so that the note about a missing manifest follows it.
			putToDisplay (m_manifest_list.getHeader());
			if (! m_have_manifest){
			    putToDisplay ("No Manifest file in this jar");
			}
			
		}
		/**
		 * Rebuilds every row from fFileList and m_manifest_list; with no file list it only empties
		 * the widget. A row looks like "A.class;com/x;Bean;;;date;time;size;ratio;packed", with
		 * ten fields matching the first ten headings.
		 */
		void RefreshMultiList ()
		{
			
			if (fFileList == null){
			    ml_ziplist.clear ();
			    ml_ziplist.redraw ();
			    return; 
			}
			
			// Sized by GetNumberOfFiles, so that count must equal the number of elements the
			// enumeration below yields.
			String[] sa = new String[fFileList.GetNumberOfFiles()];
			
			// Short date and time styles in the default locale, both applied to the same fDate.
			java.text.DateFormat df =  java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
			java.text.DateFormat tf =  java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT);
			
			StringBuffer sb = new StringBuffer (2048);
			ManifestEntry t = new ManifestEntry ();
			int i = 0;
			
			String key2 = "";
			Enumeration e = fFileList.getList().elements();
			
			while (e.hasMoreElements()){
			    CompressedFileInfo p = (CompressedFileInfo)e.nextElement();
			    
			    // The key joins path and name with '/', for example "com/x" and "A.class" give
			    // "com/x/A.class", and a bare name is used when the path is empty;
			    // miView_Selected_Entries rebuilds keys the same way.
			    if (p.fPath.equals (""))
			        key2 = p.fName;
			    else
			        key2 = p.fPath + "/" + p.fName;

			    
			    t = (ManifestEntry)m_manifest_list.getList().get(key2);
			    
			    // An entry with no manifest block gets a fresh ManifestEntry, so its three flag
			    // columns come from that object's default flags.
			    if (t == null)
			        t = new ManifestEntry ();
			        
			        
			    
			    // One buffer is reused for all rows, so it is emptied before each row.
			    sb.setLength (0);
			    sb.append (p.fName)
			      .append (';')
			      .append (p.fPath)
			      .append (';');
			     
			    
			    if (t.m_isBean)
			        sb.append (BEAN);
			    
			    sb.append (';');
			    
			    if (t.m_isDesign)
			        sb.append (DESIGN);
			        
			    sb.append (';');
			    
			    if (t.m_isDepends)
			        sb.append (DEPENDS);
			    
			                
			    sb.append (';')
			      .append (df.format (p.fDate))
			      .append (';')
			      .append (tf.format (p.fDate))
			      .append (';')
			      .append (p.fSize)
			      .append (';')
			      .append (p.fRatio)
			      .append (';')
			      .append (p.fPacked);
			      
			    sa[i] = new String (sb);
			    i++;        
			   
			    
			}
			
			try{
			    // Replaces all rows in one call.
			    ml_ziplist.setListItems (sa);
			}
			catch (PropertyVetoException pve){
			    System.out.println (pve);
			}
			
			
			
		}
		
		/**
		 * Assigns a new CompressedFileList for fCompressedFile before loading is tried, then
		 * returns LoadFileInfo's result.
		 */
		public boolean LoadFileInformation ()
		{
			
			fFileList = new CompressedFileList (fCompressedFile, this);
			
			if (!fFileList.LoadFileInfo ())
			    return false;
			            
			return true;
		}
		
		/**
		 * Clears the status, then for each selected row rebuilds the key from columns 0 and 1 and
		 * appends the matching manifest block. Rows with an empty name under a package count as
		 * directories, and they and META-INF/MANIFEST.MF are skipped without a "No Entry" message.
		 * When several keys are missing, the last message wins.
		 */
		void miView_Selected_Entries (java.awt.event.ActionEvent event)
		{
			ManifestEntry me = null;
			boolean header = false,
			    isDir = false;
			    
			
			showStatus ("");
			
			
			
			// Nothing to view before a jar is open.
			if (m_manifest_list == null)
			    return;

			int [] rows = ml_ziplist.getSelectedRows ();
			
			if (rows == null){
			    System.out.println ("rows is null");
			    return;
			}    
			    
			String key = "",
			       pack,
			       name;

			Hashtable list = m_manifest_list.getList();

			for (int i = 0; i < rows.length; i++){
				
			    key = "";
			    isDir = false;
			    header = false;
			    
			    // column 0 holds the file name, column 1 the package path
			    name = ml_ziplist.getCellText (rows[i], 0);
			    pack = ml_ziplist.getCellText (rows[i], 1);                       
			            
			    // Example: package "" and name "A.class" give key "A.class"; package "com/x" with
			    // an empty name marks a directory and leaves key empty.
			    if (pack.equals (""))
			        key = name;
			    else if (name.equals (""))
			        isDir = true;
			    else
			        key = pack + '/' + name;
			    
			    if (isDir)
			        header = true;
			    else {
			        if (key.equals ("META-INF/MANIFEST.MF"))
			            header = true;     
			    }

			   
			    me = (ManifestEntry)list.get(key);   
			            
			    if (me == null){
			        if (! header)
			            showStatus ("No Entry for: " + key);
			    }
			    else
			        putToDisplay (me, true);         
			}
			
			// me and header hold values from the last selected row only, so the closing separator
			// depends on that row alone.
			if (me != null)
			    if (! header) 
			        ta_display.append ("---------------------------------\n");
			        
			return;
			
		}	
		
		void mlZiplist_actionPerformed(java.awt.event.ActionEvent event)
		{
			miView_Selected_Entries (event);
		}	
		
		/**
		 * An empty vector returns an empty string without touching the text area; with the flag
		 * false, the blocks are only joined and returned. With the flag true, a separator line
		 * follows the text and the caret moves to 0 so the view scrolls to the top.
		 */
		String putToDisplay (java.util.Vector v, boolean displayBlockSplit)
		{
			ManifestEntry me;
			String s = "";   
			
			if (v.size() == 0)
			    return s;
			    
			for (int i = 0; i < v.size(); i++){
			    me = (ManifestEntry)v.elementAt (i);
			    s += putToDisplay (me.m_block, displayBlockSplit);
			}
			
			if (displayBlockSplit == true){
			    ta_display.append (s + "\n");	
			    ta_display.append ("---------------------------------\n");
			    ta_display.setCaretPosition (0);      
			}
			return s;   
			     
		}
		/**
		 * Delegates to the String[] overload with the entry's m_block.
		 */
		String putToDisplay (ManifestEntry me, boolean displayBlockSplit)
		{
			return putToDisplay (me.m_block, displayBlockSplit);
		}
		/**
		 * Appends the text plus a newline; the += changes only the local parameter.
		 */
		void putToDisplay (String s)
		{
			ta_display.append (s += "\n");
		}
		/**
		 * Ends each line with "\n", so {"a","b"} gives "a\nb\n"; with the flag true this is
		 * appended to the text area followed by one more newline, which leaves a blank line
		 * between blocks.
		 */
		String putToDisplay (String [] s, boolean displayBlockSplit)
		{
			String s2 = "";				    
				    
			for (int i = 0; i < s.length; i++)
			    s2 += s[i] + "\n";
			    
			if (displayBlockSplit == true){
			     ta_display.append (s2 + "\n");	
			}	
			     
			return s2; 
		}
		
	
		/**
		 * Selects everything so that getSelectionEnd gives the text length, then replaces that
		 * range with an empty string.
		 */
		void clearDisplay ()
		{
			ta_display.selectAll ();
			ta_display.replaceRange ("", 0, ta_display.getSelectionEnd());
		}
		
		/**
		 * A vetoed status change is only printed to standard output.
		 */
		void showStatus (String text)
		{
			
			try{
			    sb_status.setStatusText (text);
			}
			catch (PropertyVetoException pve){
			    System.out.println ("Staus Bar could not be set: " + pve);
			}
			
		}
		
		/**
		 * Selects every row, views them all, then inserts the manifest header at position 0 above
		 * the appended blocks and scrolls to the top.
		 */
		void miViewAllEntries_Action(java.awt.event.ActionEvent event)
		{
			if (m_manifest_list == null)
			    return;
			ml_ziplist.selectAll ();
			
			miView_Selected_Entries (event);
			
			ta_display.insert (m_manifest_list.getHeader(), 0);
			
			ta_display.setCaretPosition (0);
		}
		void miClearDisplay_Action(java.awt.event.ActionEvent event)
		{
			clearDisplay ();
		}
		void miDeselectAll_Action(java.awt.event.ActionEvent event)
		{
			ml_ziplist.deselectAll ();
		}
		/**
		 * miOpen_Action ignores its event, so passing null is harmless here.
		 */
		void btnOpen_actionPerformed(java.awt.event.ActionEvent event)
		{
			miOpen_Action (null);
		}
		void btnView_actionPerformed(java.awt.event.ActionEvent event)
		{
			miView_Selected_Entries (null);
		}
	void btnClearDisplay_actionPerformed(java.awt.event.ActionEvent event)
	{
		clearDisplay ();
	}	
	/**
	 * Does nothing while the list pane is at state 0. After advancing the text pane, both buttons
	 * are enabled unless the list pane is at state 1 and the text pane has just reached state 0;
	 * in that case the zip button is disabled so the list cannot be hidden as well.
	 */
	void btnToggleMan_actionPerformed(java.awt.event.ActionEvent event)
	{
		if (m_view_state_zip.getCurrentState() == 0)
		    return;
		    
		m_view_state_man.goToNextState();
		int man = m_view_state_man.getCurrentState();
		int zip = m_view_state_zip.getCurrentState();
		
		btn_toggle_man.setEnabled (true);
		btn_toggle_zip.setEnabled (true);
		
		if (zip == 1){
		    if (man == 0){
		        btn_toggle_man.setEnabled (true);
		        btn_toggle_zip.setEnabled (false);
		    }   
		}
		
	}
	/**
	 * Mirror of the manifest toggle: does nothing while the text pane is at state 0, and disables
	 * the manifest button when the list pane has just reached state 0 while the text pane is at
	 * state 1.
	 */
	void btnToggleZip_actionPerformed(java.awt.event.ActionEvent event)
	{
		if (m_view_state_man.getCurrentState() == 0)
		    return;
		    
		m_view_state_zip.goToNextState();
		
		btn_toggle_man.setEnabled (true);
		btn_toggle_zip.setEnabled (true);
		
		int man = m_view_state_man.getCurrentState();
		int zip = m_view_state_zip.getCurrentState();
		
		    
		
		if (man == 1){
		    if (zip == 0){
		        btn_toggle_man.setEnabled (false);
		        btn_toggle_zip.setEnabled (true);
		    }   
		}
		
	
		
		
	}
	
	
	/**
	 * Empties both displays and drops the manifest list and file, so later view actions return
	 * early; fFileList and the window title are left as they were.
	 */
	void miClose_Action(java.awt.event.ActionEvent event)
	{
	    clearDisplay();
		ml_ziplist.clear ();
		m_manifest_list = null;
		fCompressedFile = null;
	    
	}
	/**
	 * Each hover handler sets a hint on entry, and the matching exit handler blanks it; vetoes are
	 * ignored.
	 */
	void btnOpen_mouseEntered(java.awt.event.MouseEvent event)
	{
		try{
			sb_status.setStatusText ("Open a jar or zip file"); 
		}
		catch (PropertyVetoException pve){}
	}
	void btnOpen_mouseExited(java.awt.event.MouseEvent event)
	{
		try{
			sb_status.setStatusText (""); 
		}
		catch (PropertyVetoException pve){}
	}
	void btnView_mouseEntered(java.awt.event.MouseEvent event)
	{
		try{
			sb_status.setStatusText ("View the selected entries manifest information"); 
		}
		catch (PropertyVetoException pve){}
	}
	void btnView_mouseExited(java.awt.event.MouseEvent event)
	{
		try{
			sb_status.setStatusText (""); 
		}
		catch (PropertyVetoException pve){}
	}
	void btnClearDisplay_mouseEntered(java.awt.event.MouseEvent event)
	{
		try{
			sb_status.setStatusText ("Clear the text area for the manifest information"); 
		}
		catch (PropertyVetoException pve){}
	}
	void btnClearDisplay_mouseExited(java.awt.event.MouseEvent event)
	{
		try{
			sb_status.setStatusText (""); 
		}
		catch (PropertyVetoException pve){}
	}
	void btnToggleMan_mouseEntered(java.awt.event.MouseEvent event)
	{
		try{
			sb_status.setStatusText ("Toggle the display of the manifest information"); 
		}
		catch (PropertyVetoException pve){}
	}
	void btnToggleMan_mouseExited(java.awt.event.MouseEvent event)
	{
		try{
			sb_status.setStatusText (""); 
		}
		catch (PropertyVetoException pve){}
	}
	void btnToggleZip_mouseEntered(java.awt.event.MouseEvent event)
	{
		try{
			sb_status.setStatusText ("Toggle the display of the jar file manifest entries"); 
		}
		catch (PropertyVetoException pve){}
	}
	void btnToggleZip_mouseExited(java.awt.event.MouseEvent event)
	{
		try{
			sb_status.setStatusText (""); 
		}
		catch (PropertyVetoException pve){}
	}
}
