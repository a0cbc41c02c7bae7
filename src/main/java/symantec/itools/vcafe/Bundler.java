/*
 * Runs an AWT window that chooses which files go into a JAR and how each manifest entry is marked,
 * then hands the chosen entries to a dialog that writes the JAR. main builds the frame, which
 * loads options from a properties resource. It reads the real arguments from the file named by the
 * first command-line argument and parses flags and file paths. A dialog then computes the manifest
 * entries, and loadSerFile restores per-project settings from a ".bundler" file. In automatic mode
 * the JAR is built at once; otherwise the user edits inclusion, names, bean and design-time flags
 * and dependencies, which live in shared hashtables keyed by entry name. Each call to System.exit
 * here is preceded by saveSerFile, so the ".bundler" file is rewritten on every way out.
 */
package symantec.itools.vcafe;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.MultiList;
import symantec.itools.awt.StateCheckBox;

public 	class Bundler extends Frame 
{
    /**
     * Read from the Bundler.properties resource when the frame is constructed; its debug and
     * keep-files flags drive logging and are passed on to the entry and JAR dialogs.
     */
    private Options 			_options = new Options();
    /**
     * Stays null unless debugging is on; every logging helper returns early while it is null.
     */
    private BundlerDebug 			_debug;
    /**
     * Set after the first addNotify so the insets shift of child components happens only once.
     */
    private boolean 			_fComponentsAdjusted;
    /**
     * Set by the -a argument; main then builds the JAR without showing the window and exits.
     */
    private boolean 			_automatic;
    /**
     * Canonical directory from -d; when null, the current directory is used for the ".bundler"
     * file and the default JAR path.
     */
    private String 			_outputDir;
    /**
     * Bare project name from -p; loadSerFile replaces null with "unknown". It names both the
     * ".bundler" file and the default JAR.
     */
    private String 			_projectName;
    /**
     * Target JAR path, written by validateJARName, loadSerFile and the fallbacks; saved in the
     * ".bundler" file.
     */
    private String 			_jarName;
    /**
     * Starts as the JVM's java.class.path; a -x argument replaces it entirely.
     */
    private String 			_classpath;
    /**
     * Last directory used in the Add File dialog, restored from and saved to the ".bundler" file.
     */
    private String 			_addDir;

    /**
     * Canonical, lower-cased classpath directories, key equal to value; handed to the entries
     * dialog and used by addEntry to derive entry names.
     */
    private Hashtable			_classpathEntries = new Hashtable();
    /**
     * Every known entry keyed by name, excluded ones included; dependency rows and depends-on
     * markers look names up here.
     */
    private Hashtable 			_entries = new Hashtable();
    /**
     * Entries that go into the JAR; this is what entriesMLst lists and what createJAR passes to
     * the JAR dialog.
     */
    private Hashtable 			_includedEntries = new Hashtable();
    /**
     * Entries the user removed; checkForExcludesWithDependsOn cuts all dependency links that point
     * at them.
     */
    private Hashtable 			_excludedEntries = new Hashtable();

    private Hashtable 			_includedArchiveFiles = new Hashtable();
    private Hashtable 			_excludedArchiveFiles = new Hashtable();
    private Hashtable 			_includedPackages = new Hashtable();
    private Hashtable 			_excludedPackages = new Hashtable();

    /**
     * Entries behind the rows selected in entriesMLst, rebuilt on each item event; bean,
     * design-time and dependency edits apply to all of them.
     */
    private Vector 			_selectedEntries = new Vector();
    /**
     * Entries behind the selected rows of dependenciesMLst, collected in reverse row order;
     * removal applies each of them to every selected entry.
     */
    private Vector 			_selectedDependencies = new Vector();

    /**
     * Canonical paths of the non-flag arguments ending in ".java"; every other file argument goes
     * to _resourceFiles.
     */
    private Vector 			_javaFiles;
    private Vector 			_resourceFiles;
    /**
     * Set when no ".bundler" file was found, so main writes one right after showing the window.
     */
    private boolean 			_createSerFile;

  	Panel 				mainPanel;

  	BorderPanel 			listPanel;
  	Panel 				listActionPanel;
  	Button 				addFileBtn;
  	Button 				excludeFilesBtn;
  	Button 				mangeFilesBtn;

   	BundlerManifestEntryMultiList 				entriesMLst;
  	BorderPanel 			manifestPanel;
  	Panel 				namePanel;
  	Label 				nameLbl;
  	TextField 				nameFld;
  	Panel 				typePanel;
  	StateCheckBox 			javaBeanBtn;
  	Label 				javaBeanLbl;
  	StateCheckBox 			designTimeOnlyBtn;
  	Label 				designTimeOnlyLbl;

  	Panel 				manifestActionPanel;
  	Button 				addDependencyBtn;
  	Button 				removeDependencyBtn;

   	BundlerManifestEntryMultiList 				dependenciesMLst;
  	BorderPanel 			jarHolderPanel;
  	Panel 				jarPanel;
  	Label 				jarNameLbl;
  	TextField 				jarNameFld;
  	Button 				jarNameBtn;
  	Button 				okBtn;
  	Button 				cancelBtn;

  	Panel 				optionsPanel;
  	Checkbox 				compressedBtn;
  	Checkbox 				addToLibraryBtn;
  	TextField 				infoFld;

	/**
	 * Builds the whole layout with nested GridBagLayouts. Almost every control starts disabled:
	 * calculateEntries turns on the JAR and list controls, and a selection in entriesMLst turns on
	 * the manifest controls.
	 */
	public Bundler()
	{
	super();
	setLayout(new BorderLayout(0,0));
	setVisible(false);
	// The window size grows by the frame insets so the 732 by 646 client area is kept whatever the
	// border sizes are.
	setSize(insets().left + insets().right + 732,insets().top + insets().bottom + 646);
	setBackground(Color.lightGray);
	mainPanel = new java.awt.Panel();
	GridBagLayout gridBagLayout = new GridBagLayout();
	mainPanel.setLayout(gridBagLayout);
	mainPanel.setBounds(insets().left,insets().top,713,606);
	add("Center", mainPanel);
	listPanel = new symantec.itools.awt.BorderPanel();
	// The BorderPanel setters declare PropertyVetoException; a veto is ignored and that property
	// keeps its default.
	try{listPanel.setBevelStyle(0);
	}
	catch(java.beans.PropertyVetoException e){}
	try{listPanel.setIPadBottom(2);
	}
	catch(java.beans.PropertyVetoException e){}
	try{listPanel.setIPadSides(2);
	}
	catch(java.beans.PropertyVetoException e){}
	try{listPanel.setPaddingRight(2);
	}
	catch(java.beans.PropertyVetoException e){}
	try{listPanel.setPaddingBottom(2);
	}
	catch(java.beans.PropertyVetoException e){}
	try{listPanel.setPaddingTop(2);
	}
	catch(java.beans.PropertyVetoException e){}
	try{listPanel.setIPadTop(4);
	}
	catch(java.beans.PropertyVetoException e){}
	try{listPanel.setPaddingLeft(2);
	}
	catch(java.beans.PropertyVetoException e){}
	gridBagLayout = new GridBagLayout();
	listPanel.setLayout(gridBagLayout);
	listPanel.setBounds(0,0,404,566);
	// The list panel takes column 0 of the main grid with x weight 1.0, while the manifest panel
	// takes column 1 with 0.75, so extra width splits 1 to 0.75; for example 350 extra pixels give
	// 200 and 150.
	GridBagConstraints gbc=new GridBagConstraints();
	gbc.gridx=0;
	gbc.gridy=0;
	gbc.weightx=1.0;
	gbc.weighty=1.0;
	gbc.anchor=GridBagConstraints.WEST;
	gbc.fill=GridBagConstraints.BOTH;
	gbc.insets=new Insets(0, 0, 0, 0);
	((GridBagLayout)mainPanel.getLayout()).setConstraints(listPanel,gbc);
	mainPanel.add(listPanel);
	listActionPanel = new java.awt.Panel();
	gridBagLayout = new GridBagLayout();
	listActionPanel.setLayout(gridBagLayout);
	listActionPanel.setBounds(0,513,395,41);
	// Row 1 of the list panel with y weight 0.0125 against the list's 1.0, so nearly all extra
	// height goes to the entries list and the buttons keep their height.
	gbc=new GridBagConstraints();
	gbc.gridx=0;
	gbc.gridy=1;
	gbc.weightx=1.0;
	gbc.weighty=0.0125;
	gbc.anchor=GridBagConstraints.SOUTH;
	gbc.fill=GridBagConstraints.BOTH;
	gbc.insets=new Insets(0, 0, 0, 0);
	((GridBagLayout)listPanel.getLayout()).setConstraints(listActionPanel,gbc);
	listPanel.add(listActionPanel);
	addFileBtn = new java.awt.Button();
	addFileBtn.setLabel("   Add File...   ");
	addFileBtn.setBounds(113,9,85,23);
	GridBagConstraints addFileBtnConstraints=new GridBagConstraints();
	addFileBtnConstraints.gridx=0;
	addFileBtnConstraints.gridy=0;
	addFileBtnConstraints.weightx=1.0;
	addFileBtnConstraints.weighty=1.0;
	addFileBtnConstraints.anchor=GridBagConstraints.EAST;
	addFileBtnConstraints.fill=GridBagConstraints.NONE;
	addFileBtnConstraints.insets=new Insets(7, 2, 7, 2);
	gridBagLayout.setConstraints(addFileBtn,addFileBtnConstraints);
	listActionPanel.add(addFileBtn);
	addFileBtn.setEnabled(false);
	excludeFilesBtn = new java.awt.Button();
	excludeFilesBtn.setLabel("Exclude Files");
	excludeFilesBtn.setBounds(202,9,87,23);
	addFileBtnConstraints=new GridBagConstraints();
	addFileBtnConstraints.gridx=1;
	addFileBtnConstraints.gridy=0;
	addFileBtnConstraints.weighty=1.0;
	addFileBtnConstraints.anchor=GridBagConstraints.EAST;
	addFileBtnConstraints.fill=GridBagConstraints.NONE;
	addFileBtnConstraints.insets=new Insets(7, 2, 7, 2);
	gridBagLayout.setConstraints(excludeFilesBtn,addFileBtnConstraints);
	listActionPanel.add(excludeFilesBtn);
	excludeFilesBtn.setEnabled(false);
	mangeFilesBtn = new java.awt.Button();
	mangeFilesBtn.setLabel("Manage Files...");
	mangeFilesBtn.setBounds(291,9,97,23);
	addFileBtnConstraints=new GridBagConstraints();
	addFileBtnConstraints.gridx=2;
	addFileBtnConstraints.gridy=0;
	addFileBtnConstraints.weighty=1.0;
	addFileBtnConstraints.anchor=GridBagConstraints.EAST;
	addFileBtnConstraints.fill=GridBagConstraints.NONE;
	addFileBtnConstraints.insets=new Insets(0, 0, 0, 7);
	gridBagLayout.setConstraints(mangeFilesBtn,addFileBtnConstraints);
	listActionPanel.add(mangeFilesBtn);
	mangeFilesBtn.setEnabled(false);
	entriesMLst = new BundlerManifestEntryMultiList();
	entriesMLst.setBounds(7,7,381,506);
	entriesMLst.setBackground(java.awt.Color.white);
	gbc=new GridBagConstraints();
	gbc.gridx=0;
	gbc.gridy=0;
	gbc.weightx=1.0;
	gbc.weighty=1.0;
	gbc.anchor=GridBagConstraints.NORTH;
	gbc.fill=GridBagConstraints.BOTH;
	gbc.insets=new Insets(7, 7, 0, 7);
	((GridBagLayout)listPanel.getLayout()).setConstraints(entriesMLst,gbc);
	listPanel.add(entriesMLst);
	manifestPanel = new symantec.itools.awt.BorderPanel();
	try{manifestPanel.setBevelStyle(0);
	}
	catch(java.beans.PropertyVetoException e){}
	try{manifestPanel.setIPadBottom(2);
	}
	catch(java.beans.PropertyVetoException e){}
	try{manifestPanel.setIPadSides(2);
	}
	catch(java.beans.PropertyVetoException e){}
	try{manifestPanel.setPaddingRight(2);
	}
	catch(java.beans.PropertyVetoException e){}
	try{manifestPanel.setPaddingBottom(2);
	}
	catch(java.beans.PropertyVetoException e){}
	try{manifestPanel.setPaddingTop(2);
	}
	catch(java.beans.PropertyVetoException e){}
	try{manifestPanel.setPaddingLeft(2);
	}
	catch(java.beans.PropertyVetoException e){}
	gridBagLayout = new GridBagLayout();
	manifestPanel.setLayout(gridBagLayout);
	manifestPanel.setBounds(404,0,308,566);
	gbc=new GridBagConstraints();
	gbc.gridx=1;
	gbc.gridy=0;
	gbc.weightx=0.75;
	gbc.weighty=1.0;
	gbc.anchor=GridBagConstraints.EAST;
	gbc.fill=GridBagConstraints.BOTH;
	gbc.insets=new Insets(0, 0, 0, 0);
	((GridBagLayout)mainPanel.getLayout()).setConstraints(manifestPanel,gbc);
	mainPanel.add(manifestPanel);
	// The manifest column stacks name panel, type panel, dependency list and action buttons in
	// grid rows 1 to 4; only the list has y weight 1.0, so it absorbs the spare height.
	namePanel = new java.awt.Panel();
	gridBagLayout = new GridBagLayout();
	namePanel.setLayout(gridBagLayout);
	namePanel.setBounds(0,1,299,61);
	gbc=new GridBagConstraints();
	gbc.gridx=0;
	gbc.gridy=1;
	gbc.weightx=1.0;
	gbc.weighty=0.05;
	gbc.anchor=GridBagConstraints.NORTH;
	gbc.fill=GridBagConstraints.BOTH;
	gbc.insets=new Insets(0, 0, 0, 0);
	((GridBagLayout)manifestPanel.getLayout()).setConstraints(namePanel,gbc);
	manifestPanel.add(namePanel);
	nameLbl = new java.awt.Label("Manifest Name:");
	nameLbl.setBounds(7,3,4,23);
	gbc=new GridBagConstraints();
	gbc.gridx=0;
	gbc.gridy=0;
	gbc.weightx=1.0;
	gbc.weighty=1.0;
	gbc.anchor=GridBagConstraints.WEST;
	gbc.fill=GridBagConstraints.HORIZONTAL;
	gbc.insets=new Insets(0, 7, 0, 0);
	gridBagLayout.setConstraints(nameLbl,gbc);
	namePanel.add(nameLbl);
	nameLbl.setEnabled(false);
	nameFld = new java.awt.TextField();
	nameFld.setBounds(7,33,0,0);
	gbc=new GridBagConstraints();
	gbc.gridx=0;
	gbc.gridy=1;
	gbc.weightx=1.0;
	gbc.weighty=1.0;
	gbc.anchor=GridBagConstraints.WEST;
	gbc.fill=GridBagConstraints.HORIZONTAL;
	gbc.insets=new Insets(0, 7, 1, 7);
	gridBagLayout.setConstraints(nameFld,gbc);
	namePanel.add(nameFld);
	nameFld.setEnabled(false);
	typePanel = new java.awt.Panel();
	gridBagLayout = new GridBagLayout();
	typePanel.setLayout(gridBagLayout);
	typePanel.setBounds(0,62,299,37);
	gbc=new GridBagConstraints();
	gbc.gridx=0;
	gbc.gridy=2;
	gbc.weightx=1.0;
	gbc.weighty=0.05;
	gbc.anchor=GridBagConstraints.EAST;
	gbc.fill=GridBagConstraints.BOTH;
	gbc.insets=new Insets(0, 0, 0, 0);
	((GridBagLayout)manifestPanel.getLayout()).setConstraints(typePanel,gbc);
	manifestPanel.add(typePanel);
	javaBeanBtn = new symantec.itools.awt.StateCheckBox();
	javaBeanBtn.setBounds(17,11,4,14);
	gbc=new GridBagConstraints();
	gbc.gridx=0;
	gbc.gridy=0;
	gbc.weightx=1.0;
	gbc.weighty=1.0;
	gbc.fill=GridBagConstraints.NONE;
	gbc.insets=new Insets(0, 7, 0, 0);
	gridBagLayout.setConstraints(javaBeanBtn,gbc);
	typePanel.add(javaBeanBtn);
	javaBeanBtn.setEnabled(false);
	javaBeanLbl = new java.awt.Label("Java Bean");
	javaBeanLbl.setBounds(40,0,25,42);
	gbc=new GridBagConstraints();
	gbc.gridx=1;
	gbc.gridy=0;
	gbc.weightx=1.0;
	gbc.weighty=1.0;
	gbc.anchor=GridBagConstraints.WEST;
	gbc.fill=GridBagConstraints.BOTH;
	gbc.insets=new Insets(0, 0, 0, 0);
	gridBagLayout.setConstraints(javaBeanLbl,gbc);
	typePanel.add(javaBeanLbl);
	javaBeanLbl.setEnabled(false);
	designTimeOnlyBtn = new symantec.itools.awt.StateCheckBox();
	designTimeOnlyBtn.setBounds(145,11,0,0);
	gbc=new GridBagConstraints();
	gbc.gridx=2;
	gbc.gridy=0;
	gbc.weightx=1.0;
	gbc.weighty=1.0;
	gbc.fill=GridBagConstraints.NONE;
	gbc.insets=new Insets(0, 7, 0, 0);
	gridBagLayout.setConstraints(designTimeOnlyBtn,gbc);
	typePanel.add(designTimeOnlyBtn);
	designTimeOnlyBtn.setEnabled(false);
	designTimeOnlyLbl = new java.awt.Label("Design Time Only");
	designTimeOnlyLbl.setBounds(168,0,130,37);
	gbc=new GridBagConstraints();
	gbc.gridx=3;
	gbc.gridy=0;
	gbc.weightx=1.0;
	gbc.weighty=1.0;
	gbc.anchor=GridBagConstraints.WEST;
	gbc.fill=GridBagConstraints.BOTH;
	gbc.insets=new Insets(0, 0, 0, 0);
	gridBagLayout.setConstraints(designTimeOnlyLbl,gbc);
	typePanel.add(designTimeOnlyLbl);
	designTimeOnlyLbl.setEnabled(false);
	manifestActionPanel = new java.awt.Panel();
	gridBagLayout = new GridBagLayout();
	manifestActionPanel.setLayout(gridBagLayout);
	manifestActionPanel.setBounds(1,516,296,40);
	gbc=new GridBagConstraints();
	gbc.gridx=0;
	gbc.gridy=4;
	gbc.weightx=1.0;
	gbc.weighty=0.0125;
	gbc.anchor=GridBagConstraints.SOUTH;
	gbc.fill=GridBagConstraints.BOTH;
	gbc.insets=new Insets(0, 1, 0, 2);
	((GridBagLayout)manifestPanel.getLayout()).setConstraints(manifestActionPanel,gbc);
	manifestPanel.add(manifestActionPanel);
	addDependencyBtn = new java.awt.Button();
	addDependencyBtn.setLabel("Add...");
	addDependencyBtn.setBounds(193,8,44,23);
	GridBagConstraints addDependencyBtnConstraints=new GridBagConstraints();
	addDependencyBtnConstraints.gridx=1;
	addDependencyBtnConstraints.gridy=0;
	addDependencyBtnConstraints.weightx=1.0;
	addDependencyBtnConstraints.weighty=1.0;
	addDependencyBtnConstraints.anchor=GridBagConstraints.EAST;
	addDependencyBtnConstraints.fill=GridBagConstraints.NONE;
	addDependencyBtnConstraints.insets=new Insets(7, 0, 7, 2);
	gridBagLayout.setConstraints(addDependencyBtn,addDependencyBtnConstraints);
	manifestActionPanel.add(addDependencyBtn);
	addDependencyBtn.setEnabled(false);
	removeDependencyBtn = new java.awt.Button();
	removeDependencyBtn.setLabel("Delete");
	removeDependencyBtn.setBounds(143,8,50,23);
	addDependencyBtnConstraints=new GridBagConstraints();
	addDependencyBtnConstraints.gridx=2;
	addDependencyBtnConstraints.gridy=0;
	addDependencyBtnConstraints.weighty=1.0;
	addDependencyBtnConstraints.anchor=GridBagConstraints.EAST;
	addDependencyBtnConstraints.fill=GridBagConstraints.NONE;
	addDependencyBtnConstraints.insets=new Insets(7, 2, 7, 5);
	gridBagLayout.setConstraints(removeDependencyBtn,addDependencyBtnConstraints);
	manifestActionPanel.add(removeDependencyBtn);
	removeDependencyBtn.setEnabled(false);
	dependenciesMLst = new BundlerManifestEntryMultiList();
	dependenciesMLst.setBounds(7,99,285,417);
	dependenciesMLst.setBackground(java.awt.Color.white);
	gbc=new GridBagConstraints();
	gbc.gridx=0;
	gbc.gridy=3;
	gbc.weightx=1.0;
	gbc.weighty=1.0;
	gbc.anchor=GridBagConstraints.NORTH;
	gbc.fill=GridBagConstraints.BOTH;
	gbc.insets=new Insets(0, 7, 0, 7);
	((GridBagLayout)manifestPanel.getLayout()).setConstraints(dependenciesMLst,gbc);
	manifestPanel.add(dependenciesMLst);
	dependenciesMLst.setEnabled(false);
	jarHolderPanel = new symantec.itools.awt.BorderPanel();
	try{jarHolderPanel.setBevelStyle(0);
	}
	catch(java.beans.PropertyVetoException e){}
	jarHolderPanel.setLayout(new GridLayout(1,1,0,0));
	jarHolderPanel.setBounds(0,566,712,40);
	// The JAR row spans both columns below the two panels, with a small y weight so it stays close
	// to its preferred height.
	gbc=new GridBagConstraints();
	gbc.gridx=0;
	gbc.gridy=2;
	gbc.gridwidth=2;
	gbc.weightx=1.0;
	gbc.weighty=0.05;
	gbc.fill=GridBagConstraints.BOTH;
	gbc.insets=new Insets(0, 0, 0, 0);
	((GridBagLayout)mainPanel.getLayout()).setConstraints(jarHolderPanel,gbc);
	mainPanel.add(jarHolderPanel);
	jarPanel = new java.awt.Panel();
	gridBagLayout = new GridBagLayout();
	jarPanel.setLayout(gridBagLayout);
	jarPanel.setBounds(0,0,691,14);
	jarHolderPanel.add(jarPanel);
	jarNameLbl = new java.awt.Label("JAR File:");
	jarNameLbl.setBounds(8,0,62,14);
	gbc=new GridBagConstraints();
	gbc.gridx=0;
	gbc.gridy=0;
	gbc.weightx=0.05;
	gbc.weighty=1.0;
	gbc.fill=GridBagConstraints.NONE;
	gbc.insets=new Insets(0, 0, 0, 0);
	gridBagLayout.setConstraints(jarNameLbl,gbc);
	jarPanel.add(jarNameLbl);
	jarNameLbl.setEnabled(false);
	jarNameFld = new java.awt.TextField();
	jarNameFld.setBounds(78,0,430,14);
	gbc=new GridBagConstraints();
	gbc.gridx=1;
	gbc.gridy=0;
	gbc.weightx=1.0;
	gbc.weighty=1.0;
	gbc.fill=GridBagConstraints.HORIZONTAL;
	gbc.insets=new Insets(0, 0, 0, 0);
	gridBagLayout.setConstraints(jarNameFld,gbc);
	jarPanel.add(jarNameFld);
	jarNameFld.setEnabled(false);
	jarNameBtn = new java.awt.Button();
	jarNameBtn.setLabel("...");
	jarNameBtn.setBounds(424,0,23,14);
	gbc=new GridBagConstraints();
	gbc.gridx=2;
	gbc.gridy=0;
	gbc.weightx=0.05;
	gbc.weighty=1.0;
	gbc.fill=GridBagConstraints.NONE;
	gbc.insets=new Insets(0, 0, 0, 0);
	gridBagLayout.setConstraints(jarNameBtn,gbc);
	jarPanel.add(jarNameBtn);
	jarNameBtn.setEnabled(false);
	okBtn = new java.awt.Button();
	okBtn.setLabel("    OK    ");
	okBtn.setBounds(581,0,55,14);
	GridBagConstraints okBtnConstraints=new GridBagConstraints();
	okBtnConstraints.gridx=4;
	okBtnConstraints.gridy=0;
	okBtnConstraints.weighty=1.0;
	okBtnConstraints.fill=GridBagConstraints.NONE;
	okBtnConstraints.insets=new Insets(0, 0, 0, 0);
	gridBagLayout.setConstraints(okBtn,okBtnConstraints);
	jarPanel.add(okBtn);
	okBtn.setEnabled(false);
	cancelBtn = new java.awt.Button();
	cancelBtn.setLabel("Cancel");
	cancelBtn.setBounds(636,0,53,14);
	okBtnConstraints=new GridBagConstraints();
	okBtnConstraints.gridx=5;
	okBtnConstraints.gridy=0;
	okBtnConstraints.weighty=1.0;
	okBtnConstraints.fill=GridBagConstraints.NONE;
	okBtnConstraints.insets=new Insets(0, 0, 0, 0);
	gridBagLayout.setConstraints(cancelBtn,okBtnConstraints);
	jarPanel.add(cancelBtn);
	cancelBtn.setEnabled(false);
	// A two-row GridLayout stacks the two checkboxes in grid column 3, between the "..." button
	// and OK.
	optionsPanel = new java.awt.Panel();
	optionsPanel.setLayout(new GridLayout(2,1,0,0));
	optionsPanel.setBounds(462,0,118,14);
	gbc=new GridBagConstraints();
	gbc.gridx=3;
	gbc.gridy=0;
	gbc.weightx=0.05;
	gbc.weighty=1.0;
	gbc.fill=GridBagConstraints.BOTH;
	gbc.insets=new Insets(0, 7, 0, 0);
	gridBagLayout.setConstraints(optionsPanel,gbc);
	jarPanel.add(optionsPanel);
	compressedBtn = new java.awt.Checkbox("Compressed");
	compressedBtn.setBounds(0,0,118,7);
	optionsPanel.add(compressedBtn);
	compressedBtn.setEnabled(false);
	// The only control left enabled from the start; its state is saved as the first boolean of the
	// ".bundler" file.
	addToLibraryBtn = new java.awt.Checkbox("Add to Library");
	addToLibraryBtn.setBounds(0,7,119,7);
	optionsPanel.add(addToLibraryBtn);
	// Status line at the bottom of the frame; the mouse enter and exit handlers write hint text
	// here and clear it again.
	infoFld = new java.awt.TextField();
	infoFld.setEditable(false);
	infoFld.setBounds(insets().left,insets().top + 606,713,23);
	infoFld.setForeground(java.awt.Color.white);
	infoFld.setBackground(java.awt.Color.darkGray);
	add("South", infoFld);
	infoFld.setEnabled(false);
	setTitle("");
	
	// Register listeners
	setTitle("JAR Packager");
	// SymWindow, SymMouse and SymKey are static and get the frame passed in, while SymAction and
	// SymItem are inner classes that reach the fields directly; each listener dispatches on the
	// event source.
	SymWindow aSymWindow = new SymWindow(this);
	SymAction lSymAction = new SymAction();
	SymMouse aSymMouse = new SymMouse(this);
	SymItem lSymItem = new SymItem();
	SymKey aSymKey = new SymKey(this);
	addDependencyBtn.addActionListener(lSymAction);
	addDependencyBtn.addMouseListener(aSymMouse);
	addFileBtn.addActionListener(lSymAction);
	addFileBtn.addMouseListener(aSymMouse);
	addWindowListener(aSymWindow);
	compressedBtn.addMouseListener(aSymMouse);
	compressedBtn.addItemListener(lSymItem);
	cancelBtn.addActionListener(lSymAction);
	cancelBtn.addMouseListener(aSymMouse);
	dependenciesMLst.addActionListener(lSymAction);
	dependenciesMLst.addItemListener(lSymItem);
	dependenciesMLst.addKeyListener(aSymKey);
	dependenciesMLst.addMouseListener(aSymMouse);
	designTimeOnlyBtn.addActionListener(lSymAction);
	designTimeOnlyBtn.addMouseListener(aSymMouse);
	entriesMLst.addActionListener(lSymAction);
	entriesMLst.addItemListener(lSymItem);
	entriesMLst.addKeyListener(aSymKey);
	entriesMLst.addMouseListener(aSymMouse);
	excludeFilesBtn.addActionListener(lSymAction);
	excludeFilesBtn.addMouseListener(aSymMouse);
	javaBeanBtn.addActionListener(lSymAction);
	javaBeanBtn.addMouseListener(aSymMouse);
	jarNameFld.addActionListener(lSymAction);
	jarNameFld.addMouseListener(aSymMouse);
	jarNameBtn.addActionListener(lSymAction);
	jarNameBtn.addMouseListener(aSymMouse);
	nameFld.addActionListener(lSymAction);
	nameFld.addMouseListener(aSymMouse);
	okBtn.addActionListener(lSymAction);
	okBtn.addMouseListener(aSymMouse);
	removeDependencyBtn.addActionListener(lSymAction);
	removeDependencyBtn.addMouseListener(aSymMouse);
	mangeFilesBtn.addActionListener(lSymAction);
	mangeFilesBtn.addMouseListener(aSymMouse);
	javaBeanLbl.addMouseListener(aSymMouse);
	designTimeOnlyLbl.addMouseListener(aSymMouse);
	designTimeOnlyLbl.addKeyListener(aSymKey);
	javaBeanLbl.addKeyListener(aSymKey);
	addKeyListener(aSymKey);
	}

	
	/**
	 * Same layout as the no-argument constructor, with the title replaced afterwards.
	 */
	public Bundler(String sTitle) throws java.io.IOException
	{
	this();
	setTitle(sTitle);
	}
	
	
	/**
	 * Uses 60% of the screen width and 80% of its height, placed 20% from the left and 5% from the
	 * top, so it is centred horizontally; on 1024x768 that gives x 204, y 38, width 614 and height
	 * 614.
	 */
	private void centerWindow()
	{
	Dimension oSize = Toolkit.getDefaultToolkit().getScreenSize();
	setBounds((int)(oSize.width * .2), (int)(oSize.height * .05), (int)(oSize.width * .6),
	(int)(oSize.height * .8));
	}

	/**
	 * The size is read before super.addNotify creates the peer, because only then are the insets
	 * real. The window then grows by the insets and each direct child moves down and right by
	 * them; the flag stops a second addNotify from shifting them twice.
	 */
	public void addNotify()
	{
	Dimension size = getSize();
		
	java.awt.Component components[] = getComponents();
		
	// Record the size of the window prior to calling parents addNotify.
	super.addNotify();
	

	if (_fComponentsAdjusted)
	return;

	// Adjust components according to the insets
	setSize(getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height);
	for (int i = 0; i < components.length; i++)
	{
	Point p = components[i].getLocation();
	p.translate(getInsets().left, getInsets().top);
	components[i].setLocation(p);
	}
	_fComponentsAdjusted = true;
	}
    /**
     * True when every enumerated entry depends on searchEntry; an empty enumeration gives true.
     * Used to find the dependencies common to all selected entries.
     */
    private 	boolean allContainDependency(Enumeration entries, BundlerManifestEntry searchEntry)
    {
		BundlerManifestEntry entry;
		while (entries.hasMoreElements())
		{
		    entry = (BundlerManifestEntry)entries.nextElement();
		    if (!entry.containsDependsOn(searchEntry))
		    {
		    	return false;
		    }
		}
		return true;
    }


    /**
     * True when no enumerated entry depends on searchEntry, also true for an empty enumeration.
     * Together with allContainDependency it sorts candidates into all, none, or mixed.
     */
    private 	boolean allDoNotContainDependency(Enumeration entries, BundlerManifestEntry searchEntry)
    {
		BundlerManifestEntry entry;
		while (entries.hasMoreElements())
		{
		    entry = (BundlerManifestEntry)entries.nextElement();
		    if (entry.containsDependsOn(searchEntry))
		    {
		    	return false;
		    }
		}
		return true;
    }


    /**
     * Both vectors hold entry names, looked up in _entries. For each selected entry the excluded
     * names are removed first and the included names added after, so a name in both lists ends up
     * as a dependency. Markers in the entries list are refreshed at the end.
     */
    private 	void calculateDependencies(Vector included, Vector excluded)
    {
		Enumeration enm, enm1;
		BundlerManifestEntry e;

		for (enm = _selectedEntries.elements();enm.hasMoreElements();)
		{
		    e = (BundlerManifestEntry)enm.nextElement();
		    for (enm1 = excluded.elements(); enm1.hasMoreElements();)
		    {
				e.removeDependsOn((BundlerManifestEntry)_entries.get(enm1.nextElement()));
			}
			for (enm1 = included.elements(); enm1.hasMoreElements();)
			{
		    	e.addDependsOn((BundlerManifestEntry)_entries.get(enm1.nextElement()));
			}
		}
		checkDependsOnState();
    }

    /**
     * Returns whether the JAR dialog reports success. In interactive mode the field text is
     * validated first, and a rejected name is replaced by the fallback path, which is then taken
     * as _jarName without a second check. Any throwable is logged, shown in an error dialog and
     * followed by saveSerFile(false, false) and System.exit, so this method returns false only in
     * the no-exception path.
     */
    private 	boolean createJAR()
    {
    	try
    	{
		    if (!_automatic)
		    {
				if (!validateJARName(jarNameFld.getText(), true, true))
				{
				    jarNameFld.setText("c:\\unknown.jar");
				}
				_jarName = jarNameFld.getText();
	    	}
			// The dialog gets the included entries, the compressed checkbox state, the output
			// directory and the keep-files option; the main window is hidden while it runs.
			BundlerJARDialog dlg = new BundlerJARDialog(this, _automatic, _jarName, 1.0D, compressedBtn.getState(),
				_includedEntries,
				_outputDir,
				_options.getKeepFiles());
			dlg.setDebug(_debug);
			setVisible(false);
			dlg.setVisible(true);
			dlg.create();
			// When the build did not succeed in interactive mode, the window comes back so the
			// user can change the settings and press OK again.
			if (!dlg.isOk() && !_automatic)
		    {
				setVisible(true);
		    }
		    if (dlg.getException() != null)
		    {
		    	throw dlg.getException();
		    }
			return dlg.isOk();
    	}
    	catch(Throwable ex)
    	{
    		if (ex instanceof BundlerException)
    		{
    			BundlerException e = (BundlerException)ex;
    			debug("Exception of type", e.getExceptionClass());
    			debug("Exception info   ", e.getExceptionMessage1() + e.getExceptionMessage2());
    		}
    		debug(ex);
			new BundlerErrorDialog(this, ex).setVisible(true);
			saveSerFile(false, false);
			System.exit(0);
			return false;
    	}
    }


    /**
     * Lists only dependencies shared by every selected entry. For example, A depending on {X, Y}
     * and B on {Y} shows just Y. The list is cleared first, so an empty selection leaves it empty,
     * and the contains check keeps each entry once in the order first met.
     */
    private 	void displayDependencies()
    {
		dependenciesMLst.clear();
		if (_selectedEntries.size() == 0)
	    {
			return;
		}
		Hashtable dependencies = new Hashtable();
		Vector dependenciesToDisplay = new Vector();
		Enumeration enm, enm1;
		BundlerManifestEntry e;
		BundlerManifestEntry searchEntry;
		for (enm = _selectedEntries.elements(); enm.hasMoreElements();)
		{
		    e = (BundlerManifestEntry)enm.nextElement();
		    for (enm1 = e.getDependsOn().elements(); enm1.hasMoreElements();)
		    {
				searchEntry = (BundlerManifestEntry)enm1.nextElement();
				if (allContainDependency(_selectedEntries.elements(), searchEntry))
				{
				    if (!dependenciesToDisplay.contains(searchEntry))
				    {
						dependenciesToDisplay.addElement(searchEntry);
				    }
				}
		    }
		}
		BundlerManifestEntry[] displayDependencies = new BundlerManifestEntry[dependenciesToDisplay.size()];
		dependenciesToDisplay.copyInto(displayDependencies);
		dependenciesMLst.setListItems(displayDependencies);
    }

    /**
     * Copies the included entries into an array in hashtable enumeration order, which has no set
     * order, then selects the first row if there is one.
     */
    private 	void displayEntries()
    {
	
		BundlerManifestEntry[] entries = new BundlerManifestEntry[_includedEntries.size()];
		int i = 0;
		Enumeration enm;
		for (enm = _includedEntries.elements(); enm.hasMoreElements(); i++)
		{
		    entries[i] = (BundlerManifestEntry)enm.nextElement();
		}
		entriesMLst.setListItems(entries);
		if (entriesMLst.getNumberOfRows() > 0)
		{
		    entriesMLst.setSelectedRow(0);
		}
    }


    /**
     * Returns null when File.getCanonicalPath fails. parseArgs treats a null for a file argument
     * as a missing file; the path itself need not exist to resolve.
     */
    private static 	String getCanonicalPath(String path)
    {
		String canonicalPath;
		try
		{
		    canonicalPath = (new File(path)).getCanonicalPath();
		}
		catch (IOException ioexception)
		{
		    canonicalPath = null;
		}
		return canonicalPath;
    }


    private 	Options getOptions()
    {
		return _options;
    }

    /**
     * The order matters: args[0] must name the argument file, so at least one command-line
     * argument is required. parseArgs must run before calculateClasspathEntries, which reads
     * _classpath, and both must run before calculateEntries, which uses the file lists and
     * classpath entries.
     */
    private 	void init(String args[])
    {
		args = getArgsFromFile(args[0]);
		centerWindow();
		debugArgv(args);
		parseArgs(args);
		calculateClasspathEntries();
		calculateEntries();
    }


    /**
     * Each line of the file becomes one argument; blank lines are skipped. A read failure is wrapped
     * in a BundlerException.
     */
    private 	String[] getArgsFromFile(String filePath)
    {
		FileReader fileReader = null;
		BufferedReader reader = null;
		Vector argv = new Vector();
		try
		{
			fileReader = new FileReader(filePath);
			reader = new BufferedReader(fileReader);
			String line;
		    while ((line = reader.readLine()) != null)
		    {
				// Only the blank test trims; a kept line keeps its leading spaces, so a flag is
				// recognised only when it starts the line.
				if (line.trim().length() > 0)
				argv.addElement(line);
		    }
		}
		catch (IOException ex)
		{
		    throw new BundlerException("Internal error", ex);
		}
		finally
	    {
			if (fileReader != null)
		    {
				try
			    {
				    fileReader.close();
				}
				catch (IOException e)
			    {
				}
		    }
		    if (reader != null)
		    {
				try
			    {
				    reader.close();
				}
				catch (IOException e)
			    {
				}
		    }
		}
		String args[] = new String[argv.size()];
		argv.copyInto(args);
		return args;
    }

    /**
     * Sets the default JAR path to the output directory (or the canonical current directory) plus
     * project name and ".jar", then reads the ".bundler" file. Its order is: add-to-library
     * boolean, JAR name, compressed boolean, add directory. That order must match saveSerFile. A
     * read that fails midway keeps the values already applied and logs the error.
     */
    private 	void loadSerFile()
    {
		FileInputStream fStream = null;
		ObjectInputStream oStream = null;
		if (_projectName == null)
	    {
			_projectName = "unknown";
		}
		if (_outputDir != null)
	    {
			_jarName = _outputDir + File.separatorChar + _projectName + ".jar";
		}
		else
	    {
			_jarName = getCanonicalPath(".") + File.separatorChar + _projectName + ".jar";
		}
		try
	    {
			if (_outputDir != null)
		    {
				fStream = new FileInputStream(_outputDir + File.separatorChar + _projectName + ".bundler");
			}
			else
		    {
				fStream = new FileInputStream(getCanonicalPath(".") + File.separatorChar + _projectName + ".bundler");
			}
			oStream = new ObjectInputStream(fStream);
			addToLibraryBtn.setState(oStream.readBoolean());
			String oldJARName = (String)oStream.readObject();
			debug("saved jar name", oldJARName);
			// Called with both flags false, validateJARName rejects only a null or empty name, so
			// any saved non-empty name is used.
			if (validateJARName(oldJARName, false, false))
		    {
				_jarName = oldJARName;
			}
			
			compressedBtn.setState(oStream.readBoolean());
			_addDir = (String)oStream.readObject();
		}
		catch (FileNotFoundException ex)
	    {
			// A missing file is not an error: defaults stay, and main writes a fresh file because
			// of this flag.
			_createSerFile = true;
		}
		catch (IOException ex)
	    {
			debug(ex);
		}
		catch (ClassNotFoundException ex1)
	    {
			debug("error reading bundler ser file", "class not found");
		}
		try
	    {
			if (fStream != null)
		    {
				fStream.close();
		    }
	    }
	    catch (java.io.IOException _ex)
			{
			}
	    try
			{
		    if (oStream != null)
		    {
				oStream.close();
		    }
	    }
	    catch (java.io.IOException _ex)
			{
			}
			// Last guard so _jarName is never null or empty after loading; the fallback path is
			// used instead.
			if (!validateJARName(_jarName, false, false))
		    {
				_jarName = "C:\\unknown.jar";
			}
    }

    /**
     * Writes the same four values in the order loadSerFile reads them. When fJustScan is false,
     * loadSerFile runs first, so values found in the existing file replace this session's JAR
     * name, checkboxes and add directory before writing. The first boolean is true only after a
     * successful build: always true in automatic mode, else the add-to-library checkbox state.
     * Write errors are ignored.
     */
    private 	void saveSerFile(boolean fCreateJARSuccessful, boolean fJustScan)
    {
		FileOutputStream fStream = null;
		ObjectOutputStream oStream = null;
		if (!fJustScan)
	    {
			loadSerFile();
		}
		try
	    {
			if (_outputDir != null)
		    {
				fStream = new FileOutputStream(_outputDir + File.separatorChar + _projectName + ".bundler");
			}
			else
		    {
				fStream = new FileOutputStream(getCanonicalPath(".") + File.separatorChar + _projectName + ".bundler");
			}
			oStream = new ObjectOutputStream(fStream);
			if (fCreateJARSuccessful)
		    {
				if (_automatic)
			    {
					oStream.writeBoolean(true);
				}
				else
			    {
					oStream.writeBoolean(addToLibraryBtn.getState());
				}
			}
			else
		    {
				oStream.writeBoolean(false);
			}
			oStream.writeObject(_jarName);
			oStream.writeBoolean(compressedBtn.getState());
			oStream.writeObject(_addDir);
		}
		catch (java.io.IOException ioexception)
	    {
		}
		try
	    {
			if (fStream != null)
		    {
				fStream.close();
		    }
	    }
	    catch (java.io.IOException _ex)
			{
			}
	    try
			{
		    if (oStream != null)
		    {
				oStream.close();
		    }
	    }
	    catch (java.io.IOException _ex)
			{
			}
    }


    /**
     * The dialog computes the entries from the source and resource files, classpath, output
     * directory and classpath entries. _includedEntries is a shallow clone: it holds the same
     * entry objects in a separate table, so excluding an entry later leaves it in _entries. On
     * success the JAR and list controls are enabled; on any failure the error is shown, the
     * ".bundler" file is saved and the program exits.
     */
    private 	void calculateEntries()
    {
		try{
			BundlerCalculateEntriesDialog dlg = new BundlerCalculateEntriesDialog(this, _javaFiles, _resourceFiles,
				_classpath,
				_outputDir,
				_classpathEntries,
				_options.getKeepFiles());
			dlg.setDebug(_debug);

			dlg.setVisible(true);
			dlg.calculate();
			if (dlg.getException() != null)
			{
				throw dlg.getException();
			}
			_entries = dlg.getEntries();
			_includedEntries = (Hashtable)_entries.clone();
			debugDependencies();
			jarNameLbl.setEnabled(true);
			jarNameFld.setEnabled(true);
			jarNameBtn.setEnabled(true);
			compressedBtn.setEnabled(true);
			entriesMLst.setEnabled(true);
			addFileBtn.setEnabled(true);
			mangeFilesBtn.setEnabled(true);
			okBtn.setEnabled(true);
			cancelBtn.setEnabled(true);
			infoFld.setEnabled(true);
		}
		catch (Throwable ex)
		{
			if (ex instanceof BundlerException)
			{
				BundlerException e = (BundlerException)ex;
				debug("Exception of type", e.getExceptionClass());
				debug("Exception info   ", e.getExceptionMessage1() + e.getExceptionMessage2());
			}
			debug(ex);
			new BundlerErrorDialog(this, ex).setVisible(true);
			saveSerFile(false, false);
			System.exit(0);
		}
	}


    /**
     * Moves entries by name from src to dst. Names missing from src are skipped, and when dst
     * already holds the name, the entry already in dst is kept while the name still leaves src.
     */
    void moveHashtableEntries(Hashtable src, Hashtable dst, Enumeration entries)
    {
		Object key;
		BundlerManifestEntry entry;
		while (entries.hasMoreElements())
	    {
			entry = (BundlerManifestEntry)entries.nextElement();
			key = entry.getName();
			if (src.containsKey(key))
		    {
				src.remove(key);
				if (!dst.containsKey(key))
			    {
					dst.put(key, entry);
				}
			}
		}
	
    }


    /**
     * Flags are matched on a lower-cased copy, so "-D" works like "-d", but values are cut from
     * the original text after the two flag characters. The checks run in order, so any argument
     * starting with "-a" only switches on automatic mode. Every other argument is a file path.
     */
    private 	void parseArgs(String argv[])
    {
		final String OUTPUT_DIR_FLAG = "-d";
		final String CLASSPATH_FLAG = "-x";
		final String PROJECT_NAME_FLAG = "-p";
		final String AUTOMATIC_JAR = "-a";
		// Each vector is sized to the argument count, the most files there can be.
		_javaFiles = new Vector(argv.length);
		_resourceFiles = new Vector(argv.length);
		_classpath = System.getProperty("java.class.path");
		for (int argi = 0; argi < argv.length; argi++)
	    {
			String arg = argv[argi].toLowerCase();
			if (arg.startsWith(OUTPUT_DIR_FLAG))
		    {
				_outputDir = getCanonicalPath(argv[argi].substring(2, argv[argi].length()));
			}
			else if (arg.startsWith(CLASSPATH_FLAG))
		    {
				// For example "-xC:\lib\" gives "C:\lib": one trailing backslash is removed before
				// the classpath is split.
				_classpath = argv[argi].substring(2, argv[argi].length());
				if (_classpath.endsWith("\\"))
			    {
					debug("classpath has trailing \\", _classpath);
					_classpath = _classpath.substring(0, _classpath.length() - 1);
					debug("classpath has no trailing \\", _classpath);
				}
			}
			else if (arg.startsWith(PROJECT_NAME_FLAG))
		    {
				// Only the bare project name is kept. For example, "-pC:\Proj\Demo.vep" is made
				// canonical and lower-cased, then cut after the last separator and before ".vep"
				// (if it has one), giving "demo".
				_projectName = getCanonicalPath(argv[argi].substring(2, argv[argi].length()));
				if (_projectName != null)
			    {
					_projectName = _projectName.substring(_projectName.lastIndexOf(File.separatorChar) + 1, _projectName
						.length()).toLowerCase();
					if (_projectName.lastIndexOf(".vep") != -1)
						_projectName = _projectName.substring(0, _projectName.lastIndexOf(".vep"));
				}
			}
			else if (arg.startsWith(AUTOMATIC_JAR))
		    {
				_automatic = true;
			}
			else
		    {
				// Only a path that cannot be resolved is rejected here; whether the file exists is
				// not checked at this point.
				String canonical = getCanonicalPath(argv[argi]);
				if (canonical == null)
			    {
					throw new RuntimeException((new StringBuffer("Unable to find file ")).append(argv[argi]).toString());
				}
				if (canonical.toLowerCase().endsWith(".java"))
			    {
					_javaFiles.addElement(canonical);
				}
				else
			    {
					_resourceFiles.addElement(canonical);
				}
			}
		}
	
    }


    /**
     * Rows are removed from the highest index down so each removal leaves the indices still to be
     * removed unchanged; for selected rows {1, 3}, row 3 goes first, then row 1. An empty
     * selection does nothing.
     */
    static void removeSelectedRows(MultiList src)
    {
		int rows[] = src.getSelectedRows();
		if (rows.length == 0)
	    {
			return;
		}
		if (rows.length == src.getNumberOfRows())
	    {
			src.clear();
		}
		for (int i = rows.length - 1; i >= 0; i--)
	    {
			src.removeRow(rows[i]);
		}
	
    }

    /**
     * Offers every included entry as a candidate. Entries that all selected entries depend on
     * start as included and those none depend on start as excluded; mixed ones go to neither list.
     * On OK the dialog's name lists are applied to every selected entry and the common
     * dependencies are redisplayed.
     */
    private 	void addDependencyBtnAction(java.awt.event.ActionEvent event)
    {
		Hashtable included = new Hashtable();
		Hashtable excluded = new Hashtable();

		Enumeration enm = _includedEntries.elements();
		while (enm.hasMoreElements())
	    {
			BundlerManifestEntry entry = (BundlerManifestEntry)enm.nextElement();
			if (allContainDependency(_selectedEntries.elements(), entry))
		    {
				included.put(entry.getName(), entry);
			}
			else if (allDoNotContainDependency(_selectedEntries.elements(), entry))
		    {
				excluded.put(entry.getName(), entry);
			}
		}
		BundlerManageDependenciesDialog dlg = new BundlerManageDependenciesDialog(this, "Manage Dependencies");
		dlg.calculateLists(included, excluded);
		dlg.setVisible(true);
		if (dlg.isOk())
	    {
			calculateDependencies(dlg.getIncluded(), dlg.getExcluded());
			displayDependencies();
		}
    }

    void addDependencyBtnMouseEntered(MouseEvent event)
    {
		infoFld.setText("Add dependencies to selected JAR Entries");
    }

    void addDependencyBtnMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }

    /**
     * The dialog opens in the last used directory; that directory is remembered only when the user
     * picks a file. The chosen path goes through addEntry, which ignores a name already known.
     */
    private 	void addFileBtnAction(ActionEvent event)
    {
		FileDialog fileDlg = new FileDialog(this, "Select File", FileDialog.LOAD);
		if (_addDir != null)
		{
			fileDlg.setDirectory(_addDir);
		}
		fileDlg.setFile("*.au;*.class;*.gif;*.htm;*.html;*.jpg;*.jpeg;*.properties;*.java");
		fileDlg.setVisible(true);
		if (fileDlg.getFile() != null && fileDlg.getDirectory() != null)
		{
			_addDir = fileDlg.getDirectory();
			addEntry((new StringBuffer(fileDlg.getDirectory())).append(fileDlg.getFile()).toString());
		}	
    }


    void addFileBtnMouseEntered(MouseEvent event)
    {
		infoFld.setText("Add a new entry to the JAR");
    }

    void addFileBtnMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }


    /**
     * Closing the window counts as cancelling: no JAR is built, and the ".bundler" file is
     * rewritten before exit with the add-to-library flag false.
     */
    private 	void bundlerWindowClosing(java.awt.event.WindowEvent event)
    {
		setVisible(false);
		dispose();
		saveSerFile(false, false);
		System.exit(0);
	
	
    }

    /**
     * Same path as closing the window: saveSerFile(false, false) reloads the stored values, writes
     * them back with add-to-library false, then the program exits.
     */
    private 	void cancelBtnAction(java.awt.event.ActionEvent event)
    {
		setVisible(false);
		dispose();
		saveSerFile(false, false);
		System.exit(0);
	
    }
    void cancelBtnMouseEntered(MouseEvent event)
    {
		infoFld.setText((new StringBuffer("Exit Without creating ")).append(_jarName).toString());
    }

    void cancelBtnMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }

    /**
     * Nothing to do on a change; createJAR and saveSerFile read the checkbox state directly when
     * needed.
     */
    void compressedBtnItemStateChanged(ItemEvent event)
    {
	
    }

    void compressedBtnMouseEntered(MouseEvent event)
    {
		if (compressedBtn.getState())
		{
		    infoFld.setText("Compress the JAR File");
		}
		else
		{
		    infoFld.setText("Do not compress the JAR File");
		}
    }

    void compressedBtnMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }

    private 	void dependenciesMLstActionPerformed(java.awt.event.ActionEvent event)
    {
	
    }

    /**
     * Names come from column 5 of the dependency list and are looked up in _entries. The Delete
     * button is enabled only while at least one dependency is selected. The final call also
     * refreshes the depends-on markers.
     */
    private 	void dependenciesMLstItemStateChanged(java.awt.event.ItemEvent event)
    {
		int rows[] = dependenciesMLst.getSelectedRows();
		_selectedDependencies.removeAllElements();
		String name;
		for (int i = rows.length - 1; i >= 0; i--)
	    {
			int row = rows[i];
			name = dependenciesMLst.getCellText(row,5);
			_selectedDependencies.addElement(_entries.get(name));
		}
		if (_selectedDependencies.size() > 0)
		{
		    removeDependencyBtn.setEnabled(true);
		}
		else
		{
		    removeDependencyBtn.setEnabled(false);
		}
		checkForExcludesWithDependsOn();
    }


    /**
     * Only the key character tested below removes the selected dependencies, as the Delete button
     * does. The selected rows are read before removal so the row above the first removed one can
     * be selected: removing rows {2, 3} selects row 1, and removing row 0 selects row 0. Markers
     * are refreshed after any key.
     */
    void dependenciesMLstKeyReleased(java.awt.event.KeyEvent event)
    {
		Enumeration enm, enm1;
		char keyChar = event.getKeyChar();
		BundlerManifestEntry entry, dependsOnEntry;
		if (keyChar == '\177')
	    {
			int[] rows = dependenciesMLst.getSelectedRows();
			for (enm = _selectedDependencies.elements(); enm.hasMoreElements();)
		    {
				dependsOnEntry = (BundlerManifestEntry)enm.nextElement();
				for (enm1 = _selectedEntries.elements(); enm1.hasMoreElements();)
			    {
					entry = (BundlerManifestEntry)enm1.nextElement();
					entry.removeDependsOn(dependsOnEntry);
				}
			}
			_selectedDependencies.removeAllElements();
			removeSelectedRows(dependenciesMLst);
			if (dependenciesMLst.getListItems().length == 0)
		    {
				removeDependencyBtn.setEnabled(false);
			}
			if (dependenciesMLst.getNumberOfRows() > 0 && rows.length > 0)
		    {
				int row = rows[0] - 1;
				dependenciesMLst.setSelectedRow(row < 0 ? 0 : row);
			}
		}
		checkDependsOnState();
    }

    void dependenciesMLstMouseEntered(MouseEvent event)
    {
		infoFld.setText("Common dependencies for selected JAR Entries");
    }

    void dependenciesMLstMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }

    private 	void designTimeOnlyBtnActionPerformed(java.awt.event.ActionEvent event)
    {
		setMLstDesignTimeState();
    }


    void designTimeOnlyBtnMouseEntered(MouseEvent event)
    {
		infoFld.setText("Change Design-Time-Only Manifest entry for selected JAR Entries");
    }

    void designTimeOnlyBtnMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }

    private 	void entriesMLstActionPerformed(java.awt.event.ActionEvent event)
    {
	
    }

    /**
     * Rebuilds _selectedEntries by looking up each selected row's column-5 name in
     * _includedEntries; entry ends as the last one looked up, which is the single entry when one
     * row is selected. The Delete dependency button is turned off because the dependency list is
     * rebuilt and its selection is gone. Dependencies are displayed before the checkbox states are
     * computed; both read _selectedEntries.
     */
    private 	void entriesMLstItemStateChanged(java.awt.event.ItemEvent event)
    {
		removeDependencyBtn.setEnabled(false);
		BundlerManifestEntry entry = null;
		int rows[] = entriesMLst.getSelectedRows();
		String name;
		_selectedEntries.removeAllElements();
		for (int i = 0; i < rows.length; i++)
	    {
			int row = rows[i];
			name = entriesMLst.getCellText(row,5);
			entry = (BundlerManifestEntry)_includedEntries.get(name);
			_selectedEntries.addElement(entry);
		}
		displayDependencies();
		calculateJavaBeanAndDesignTimeState(entry, rows);
		if (rows.length == 0)
	    {
			excludeFilesBtn.setEnabled(false);
			nameFld.setText("");
			nameFld.setEnabled(false);
			nameLbl.setEnabled(false);
			javaBeanBtn.setEnabled(false);
			javaBeanLbl.setEnabled(false);
			designTimeOnlyBtn.setEnabled(false);
			designTimeOnlyLbl.setEnabled(false);
			dependenciesMLst.setEnabled(false);
			addDependencyBtn.setEnabled(false);
		}
		else if (rows.length == 1)
	    {
			excludeFilesBtn.setEnabled(true);
			nameFld.setText(entry.getFullName());
			if (!entry.isInArchive())
		    {
				nameFld.setEnabled(true);
				nameLbl.setEnabled(true);
			}
			else
		    {
				nameFld.setEnabled(false);
				nameLbl.setEnabled(false);
			}
			javaBeanBtn.setEnabled(true);
			javaBeanLbl.setEnabled(true);
			designTimeOnlyBtn.setEnabled(true);
			designTimeOnlyLbl.setEnabled(true);
			dependenciesMLst.setEnabled(true);
			addDependencyBtn.setEnabled(true);
		}
		else if (rows.length > 1)
	    {
			excludeFilesBtn.setEnabled(true);
			nameFld.setText("");
			nameFld.setEnabled(false);
			nameLbl.setEnabled(false);
			javaBeanBtn.setEnabled(true);
			javaBeanLbl.setEnabled(true);
			designTimeOnlyBtn.setEnabled(true);
			designTimeOnlyLbl.setEnabled(true);
			// With several entries selected, the dependency list is usable only when they share at
			// least one dependency.
			dependenciesMLst.setEnabled(dependenciesMLst.getNumberOfRows() > 0);
			addDependencyBtn.setEnabled(true);
		}
    }


    /**
     * The Delete key excludes the selected entries, as the Exclude button does, but then selects
     * the row above the first removed one: removing rows {4, 5} selects row 3.
     */
    void entriesMLstKeyReleased(java.awt.event.KeyEvent event)
    {
		if (event.getKeyCode() == KeyEvent.VK_DELETE)
	    {
			int rows[] = entriesMLst.getSelectedRows();
			moveHashtableEntries(_includedEntries, _excludedEntries, _selectedEntries.elements());
			_selectedEntries.removeAllElements();
			removeSelectedRows(entriesMLst);
			excludeFilesBtn.setEnabled(false);
			if (entriesMLst.getNumberOfRows() > 0 && rows.length > 0)
		    {
				int row = rows[0] - 1;
				entriesMLst.setSelectedRow(row < 0 ? 0 : row);
			}
			checkForExcludesWithDependsOn();
		}
    }

    void entriesMLstMouseEntered(MouseEvent event)
    {
		infoFld.setText("Entries in the JAR");
    }

    void entriesMLstMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }

    void excludeArchivesBtnMouseEntered(MouseEvent event)
    {
		infoFld.setText("Exclude entries that come from selected archives from the JAR");
    }

    void excludeArchivesBtnMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }


    /**
     * Moves the selected entries to the excluded table, removes their rows and selects a row near
     * the removed block. The last call cuts every dependency link to excluded entries and
     * refreshes the markers.
     */
    private 	void excludeFilesBtnAction(ActionEvent event)
    {
		int rows[] = entriesMLst.getSelectedRows();
		moveHashtableEntries(_includedEntries, _excludedEntries, _selectedEntries.elements());
		_selectedEntries.removeAllElements();
		removeSelectedRows(entriesMLst);
		if (entriesMLst.getNumberOfRows() > 0 && rows.length > 0)
	    {
			// The row that followed the removed block is the one selected, or the last row when
			// the block ended the list.
			int row = rows[0];
			// For example, with 10 rows and rows {3, 4} removed, 8 rows remain and row 3 is
			// selected; with rows {8, 9} removed, row 8 is out of range, so row 7 is selected.
			entriesMLst.setSelectedRow(row < entriesMLst.getNumberOfRows() ? row : entriesMLst.getNumberOfRows() - 1);
		}
		checkForExcludesWithDependsOn();
    }

    private 	void excludeFilesBtnMouseEntered(MouseEvent event)
    {
		infoFld.setText("Exclude selected entries from the JAR");
    }

    private 	void excludeFilesBtnMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }
    void excludePackageBtnMouseEntered(MouseEvent event)
    {
		infoFld.setText("Exclude entries that belong to selected packages from the JAR");
    }

    void excludePackageBtnMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }

    private 	void javaBeanBtnActionPerformed(java.awt.event.ActionEvent event)
    {
		setMLstJavaBeanState();
    }

    void javaBeanBtnMouseEntered(MouseEvent event)
    {
		infoFld.setText("Change Java-Bean Manifest entry for selected JAR Entries");
    }

    void javaBeanBtnMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }
    void jarNameFldMouseEntered(MouseEvent event)
    {
		infoFld.setText("Change the name of the JAR");
    }

    void jarNameFldMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }

    /**
     * Uses a load-style file dialog only to pick a path. validateJARName appends ".jar" if needed,
     * may offer to create a missing directory, and already writes the result into the field; when
     * the user declines, the field keeps its old text.
     */
    void jarNameBtnActionPerformed(java.awt.event.ActionEvent event)
    {
		FileDialog jarNameDlg = new FileDialog(this, "Select JAR File", FileDialog.LOAD);
		jarNameDlg.setFile("*.jar");
		jarNameDlg.setVisible(true);
		if (jarNameDlg.getDirectory() != null && jarNameDlg.getFile() != null)
	    {
			String withDir = (new StringBuffer(jarNameDlg.getDirectory())).append(jarNameDlg.getFile()).toString();
			if (validateJARName(withDir, true, true))
		    {
				jarNameFld.setText(_jarName);
			}
		}
    }


    /**
     * Enter in the JAR field validates the typed name and may ask to create its directory; a
     * rejected name is replaced by the fallback path.
     */
    void jarNameFldEnterHit(java.awt.event.ActionEvent event)
    {
		if (!validateJARName(jarNameFld.getText(), true, true))
		{
		    _jarName = "C:\\unknown.jar";
		    jarNameFld.setText(_jarName);
		}
    }

    void jarNameBtnMouseEntered(MouseEvent event)
    {
		infoFld.setText("Select a JAR file name");
    }

    void jarNameBtnMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }

    /**
     * For each archive path in lst, the path is marked in inList, dropped from exList, and every
     * archive-based entry in src with that location moves to dst under its name.
     */
    private  	void moveArchiveFileEntries(Enumeration lst, Hashtable inList, Hashtable exList, Hashtable src, Hashtable dst)
    {
		String nextAdd, key;
		Enumeration enm1;
		BundlerManifestEntry entry;
		while (lst.hasMoreElements())
	    {
			nextAdd = (String)lst.nextElement();
			inList.put(nextAdd, nextAdd);
			exList.remove(nextAdd);
			enm1 = src.elements();
			while (enm1.hasMoreElements())
		    {
				entry = (BundlerManifestEntry)enm1.nextElement();
				if (entry.isInArchive() && entry.getLocation().equals(nextAdd))
			    {
					key = entry.getName();
					dst.put(key, src.remove(key));
				}
			}
		}
	
    }


    /**
     * Works like moveArchiveFileEntries, but matches entries by package name rather than archive
     * location, whether or not they come from an archive.
     */
    private 	void movePackageEntries(Enumeration lst, Hashtable inList, Hashtable exList, Hashtable src, Hashtable dst)
    {
		String nextAdd, key;
		Enumeration enm1;
		BundlerManifestEntry entry;
		while (lst.hasMoreElements())
	    {
			nextAdd = (String)lst.nextElement();
			inList.put(nextAdd, nextAdd);
			exList.remove(nextAdd);
			enm1 = src.elements();
			while (enm1.hasMoreElements())
		    {
				entry = (BundlerManifestEntry)enm1.nextElement();
				if (entry.getPackage().equals(nextAdd))
			    {
					key = entry.getName();
					dst.put(key, src.remove(key));
				}
			}
		}
	
    }


    /**
     * Renames only with exactly one selected entry, and only when the typed text is not already a
     * key in the included table. The entry is removed under its old name from both tables and put
     * back under the name setFullName gives it, so the key comes from the entry rather than from
     * the typed text. The selected row's name, package and entry-name columns are then updated.
     */
    private 	void nameFldEnterHit(java.awt.event.ActionEvent event)
    {
		if (_selectedEntries.size() != 1)
	    {
			return;
		}
		String newName = nameFld.getText();
		if (!_includedEntries.containsKey(newName))
	    {
			String oldName = ((BundlerManifestEntry)_selectedEntries.elementAt(0)).getName();
			BundlerManifestEntry e = (BundlerManifestEntry)_includedEntries.get(oldName);
			_entries.remove(oldName);
			_includedEntries.remove(oldName);
			e.setFullName(newName);
			_entries.put(e.getName(), e);
			_includedEntries.put(e.getName(), e);
			int row = entriesMLst.getSelectedRow();
			entriesMLst.changeListItemsName(e.getDisplayName(), row);
			entriesMLst.changeListItemsPackage(e.getPackage(), row);
			entriesMLst.changeListItemsEntryName(e.getName(), row);
		}
	
    }

    void nameFldMouseEntered(MouseEvent event)
    {
		infoFld.setText("Change the JAR entry Manifest name");
    }

    void nameFldMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }

    /**
     * On success the file is saved with fJustScan true, so the current JAR name and checkbox
     * states are kept rather than reloaded. On failure createJAR has already either shown the
     * window again or exited.
     */
    private 	void okBtnAction(java.awt.event.ActionEvent event)
    {
		if (createJAR())
	    {
			setVisible(false);
			dispose();
			saveSerFile(true, true);
			System.exit(0);
		}
	
	
    }

    void okBtnMouseEntered(MouseEvent event)
    {
		infoFld.setText((new StringBuffer("Create ")).append(_jarName).toString());
    }

    void okBtnMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }

    /**
     * Removes every selected dependency from every selected entry and deletes those rows. The
     * button is disabled once the list is empty. The last call also refreshes the depends-on
     * markers.
     */
    private 	void removeDependencyBtnAction(ActionEvent event)
    {
		Enumeration enm, enm1;
		BundlerManifestEntry entry, dependsOnEntry;
		for (enm = _selectedDependencies.elements(); enm.hasMoreElements();)
	    {
			dependsOnEntry = (BundlerManifestEntry)enm.nextElement();
			for (enm1 = _selectedEntries.elements(); enm1.hasMoreElements();)
		    {
				entry = (BundlerManifestEntry)enm1.nextElement();
				entry.removeDependsOn(dependsOnEntry);
			}
		}
		_selectedDependencies.removeAllElements();
		removeSelectedRows(dependenciesMLst);
		if (dependenciesMLst.getListItems().length == 0)
	    {
			removeDependencyBtn.setEnabled(false);
		}
		checkForExcludesWithDependsOn();
    }

    void removeDependencyBtnMouseEntered(MouseEvent event)
    {
		infoFld.setText("Remove selected dependencies from selected JAR Entries");
    }

    void removeDependencyBtnMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }

    /**
     * Adds each project source file as an entry; addEntry skips files whose entry name is already
     * known.
     */
    private 	void includeJavaFilesBtnActionPerformed(java.awt.event.ActionEvent event)
    {
		int size = _javaFiles.size();
		for (int i = 0; i < size; i++)
	    {
			addEntry((String)_javaFiles.elementAt(i));
		}
	
    }
    void includeJavaFilesBtnMouseEntered(MouseEvent event)
    {
		infoFld.setText("Include the Java source files for the project");
    }

    void includeJavaFilesBtnMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }

    /**
     * The dialog edits both tables; on OK they are replaced wholesale, the list is rebuilt, and
     * links to newly excluded entries are cut.
     */
    private 	void manageFilesBtnAction(ActionEvent event)
    {
		BundlerManageDialog dlg = new BundlerManageDialog(this, _includedEntries, _excludedEntries);
		dlg.setVisible(true);
		if (dlg.isOk())
	    {
			_includedEntries = dlg.getIncluded();
			_excludedEntries = dlg.getExcluded();
			displayEntries();
			checkForExcludesWithDependsOn();
		}
	
    }

    void manageFilesBtnMouseEntered(MouseEvent event)
    {
		infoFld.setText("Manage entries that have been excluded from the JAR");
    }

    void manageFilesBtnMouseExited(MouseEvent event)
    {
		infoFld.setText("");
    }
    /**
     * Does nothing while debugging is off; when on, a null argument makes it open its own writer
     * on the configured log path.
     */
    private 	void setDebug(BundlerDebug debug)
    throws IOException
    {
		if (_options.isDebuggingOn() == false)
	    {
			return;
		}
		if (debug != null)
	    {
			_debug = debug;
		}
		else
	    {
			_debug = new BundlerDebug(new FileWriter(_options.getDebugLog()));
		}
	
	
    }

    /**
     * Logging is skipped silently when debugging is off or no logger is set, so callers may log at
     * any time.
     */
    private 	void debug(String action, String desc)
    {
		if (_options.isDebuggingOn() == false || _debug == null)
	    {
	    	return;
	    }
	    else
	    {
	    	safeDebug(action, desc);
	    }
	
	
    }

    private 	void debug(Throwable t)
    {
		if (_options.isDebuggingOn() == false || _debug == null)
	    {
	    	return;
	    }
	    else
	    {
			_debug.write("Exception", t);
	    }
	
	
    }

    /**
     * Writes without checking _debug; each caller here checks debugging and a non-null logger
     * first.
     */
    private 	void safeDebug(String action, String desc)
    {
		_debug.write("Packager", action, desc);
	
	
    }

    /**
     * Logs each argument under a label like "argv[0]" so the parsed argument file can be checked
     * line by line.
     */
    private 	void debugArgv(String argv[])
    {
		if (_options.isDebuggingOn() == false || _debug == null)
	    {
	    	return;
	    }
	    else
	    {
			for (int i = 0; i < argv.length; i++)
			{
				safeDebug(new StringBuffer("argv[").append(i).append("]").toString(), argv[i]);
			}
	    }	
    }

	/**
	 * Logs the name and location of every known entry, once, after entries are computed.
	 */
	protected 	void debugDependencies()
	{
		if (_options.isDebuggingOn() == false || _debug == null)
	    {
	    	return;
	    }
	    else
	    {
			BundlerManifestEntry entry;
	
			for (Enumeration e = _entries.elements(); e.hasMoreElements();)
			{
				entry = (BundlerManifestEntry)e.nextElement();
				safeDebug("ManifestEntry", (new StringBuffer("( ")).append(entry.getName()).append(" ").append(entry.getLocation()).append(" )").toString());
	    	}
    	}
    }	


	/**
	 * The order is: build the frame (which loads the options), open the debug log, parse arguments
	 * and compute entries, then load the ".bundler" file, which needs the project name and output
	 * directory. Interactive mode shows the window, writes a ".bundler" file on first run and
	 * lists the entries. Automatic mode builds the JAR, saves whether it succeeded and exits. Any
	 * failure is logged, shown, saved as unsuccessful, and ends the program.
	 */
	public 	static void main(String argv[])
	{
		BundlerDebug debug = null;
		Options options = null;
		Bundler main_instance;
		main_instance = new Bundler();
		try
		{
			options = main_instance.getOptions();
			if (options.isDebuggingOn())
			{
				debug = new BundlerDebug(new FileWriter(options.getDebugLog()));
				main_instance.setDebug(debug);
			}
			main_instance.init(argv);
			main_instance.loadSerFile();
			if (!main_instance.isAutomatic())
			{
				main_instance.setVisible(true);
				main_instance.jarNameFld.setText(main_instance._jarName);
				if (main_instance._createSerFile)
				{
					// Written without reloading, so a first run leaves a ".bundler" file holding
					// the defaults even if the user later closes the window.
					main_instance.saveSerFile(false, true);
				}
				main_instance.displayEntries();
			}
			else
			{
				main_instance.jarNameFld.setText(main_instance._jarName);
				// The build result decides the stored add-to-library flag, which is true in
				// automatic mode only after success.
				main_instance.saveSerFile(main_instance.createJAR(), true);
				System.exit(0);
			}
		}
		catch(Throwable ex)
		{
			if (options != null)
			{
				if (options.isDebuggingOn() && debug != null)
				{
					if (ex instanceof BundlerException)
					{
						BundlerException e = (BundlerException)ex;
						debug.write("Bundler", "Exception of type", e.getExceptionClass());
						debug.write("Bundler", "Exception info   ", e.getExceptionMessage1() + e.getExceptionMessage2());
					}
					debug.write("Bundler", ex);
				}
			}
			new BundlerErrorDialog(new Frame(), ex).setVisible(true);
			main_instance.saveSerFile(false, false);
			System.exit(0);
		}
		return;
    }

    private 	void calculateClasspathEntries()
    {
		// Keys and values are canonical, lower-cased paths, so the same directory written two ways
		// is stored once. Entries that cannot be resolved or do not exist on disk are dropped
		// (checked before lower-casing, as the file system may tell case apart).
		StringTokenizer tokens = new StringTokenizer(_classpath, File.pathSeparator);
		String cpPath;
		Enumeration enm;
		String cpEntry;
		while (tokens.hasMoreElements())
	    {
			cpPath = tokens.nextToken();
			if (cpPath != null)
		    {
				cpPath = getCanonicalPath(cpPath);
				if (cpPath != null && (new File(cpPath)).exists())
			    {
					cpPath = cpPath.toLowerCase();
					if (!_classpathEntries.containsKey(cpPath))
				    {
				    	_classpathEntries.put(cpPath, cpPath);
				    }
				}
			}
		}
		// Drop the project directory itself from the classpath entries
		String projectDir = (new File(".")).getAbsolutePath();
		// getAbsolutePath of "." ends in a separator and a dot, so two characters are cut; for
		// example "C:\Proj\." becomes "c:\proj", matching the lower-cased form of the stored keys.
		projectDir = projectDir.substring(0, projectDir.length() - 2).toLowerCase();
		String projectDirLower = projectDir.toLowerCase();
		for (enm = _classpathEntries.elements(); enm.hasMoreElements();)
	    {
			if (!projectDirLower.equals(((String)enm.nextElement()).toLowerCase()))
			continue;
		    _classpathEntries.remove(projectDir);
		}
	
		// Logs every remaining classpath entry; the loop body sits in the update clause.
		for (enm = _classpathEntries.elements(); enm.hasMoreElements(); debug("classpath entry", (String)enm.nextElement()));
	
    }

    /**
     * The entry name comes from BundlerManifestEntry using the classpath entries, while the
     * location is the file's directory, the text before the last separator. For example
     * "C:\src\a\B.class" gets location "C:\src\a". A file whose entry name is already known is
     * ignored; a new one is added to the list, to _entries and to _includedEntries.
     */
    private 	void addEntry(String fileName)
    {
		String entryName = BundlerManifestEntry.convertFileNameToEntryName(fileName, _classpathEntries);
		int index = fileName.lastIndexOf(File.separatorChar);
		if (index != -1)
	    {
			fileName = fileName.substring(0, index);
		}
		BundlerManifestEntry entry = new BundlerManifestEntry(entryName, fileName);
		if (!_entries.containsKey(entry.getName()))
	    {
			debug("Adding file", fileName);
			debug("As entry", (new StringBuffer(entry.getName())).append(", ").append(entry.getLocation()).toString());
			entriesMLst.addListItem(entry);
			_entries.put(entry.getName(), entry);
			_includedEntries.put(entry.getName(), entry);
		}
	
    }

    /**
     * Returns false for a null or empty name. Otherwise ".jar" is appended unless the name already
     * ends with it in any case. An existing file gives its canonical path, or its absolute path if
     * that fails. A missing file gives the name as passed when fCheckName is false; when it is
     * true, the absolute path is used and the directory must exist or be created after
     * confirmation. On success _jarName is set, and also the field when fSetName is true.
     */
    private 	boolean validateJARName(String fileName, boolean fCheckName, boolean fSetName)
    {
		if (fileName == null)
	    {
			return false;
		}
		if (fileName.equals(""))
	    {
			return false;
		}
		if (!fileName.toLowerCase().endsWith(".jar"))
	    {
			fileName = (new StringBuffer(fileName)).append(".jar").toString();
		}
		File testFile = new File(fileName);
		String canonicalName;
		if (testFile.exists())
	    {
			try
		    {
				canonicalName = testFile.getCanonicalPath();
			}
			catch (IOException ex)
		    {
				canonicalName = testFile.getAbsolutePath();
			}
		}
		else if (fCheckName)
	    {
			// For example "out\app" typed with current directory "C:\w" becomes
			// "C:\w\out\app.jar", and "C:\w\out" is offered for creation if missing.
			canonicalName = testFile.getAbsolutePath();
			if (!createJARFileName(canonicalName))
		    {
				return false;
			}
		}
		else
	    {
			canonicalName = fileName;
		}
		_jarName = canonicalName;
		if (fSetName)
	    {
			jarNameFld.setText(_jarName);
		}
		return true;
    }

    /**
     * Returns false for a name with no separator and when the user declines to create the missing
     * directory; otherwise the directories are created with mkdirs and true is returned.
     */
    private 	boolean createJARFileName(String fileName)
    {
		int index = fileName.lastIndexOf(File.separatorChar);
		if (index == -1)
	    {
			return false;
		}
		File dir = new File(fileName.substring(0, index));
		if (!dir.exists())
	    {
			BundlerConfirmDialog confirm = new BundlerConfirmDialog(this, "Create Directory?", (new StringBuffer(dir.getName())).append(" does not exist").toString(), "Create it?");
			confirm.setVisible(true);
			if (!confirm.isOk())
		    {
				return false;
			}
			else
		    {
				dir.mkdirs();
			}
		}
		return true;
    }

    /**
     * For each excluded entry, every link to an entry that depends on it is removed on both sides,
     * so no entry keeps a dependency on something left out of the JAR. The depends-on markers are
     * refreshed afterwards.
     */
    private 	void checkForExcludesWithDependsOn()
    {
		Enumeration enm;
		Enumeration dependents;
		BundlerManifestEntry entry, tempEntry;
		Hashtable dependentsList;
		for (enm = _excludedEntries.elements(); enm.hasMoreElements();)
	    {
			entry = (BundlerManifestEntry)enm.nextElement();
			dependentsList = entry.getDependents();
			if (dependentsList.size() > 0)
		    {
				for (dependents = dependentsList.elements(); dependents.hasMoreElements();)
			    {
					tempEntry = (BundlerManifestEntry)dependents.nextElement();
					tempEntry.removeDependsOn(entry);
					entry.removeDependent(tempEntry);
				}
			}
		}
		checkDependsOnState();
    }

    boolean isAutomatic()
    {
		return _automatic;
    }

    /**
     * Clicking the label toggles the checkbox: state 1 becomes 0, and any other state becomes 1.
     * The new state is then applied to all selected entries and their rows.
     */
    void javaBeanLblMouseRelease(MouseEvent event)
    {
    	try
    	{
	  		int state = javaBeanBtn.getState();
	  		if(state == 1)
	  	    {
	  		  	javaBeanBtn.setState(0);
		    }
		    else
			{
		  		javaBeanBtn.setState(1);
	  		}
	  		setMLstJavaBeanState();
    	}
		catch(PropertyVetoException ex){}
    }

    /**
     * Same toggle as javaBeanLblMouseRelease, applied to the design-time-only checkbox and flag.
     */
    void designTimeOnlyLblMouseRelease(MouseEvent event)
    {
		try
    	{
	  		int state = designTimeOnlyBtn.getState();
	  		if (state == 1)
	  		{
	    		designTimeOnlyBtn.setState(0);
	  		}
	  		else
	  		{
	    		designTimeOnlyBtn.setState(1);
	  		}
	  		setMLstDesignTimeState();
   		}
		catch(PropertyVetoException ex){}
    }


    /**
     * Any key released on the label toggles the design-time checkbox, as a click does.
     */
    void designTimeOnlyLblKeyRelease(KeyEvent event)
    {
    	try
    	{
	  		int state = designTimeOnlyBtn.getState();
	  		if(state == 1)
	  	    {
	  	    	designTimeOnlyBtn.setState(0);
		    }
		    else
			{
		    	designTimeOnlyBtn.setState(1);
		    }
	  		setMLstDesignTimeState();
   		}
   		catch(PropertyVetoException ex){}
    }


    /**
     * Any key released on the label toggles the Java-Bean checkbox, as a click does.
     */
    void javaBeanLblKeyRelease(KeyEvent event)
    {
    	try
    	{
	  		int state = javaBeanBtn.getState();
	  		if(state == 1)
	  	    {
	  	    	javaBeanBtn.setState(0);
		    }
		    else
			{
		    	javaBeanBtn.setState(1);
		    }
	  		setMLstJavaBeanState();
   		}
   		catch(PropertyVetoException ex){}
    }

    // States: 0 unchecked, 1 checked, 2 mixed
    private 	boolean switchBtnState(StateCheckBox cb)
    {
		int state = cb.getState();
		if (state != 2 && state != 0)
	    {
			state = 0;
		}
		else
	    {
			state = 1;
		}
		try
	    {
			cb.setState(state);
		}
		catch (PropertyVetoException ex) { }
		return state == 1;
    }

    /**
     * With no rows both boxes are cleared. With one row they mirror that entry and use style 0.
     * With several rows they use style 1, and each box is 1 when all selected entries have the
     * flag, 0 when none do, and 2 otherwise; for example 3 selected entries with 2 beans give a
     * Java-Bean state of 2.
     */
    private 	void calculateJavaBeanAndDesignTimeState(BundlerManifestEntry entry, int[] rows)
    {
		if (rows.length == 0)
	    {
			try
		    {
				javaBeanBtn.setState(0);
				designTimeOnlyBtn.setState(0);
		    }
		    catch (PropertyVetoException pveex) { }
		}
		else if (rows.length == 1)
	    {
		    try
			{
		    	javaBeanBtn.setState((entry.isJavaBean() ? 1 : 0));
		    	designTimeOnlyBtn.setState((entry.isDesignTimeOnly() ? 1 : 0));
		    }    	
			catch (PropertyVetoException pveex) { }
		    try
			{
				javaBeanBtn.setStyle(0);
				designTimeOnlyBtn.setStyle(0);
			}
			catch (PropertyVetoException pveex){ }
		}
		else
	    {
			try
		    {
				javaBeanBtn.setStyle(1);
				designTimeOnlyBtn.setStyle(1);
			}
			catch(PropertyVetoException pveex){ }
			int nBeans = 0;
			int nDesign = 0;
			Enumeration e = _selectedEntries.elements();
			while (e.hasMoreElements())
	    	{
				entry = (BundlerManifestEntry)e.nextElement();
				if (entry.isJavaBean())
		    	{
		    		nBeans ++;
				}
				if (entry.isDesignTimeOnly())
				{
		    		nDesign ++;
				}
	    	}
	    	try
			{
				if (nBeans == 0)
		    	{
		    		javaBeanBtn.setState(0);
				}
				else if (nBeans < _selectedEntries.size())
			    {
		    		javaBeanBtn.setState(2);
				}
				else
		    	{
		    		javaBeanBtn.setState(1);
				}
 	    	}

 	    	catch (PropertyVetoException pveex) { }
 	    	try
			{	
		
				if (nDesign == 0)
			    {
					designTimeOnlyBtn.setState(0);
					return;
			    }
			    else if(nDesign < _selectedEntries.size())
				{
			    	designTimeOnlyBtn.setState(2);
					return;
				}
				designTimeOnlyBtn.setState(1);
			}
			catch (PropertyVetoException pveex){ }
		}
    }

    /**
     * Resets the style to 0 and applies the checkbox state (true only for 1) to every selected
     * entry and to the Java-Bean column of every selected row, so a mixed state collapses to one
     * value.
     */
    private 	void setMLstJavaBeanState()
    {
    	boolean state = false;
    	try
    	{
    		javaBeanBtn.setStyle(0);
		    if (javaBeanBtn.getState() == 1)
		    {
				state = true;
		    }
		    else
		  	{
		    	state = false;
		  	}
		  	BundlerManifestEntry e;
		  	Enumeration en = _selectedEntries.elements();
		  	while(en.hasMoreElements())
		  	{
				e = (BundlerManifestEntry)en.nextElement();
				e.setJavaBean(state);
			}
		}
		catch(PropertyVetoException ex){ }

		int[] rows = entriesMLst.getSelectedRows();
		for(int i = 0; i < rows.length; i++)
		{
		    entriesMLst.changeListItemsJavaBean(state, rows[i]);
		}
    }	
    /**
     * Same steps as setMLstJavaBeanState, for the design-time-only flag and column.
     */
    private 	void setMLstDesignTimeState()
    {
    	boolean state = false;
    	try
    	{
    		designTimeOnlyBtn.setStyle(0);
    		if (designTimeOnlyBtn.getState() == 1)
	    	{
				state = true;
	    	}
    		else
	  		{
	    		state = false;
	  		}
		  	BundlerManifestEntry e;
		  	Enumeration en = _selectedEntries.elements();
		  	while (en.hasMoreElements())
	    	{
				e = (BundlerManifestEntry)en.nextElement();
				e.setDesignTimeOnly(state);
	    	}
    	}
    	catch (PropertyVetoException pveex) { }
    	int[] rows = entriesMLst.getSelectedRows();
    	for(int i = 0; i < rows.length; i++)
	  	{
		    entriesMLst.changeListItemsDesignTimeOnly(state, rows[i]);
	  	}
    }	

	/**
	 * Marks each row of the entries list as having dependencies exactly when its entry's
	 * depends-on set is not empty; each row's name must be a key in _entries.
	 */
	private 	void checkDependsOnState()
    {
		String name;
		BundlerManifestEntry e;
		int nRows = entriesMLst.getNumberOfRows();
		for (int i = 0; i < nRows; i++)
		{
			// column 5 holds the entry name
	    	name = entriesMLst.getCellText(i,5);
	    	e = (BundlerManifestEntry)_entries.get(name);
	    	boolean state;
	    	if (e.getDependsOn().size() > 0)
	    	{
				state = true;
	    	}
	    	else
		    {
				state = false;
	    	}
	    	entriesMLst.changeListItemsHasDependsOn(state, i);
		}
    }	

    /**
     * Settings come from Bundler.properties next to this class. A missing resource or read error
     * leaves Debug and KeepFiles false. The debug log path is read only when debugging is on and
     * is otherwise null.
     */
    final class Options
    {

		 Options()
		{
	    	Properties properties = new Properties();
	    	try
		    {
				InputStream stream = Bundler.class.getResourceAsStream("Bundler.properties");
				if (stream != null)
		    	{
					properties.load(stream);
					stream.close();
		    	}
			}
	    	catch (IOException ioexception)
			{
			}
	    	_debugOn = (new Boolean(properties.getProperty("Debug", "false"))).booleanValue();
	    	if (isDebuggingOn() == true)
		    {
				_debugLog = properties.getProperty("DebugLog", "c:\\Bundler.log");
	    	}
	    	_keepFiles = (new Boolean(properties.getProperty("KeepFiles", "false"))).booleanValue();
		}
	
	
    	final 	boolean isDebuggingOn()
    	{
			return _debugOn;
    	}

    	final 	String getDebugLog()
    	{
			return _debugLog;
    	}

    	final 	boolean getKeepFiles()
    	{
			return _keepFiles;
    	}
    	private 	boolean _debugOn;
    	private 	String _debugLog;
    	private 	boolean _keepFiles;
	}

	/**
	 * Handles only window closing, and only for the frame it was given.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		public void windowClosing(java.awt.event.WindowEvent event)
		{
		Object object = event.getSource();
			if (object == owner)
			owner.bundlerWindowClosing(event);
		}

		SymWindow(Bundler adaptee)
		{
		owner = adaptee;
		}
		private Bundler owner;
	}

	/**
	 * One listener serves every action source, routing by identity; events from sources not listed
	 * are ignored.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
		Object object = event.getSource();
			if (object == addFileBtn)
			addFileBtnAction(event);
			else if (object == mangeFilesBtn)
			manageFilesBtnAction(event);
			else if (object == excludeFilesBtn)
			excludeFilesBtnAction(event);
			else if (object == addDependencyBtn)
			addDependencyBtnAction(event);
			else if (object == removeDependencyBtn)
			removeDependencyBtnAction(event);
			else if (object == okBtn)
			okBtnAction(event);
			else if (object == cancelBtn)
			cancelBtnAction(event);
			else if (object == nameFld)
			nameFldEnterHit(event);
			else if (object == dependenciesMLst)
			dependenciesMLstActionPerformed(event);
			else if (object == entriesMLst)
			entriesMLstActionPerformed(event);
			else if (object == javaBeanBtn)
			javaBeanBtnActionPerformed(event);
			else if (object == designTimeOnlyBtn)
			designTimeOnlyBtnActionPerformed(event);
			else if (object == jarNameFld)
			jarNameFldEnterHit(event);
			else if (object == jarNameBtn)
			jarNameBtnActionPerformed(event);
		}
	}

	/**
	 * Routes item changes for the two lists and the compressed checkbox.
	 */
	class SymItem implements java.awt.event.ItemListener
	{
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
		Object object = event.getSource();
			if (object == entriesMLst)
			entriesMLstItemStateChanged(event);
			else if (object == dependenciesMLst)
			dependenciesMLstItemStateChanged(event);
			else if (object == compressedBtn)
			compressedBtnItemStateChanged(event);
		}
	}

	/**
	 * Mouse release is handled only for the two labels, so clicking a label toggles its checkbox;
	 * enter and exit put and clear the hint for each control in infoFld.
	 */
	static class SymMouse extends java.awt.event.MouseAdapter
	{
		public void mouseReleased(java.awt.event.MouseEvent event)
		{
		Object object = event.getSource();
			if (object == owner.javaBeanLbl)
			owner.javaBeanLblMouseRelease(event);
			else if (object == owner.designTimeOnlyLbl)
			owner.designTimeOnlyLblMouseRelease(event);
		}

		public void mouseExited(java.awt.event.MouseEvent event)
		{
		Object object = event.getSource();
			if (object == owner.cancelBtn)
			owner.cancelBtnMouseExited(event);
			else if (object == owner.okBtn)
			owner.okBtnMouseExited(event);
			else if (object == owner.addDependencyBtn)
			owner.addDependencyBtnMouseExited(event);
			else if (object == owner.removeDependencyBtn)
			owner.removeDependencyBtnMouseExited(event);
			else if (object == owner.dependenciesMLst)
			owner.dependenciesMLstMouseExited(event);
			else if (object == owner.javaBeanBtn)
			owner.javaBeanBtnMouseExited(event);
			else if (object == owner.designTimeOnlyBtn)
			owner.designTimeOnlyBtnMouseExited(event);
			else if (object == owner.nameFld)
			owner.nameFldMouseExited(event);
			else if (object == owner.jarNameFld)
			owner.jarNameFldMouseExited(event);
			else if (object == owner.jarNameBtn)
			owner.jarNameBtnMouseExited(event);
			else if (object == owner.entriesMLst)
			owner.entriesMLstMouseExited(event);
			else if (object == owner.addFileBtn)
			owner.addFileBtnMouseExited(event);
			else if (object == owner.excludeFilesBtn)
			owner.excludeFilesBtnMouseExited(event);
			else if (object == owner.mangeFilesBtn)
			owner.manageFilesBtnMouseExited(event);
			else if (object == owner.compressedBtn)
			owner.compressedBtnMouseExited(event);
		}

		public void mouseEntered(java.awt.event.MouseEvent event)
		{
		Object object = event.getSource();
			if (object == owner.cancelBtn)
			owner.cancelBtnMouseEntered(event);
			else if (object == owner.okBtn)
			owner.okBtnMouseEntered(event);
			else if (object == owner.addDependencyBtn)
			owner.addDependencyBtnMouseEntered(event);
			else if (object == owner.removeDependencyBtn)
			owner.removeDependencyBtnMouseEntered(event);
			else if (object == owner.dependenciesMLst)
			owner.dependenciesMLstMouseEntered(event);
			else if (object == owner.javaBeanBtn)
			owner.javaBeanBtnMouseEntered(event);
			else if (object == owner.designTimeOnlyBtn)
			owner.designTimeOnlyBtnMouseEntered(event);
			else if (object == owner.nameFld)
			owner.nameFldMouseEntered(event);
			else if (object == owner.jarNameFld)
			owner.jarNameFldMouseEntered(event);
			else if (object == owner.jarNameBtn)
			owner.jarNameBtnMouseEntered(event);
			else if (object == owner.entriesMLst)
			owner.entriesMLstMouseEntered(event);
			else if (object == owner.addFileBtn)
			owner.addFileBtnMouseEntered(event);
			else if (object == owner.excludeFilesBtn)
			owner.excludeFilesBtnMouseEntered(event);
			else if (object == owner.mangeFilesBtn)
			owner.manageFilesBtnMouseEntered(event);
			else if (object == owner.compressedBtn)
			owner.compressedBtnMouseEntered(event);
		}
		SymMouse(Bundler adaptee)
		{
		owner = adaptee;
		}
		private Bundler owner;
	}

	/**
	 * Routes key releases from the two lists and the two labels; keys released on any other
	 * component, the frame included, are ignored.
	 */
	static class SymKey extends java.awt.event.KeyAdapter
	{
		public void keyReleased(java.awt.event.KeyEvent event)
		{
		Object object = event.getSource();
			if (object == owner.entriesMLst)
			owner.entriesMLstKeyReleased(event);
			else if (object == owner.dependenciesMLst)
			owner.dependenciesMLstKeyReleased(event);
			else if (object == owner.designTimeOnlyLbl)
			owner.designTimeOnlyLblKeyRelease(event);
			else if (object == owner.javaBeanLbl)
			owner.javaBeanLblKeyRelease(event);
		}
		SymKey(Bundler adaptee)
		{
		owner = adaptee;
		}
		private Bundler owner;
	}
}
