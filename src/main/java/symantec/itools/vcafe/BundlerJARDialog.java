/*
 * Shows a progress window while a JAR is built and then moves the result into place. The builder
 * is created when the dialog is shown. create() hands it the stored settings and this dialog,
 * writes to a temporary file, and on success replaces the target JAR by deleting it and renaming
 * the temporary file. Callers read the outcome afterwards through isOk() and getException(). In
 * automatic mode the window closes itself on success; otherwise it stays open showing "JAR
 * Created".
 */
package symantec.itools.vcafe;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Hashtable;

import symantec.itools.awt.util.ProgressBar;

/** Wrapper class for displaying status while creating a JAR file. 
 */
public class BundlerJARDialog extends Dialog { 
        
	private Frame           _parent;
	/**
	 * May stay null, in which case every debug helper returns silently; it must be set before
	 * setVisible(true), because that call copies it into the new builder.
	 */
	private BundlerDebug	_debug;
	/**
	 * Null until setVisible(true) runs; if create() is called first, the resulting
	 * NullPointerException is caught and stored in _ex.
	 */
	private BundlerJAR		_jar;
	
	private String			_jarName;
	private double			_version;
	private boolean			_isCompressed;
	private Hashtable		_entries;
	private	String			_outputDir;
	private	boolean			_keepFiles;
	/**
	 * Holds the exception thrown by the builder, if any; a false return from the builder leaves it
	 * null.
	 */
	private	Throwable		_ex;
	private	boolean			_done;			
	/**
	 * Set true by a successful build and reset to false if the final rename fails.
	 */
	private	boolean			_isOk;
	private	boolean			_isAutomatic;

    /**
     * Forwards a window close to the dialog only when the event comes from the dialog it was built
     * for.
     */
    class SymWindow extends WindowAdapter
    {
        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == dialog)
                dialog.Dialog1_WindowClosing(event);
        }

        SymWindow(BundlerJARDialog adaptee)
        {
            dialog = adaptee;
        }
        private BundlerJARDialog dialog;
    }

	/** Contructor.
	 *	@param parent parent frame
	 *	@param automatic should control dialog automatically
	 *	@param jarName name of JAR file being created
	 *	@param version a float representing the version of the JAR to be created
	 *	@param isCompressed whether JAR should be compressed.
	 *	@param entries entries to add to the JAR
	 *	@param outputDir output directory for JAR
	 *  @param keepFiles should keep temporary files
	 */
	public BundlerJARDialog(Frame parent, 
							boolean	automatic,
							String	jarName,
							double	version,
							boolean isCompressed,
							Hashtable entries,
							String	outputDir,
							boolean keepFiles)
	{
		// Always non-modal, so the caller keeps running while the window is up.
		this(parent, "Creating JAR file", false);
		
		_parent = parent;
		jarNameFld.setText(jarName);
		// entries must be non-null; the count is shown once here, so later changes to the table
		// are not reflected.
		numEntriesFld.setText(Integer.toString(entries.size()));

		_jarName = jarName;
		_version = version;
		_isCompressed = isCompressed;
		_entries = entries;
		_outputDir = outputDir;
		_keepFiles = keepFiles;
		_isAutomatic = automatic;
	}
    
    /** Constructor.
      */
    public BundlerJARDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        // With a null layout every component is placed at the absolute bounds set below.
        setLayout(null);
        setVisible(false);
        setSize(insets().left + insets().right + 527,
                insets().top + insets().bottom + 224);
        setBackground(Color.lightGray);
        titleLbl = new Label("Creating Manifest File",Label.CENTER);
        titleLbl.setBounds(insets().left + 166,insets().top + 13,195,23);
        titleLbl.setFont(new Font("Dialog", Font.BOLD, 12));
        add(titleLbl);
        jarNameLbl = new Label("JAR Name:");
        jarNameLbl.setBounds(insets().left + 16,insets().top + 91,142,20);
        add(jarNameLbl);
        addingEntryLbl = new Label("Adding Entry to Manifiest:");
        addingEntryLbl.setBounds(insets().left + 16,insets().top + 123,142,20);
        add(addingEntryLbl);
        jarSizeLbl = new Label("JAR File SIze:");
        jarSizeLbl.setBounds(insets().left + 16,insets().top + 155,142,20);
        add(jarSizeLbl);
        numEntriesLbl = new Label("Number of Entries:");
        numEntriesLbl.setBounds(insets().left + 16,insets().top + 187,142,20);
        add(numEntriesLbl);
        jarNameFld = new TextField();
        jarNameFld.setEditable(false);
        jarNameFld.setBounds(insets().left + 170,insets().top + 90,340,21);
        add(jarNameFld);
        addingEntryFld = new TextField();
        addingEntryFld.setEditable(false);
        addingEntryFld.setBounds(insets().left + 170,insets().top + 122,340,21);
        add(addingEntryFld);
        jarSizeFld = new TextField();
        jarSizeFld.setEditable(false);
        jarSizeFld.setBounds(insets().left + 170,insets().top + 154,340,21);
        add(jarSizeFld);
        numEntriesFld = new TextField();
        numEntriesFld.setEditable(false);
        numEntriesFld.setBounds(insets().left + 170,insets().top + 186,340,21);
        add(numEntriesFld);
        panel1 = new Panel();
        panel1.setLayout(null);
        panel1.setBounds(insets().left + 8,insets().top + 40,504,38);
        add(panel1);
        progressBar = new ProgressBar();
        // These bounds are relative to panel1, so they need no inset offset.
        progressBar.setBounds(17,9,475,25);
        panel1.add(progressBar);
        setTitle("");
        
        SymWindow aSymWindow = new SymWindow(this);

        addWindowListener(aSymWindow);
    }
    public void addNotify()
    {
        // The size is read before the peer exists, because insets are only reliable after
        // super.addNotify.
        Dimension d = getSize();
        super.addNotify();

        // Guards against growing the window and shifting components a second time if the peer is
        // created again.
        if (fComponentsAdjusted)
            return;
        // Adjust components according to the insets
        setSize(insets().left + insets().right + d.width, insets().top + insets().bottom + d.height);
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
    Label titleLbl;
    Label jarNameLbl;
    Label addingEntryLbl;
    Label jarSizeLbl;
    Label numEntriesLbl;
    TextField jarNameFld;
    TextField addingEntryFld;
    TextField jarSizeFld;
    TextField numEntriesFld;
    Panel panel1;
    ProgressBar progressBar;
/** Constructor.
	*/
	public BundlerJARDialog(Frame parent, String title, boolean modal)
	{
		this(parent, modal);
		setTitle(title);
	}
        
	void Dialog1_WindowClosing(WindowEvent event)
	{
		// Closing the window only hides and disposes it; the build state is left unchanged.
		setVisible(false);
		dispose();
	}

	public void setProgress(int amount)
	{
		if (progressBar != null)
		{
			// A vetoed progress change is ignored, and the bar keeps its previous value.
			try
			{
				progressBar.updateProgress(amount);
				// In interactive mode the bar is painted at once instead of waiting for a queued
				// repaint.
				if (!_isAutomatic)
					progressBar.update(progressBar.getGraphics());
			}						 		
			catch (PropertyVetoException ex)
			{}
		}
	}
	
	void setEntry(String entry)
	{
		addingEntryFld.setText(entry);
	}
	
	/**
	 * An overload taking a long, separate from the inherited setSize methods; for example 2048
	 * shows "2048 bytes".
	 */
	void setSize(long size)
	{
		jarSizeFld.setText(String.valueOf(size) + " bytes");
	}
	
	void addToManifest()
	{
		titleLbl.setText("Creating Manifest File");
		// The manifest phase restarts the bar at zero; addToJAR only changes the labels.
		setProgress(0);
		addingEntryLbl.setText("Adding Entry to Manifest:");
	}
	
	void addToJAR()
	{
		titleLbl.setText("Creating JAR File");
		addingEntryLbl.setText("Adding Entry to JAR:");
	}
	
	void setDebug(BundlerDebug debug)
	{
		_debug = debug;
	}
	
	/** Display the dialog centred on the screen and prepare the JAR builder.
	  */
	public void setVisible(boolean f)
	{	 
		if (f)
		{
			Toolkit kit = Toolkit.getDefaultToolkit();
			Dimension sz = kit.getScreenSize();
			Dimension dlgSz = getSize();
			
			// Integer division centres the window; for example a 1024x768 screen and a 527x224
			// dialog give location (248, 272).
			setLocation( ( sz.width - dlgSz.width ) / 2,
						 ( sz.height - dlgSz.height ) / 2 );
						 
			// A fresh builder is made on every show, so each create() uses a builder carrying the
			// current debug writer.
			_jar = new BundlerJAR();
			_jar.setDebug(_debug);
		}
			 
		super.setVisible(f);
	}

	/**
	 * Sets the same flags and title as a successful create(), but does not close the window.
	 */
	void finished()
	{
		_done = true;
		_isOk = true;
		titleLbl.setText("JAR Created");
	}
	
	/** Create the JAR. 
	  */
	public void create()
	{
		// The build goes to a side file so the existing JAR is untouched until it succeeds; for
		// example "app.jar" becomes "app.jar.bundler.temp".
		String createJARName = _jarName + ".bundler.temp";
		
		try
		{
			if (_jar.create(this,
							createJARName, 
							_version,
							_isCompressed,
							_entries,
							_outputDir, 
							_keepFiles)) 
			{
				_done = true;
				_isOk = true;
				// Only automatic mode closes on success; interactive mode leaves the window up
				// with the finished title.
				if (_isAutomatic)
				{
					setVisible(false);
					dispose();
				}
				titleLbl.setText("JAR Created");
			}
			else
			{
				setVisible(false);
				dispose();
			}
		}
		catch (Throwable ex)
		{
			// The exception is kept for getException() rather than rethrown, and the window is
			// closed.
			_ex = ex;
			setVisible(false);
			dispose();
		}
		
		// Reached after a false return or an exception; the partial temporary file is removed.
		if (!_isOk)
		{
			// delete the created, but invalid JAR.
			try
			{
				boolean rValue = new File(createJARName).delete();
				debug("deleting corrupt JAR", new Boolean(rValue).toString());
			}
			catch (Throwable ex)
			{
				debug(ex);
			}
		}
		else if (_isOk)
		{
			try
			{
				// The existing target is removed first so the rename has a free name to move to.
				boolean rValue = new File(_jarName).delete();
				debug("deleting corrupt JAR", new Boolean(rValue).toString());

 				File temp = new File(createJARName);
				
				// replace the old JAR with the temporary one
				rValue = new File(createJARName).renameTo(new File(_jarName));

				debug("renaming JAR", new Boolean(rValue).toString());
				// The new JAR is kept under its temporary name, and the caller told it failed.
				if (!rValue)
				{
					// The failure is reported to the caller through isOk(), and the user is told
					// where the new JAR was left.
					_isOk = false;
					setVisible(false);
					dispose();
					new BundlerErrorDialog(_parent, "Error saving " + _jarName, "The new JAR is " + createJARName).setVisible(true);
				}
			}
			catch (Throwable ex)
			{
				// An exception at this stage is only logged, and _isOk keeps its current value.
				debug(ex);
			}
		}
				
	}
	
	Throwable getException()
	{
		return _ex;
	}
	
	private void debug(String action, String result)
	{
		if (_debug == null)
			return;
		
		_debug.write("BundlerJARDialog", action, result);
	}
	
	private void debug(String action)
	{
		if (_debug == null)
			return;
		
		_debug.write("BundlerJARDialog", action);
	}
	
	/**
	 * Logged under the label "Exception" rather than this class name.
	 */
	private void debug(Throwable ex) 
	{
		if (_debug == null)
			return;
		
		_debug.write("Exception", ex);	
	}

	boolean isOk()
	{
		return _isOk;
	}
}
