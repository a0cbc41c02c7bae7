package symantec.itools.vcafe;

import java.awt.Component;
import java.awt.FontMetrics;
import java.beans.PropertyVetoException;

import symantec.itools.awt.MultiList;

/**
 * An extension of Multilist so we can set the column sizes when the
 * MultiList gets created (in addNotify()).
 *
 */

public final class BundlerManifestEntryMultiList extends MultiList {

    /**
     * Default constructor ...
     */

    public BundlerManifestEntryMultiList() {
        
        // The five visible headings are fixed here; a sixth blank heading backs a hidden column
        // that holds the entry name.
        try {
            String temp[] = new String[6];
            temp[0] = "Name";
            temp[1] = "Package";
            temp[2] = "Java-Bean";
            temp[3] = "Design-Time-Only";
            temp[4] = "Depends-On";
            temp[5] = "";
            setHeadings( temp );
            // Null sizes leave columnSizes null, which addNotify checks so it can seed zeros
            // before widening.
            setColumnSizes( null );
        } catch (PropertyVetoException e) { }

        // Kept in its own try so a vetoed heading change does not stop multiple selection being
        // enabled.
        try {
            setMultipleMode( true );
        } catch (PropertyVetoException e) { }
    }

    /**
     * Override the addNotify method to set the column sizes since we
     * will now know the font.
     */
    public void addNotify () {

        // Call the super's class
        super.addNotify();

        // Get the font metric since it shouldn't change any point
        // after this.
        FontMetrics fm = getFontMetrics(getFont());
        
        // Format the headers so we can calculate the width given  
        // the font.
        String temp[] = new String[6];

        // If no sizes are set then set it
        if ( columnSizes == null ) {
            // Seeding zeros lets the Math.max calls below read columnSizes without a null check.
            temp = new String[6];
            temp[0] = "0";
            temp[1] = "0";
            temp[2] = "0";
            temp[3] = "0";
            temp[4] = "0";
            temp[5] = "0";
            try {
                setColumnSizes( temp );
            }
            catch( PropertyVetoException pve ) {
                // Don't respond to this exception
            }
        }            

        // Each column is widened to at least its heading text plus 10 pixels, and never shrunk
        // from a width already set.
        temp[0] = (Integer.toString(Math.max(columnSizes[0], (fm.stringWidth("Name") + 10))));
        temp[1] = (Integer.toString(Math.max(columnSizes[1], (fm.stringWidth("Package") + 10))));
        temp[2] = (Integer.toString(Math.max(columnSizes[2], (fm.stringWidth("Java-Bean") + 10))));
        temp[3] = (Integer.toString(Math.max(columnSizes[3], (fm.stringWidth("Design-Time-Only") + 10))));
        temp[4] = (Integer.toString(Math.max(columnSizes[4], (fm.stringWidth("Depends-On") + 10))));
        // Column 5 holds the entry name and stays at zero width so it never shows.
        temp[5] = "0";
            
        // Set the column size and the headers
        try {
            setColumnSizes( temp );
        }
        catch( PropertyVetoException pve ) {
            // Don't respond to this exception
        }

    } // addNotify ()

    /**
     * Given an array of BundlerManifestEntry's, add them as list items to
     * the multilist.
     *
     */
    void setListItems (BundlerManifestEntry[] manifestList) {
        
        // Initialize variables
        String data[] = new String[manifestList.length];

        // Keep track of the widest text in each column
        int max0 = 0;
        // Widths start at zero, so an empty manifest list gives columns sized to their headings
        // alone.
        int max1 = 0;
        int max2 = 0;
        int max3 = 0;
        int max4 = 0;

        // Get the font metric since it shouldn't change any point
        // after this.
        FontMetrics fm = getFontMetrics(getFont());

        // Loop through the data
        try {
            // Each row string is six fields split by ';', in heading order, with the entry name
            // last for the hidden column.
            for ( int i = 0; i < data.length; i++ ) {
                
                // Get the data
                BundlerManifestEntry entry = manifestList[i];

                // Put the entry into the proper format for display  
                String displayName = entry.getDisplayName();
                String packageName = entry.getPackage();
                // An empty package is shown as "[default]", and that label's width is what gets
                // measured below.
                if ( packageName.equals("") == true ) {
                    packageName = "[default]";
                }
                String javaBean = "";
                if ( entry.isJavaBean() ) {
                    javaBean = "Java-Bean";
                }
                String designtimeOnly = "";
                if ( entry.isDesignTimeOnly() ) {
                    designtimeOnly = "Design-Time-Only";
                }
                String dependsOn = "";
                if ( entry.getDependsOn().size() > 0 ) {
                    dependsOn = "Has Depends-On";
                }

                // Put the entry into the proper format for storage in the
                // multilist.
                data[i] = new StringBuffer(String.valueOf(displayName)).append(';')
                    .append(packageName).append(';')
                        .append(javaBean).append(';')
                            .append(designtimeOnly).append(';')
                                .append(dependsOn).append(';')
                                    .append( entry.getName())
                                        .toString();

                // Set the size
                max0 = Math.max( max0, fm.stringWidth(displayName) );
                max1 = Math.max( max1, fm.stringWidth(packageName) );
                max2 = Math.max( max2, fm.stringWidth(javaBean) );
                max3 = Math.max( max3, fm.stringWidth(designtimeOnly) );
                max4 = Math.max( max4, fm.stringWidth(dependsOn) );
            }
            
            // Format the headers so we can calculate the width given  
            // the font.
            String temp[] = new String[6];
            // Both sides carry the same 10 pixel margin, so a column is as wide as the wider of
            // its heading and its longest cell.
            temp[0] = (Integer.toString(Math.max(fm.stringWidth("Name") + 10, max0 + 10)));
            temp[1] = (Integer.toString(Math.max(fm.stringWidth("Package") + 10, max1 + 10)));
            temp[2] = (Integer.toString(Math.max(fm.stringWidth("Java-Bean") + 10, max2 + 10)));
            temp[3] = (Integer.toString(Math.max(fm.stringWidth("Design-Time-Only") + 10, max3 + 10)));
            temp[4] = (Integer.toString(Math.max(fm.stringWidth("Depends-On") + 10, max4 + 10)));
            temp[5] = "0";
            
            // Set the column size and the headers
            setListItems( data );
            // Sizes are set after the items, so the widths just measured replace any earlier
            // sizes, even smaller ones.
            setColumnSizes( temp );
        }
        catch( PropertyVetoException pve ) {
            // Don't respond to this exception
        }
    }

    /**
     * Add a manifest entry to the multilist.
     *
     * @param - BundlerManifestEntry
     * @return - void
     *
     */
    void addListItem ( BundlerManifestEntry manifestEntry ) {
        
        // Initialize variables
        int currentWidth = 0;

        // Get the font metric since it shouldn't change any point
        // after this.
        FontMetrics fm = getFontMetrics(getFont());

        // Put the entry into the proper format for display  
        String displayName = manifestEntry.getDisplayName();
        String packageName = manifestEntry.getPackage();
        if ( packageName.equals("") == true ) {
            packageName = "[default]";
        }
        String javaBean = "";
        if ( manifestEntry.isJavaBean() ) {
            javaBean = "Java-Bean";
        }
        String designtimeOnly = "";
        if ( manifestEntry.isDesignTimeOnly() ) {
            designtimeOnly = "Design-Time-Only";
        }
        String dependsOn = "";
        if ( manifestEntry.getDependsOn().size() > 0 ) {
            dependsOn = "Has Depends-On";
        }
        
        // Create a cell to hold it in the MultiList
        int row = getNumberOfRows();
        // The new row goes after the last existing one; column 5 keeps the entry name in the
        // hidden column.
        addCell( row, 0, displayName, null );
        addCell( row, 1, packageName, null );
        addCell( row, 2, javaBean, null );
        addCell( row, 3, designtimeOnly, null );
        addCell( row, 4, dependsOn, null );
        addCell( row, 5, manifestEntry.getName(), null );

        // Update the columns if required
        String[] temp = new String[6];

        // Columns only grow here: the result is the largest of the current size, heading width
        // plus 10, and cell width plus 10.
        currentWidth = Math.max( columnSizes[0], (fm.stringWidth("Name") + 10) );
        temp[0] = Integer.toString(Math.max( currentWidth, (fm.stringWidth(displayName) + 10) ));

        currentWidth = Math.max( columnSizes[1], (fm.stringWidth("Package") + 10) );
        temp[1] = Integer.toString(Math.max( currentWidth, (fm.stringWidth(packageName) + 10) ));
            
        currentWidth = Math.max( columnSizes[2], (fm.stringWidth("Java-Bean") + 10) );
        temp[2] = Integer.toString(Math.max( currentWidth, (fm.stringWidth(javaBean) + 10) ));
            
        // The heading text here differs from the one set in the constructor, so this minimum may
        // not match the real heading width.
        currentWidth = Math.max( columnSizes[3], (fm.stringWidth("Desing-Time-Only") + 10) );
        temp[3] = Integer.toString(Math.max( currentWidth, (fm.stringWidth(designtimeOnly) + 10) ));
            
        currentWidth = Math.max( columnSizes[4], (fm.stringWidth("Depends-On") + 10) );
        temp[4] = Integer.toString(Math.max( currentWidth, (fm.stringWidth(dependsOn) + 10) ));
            
        // The hidden name column is kept at zero width.
        temp[5] = "0";

        // Set the column size and the headers
        try {
            setColumnSizes( temp );
        }
        catch( PropertyVetoException pve ) {
            // Don't respond to this exceptions
        }
    }

    /**
     * Change the list item's display name
     *
     */
    void changeListItemsName ( String displayName, int row ) {
        
        // Change the name
        addCell( row, 0, displayName, null );

        // Check to see if the header needs to be updated.
        checkColumnSize( 0, (getFontMetrics(getFont()).stringWidth(displayName) + 10) );

        // Column 0 widens only if the new name plus 10 pixels is wider than it is now.
        return;
    }

     /**
     * Change the list item's package name
     *
     */
    void changeListItemsPackage ( String packageName, int row ) {
        
        // Change the cell for the package
        addCell( row, 1, packageName, null );

        // Check to see if the header needs to be updated.
        checkColumnSize( 1, (getFontMetrics(getFont()).stringWidth(packageName) + 10) );

        return;
    }

     /**
     * Change the list item's java-bean
     *
     */
     void changeListItemsJavaBean ( boolean javaBean, int row ) {
        
        // Change the cell for java-bean
        String javaBeanStr = "";
        if ( javaBean ) {
            javaBeanStr = "Java-Bean";
        }
        // A false flag leaves the cell blank, giving a width of just the 10 pixel margin, which
        // never shrinks the column.
        addCell( row, 2, javaBeanStr, null );

        // Check to see if the header needs to be updated.
        checkColumnSize( 2, (getFontMetrics(getFont()).stringWidth(javaBeanStr) + 10) );

         return;
    }

    /**
     * Change the list item's design time only.
     *
     */
     void changeListItemsDesignTimeOnly ( boolean designTimeOnly, int row ) {
        
        // Change the cell for design time only
        String designTimeOnlyStr = "";
        if ( designTimeOnly ) {
            designTimeOnlyStr = "Design-Time-Only";
        }
        addCell( row, 3, designTimeOnlyStr, null );

        // Check to see if the header needs to be updated.
        checkColumnSize( 3, (getFontMetrics(getFont()).stringWidth(designTimeOnlyStr) + 10) );

        return;
    }

     /**
     * Change the list item's has-dependsOn
     *
     */
    void changeListItemsHasDependsOn ( boolean hasDependsOn, int row ) {
        
        // Change the cell for depends-on
        String text = "";
        if ( hasDependsOn ) {
            text = "Has Depends-On";
        }
        // Text shown only when the entry has depends-on items; otherwise the cell is blank.
        addCell( row, 4, text, null );

        // Check to see if the header needs to be updated.
        checkColumnSize( 4, (getFontMetrics(getFont()).stringWidth(text) + 10) );

        return;
    }


     /**
     * Change the list item's entry name
     *
     */
    void changeListItemsEntryName ( String entryName, int row ) {
        
        // Change the entry name
        addCell( row, 5, entryName, null );

        // No width check, since column 5 stays at zero width.
        return;
    }


    /**
     * Check the column and update its size if needed
     *
     */
    void checkColumnSize ( int column, int columnWidth ) {

        // Update the width for this column if it has changed
        if ( columnSizes[column] < columnWidth ) {
            // The column index is 0 to 4; passing 5 would be overwritten to "0" below.
            String temp[] = new String[6];
            temp[0] = (Integer.toString(columnSizes[0]));
            temp[1] = (Integer.toString(columnSizes[1]));
            temp[2] = (Integer.toString(columnSizes[2]));
            temp[3] = (Integer.toString(columnSizes[3]));
            temp[4] = (Integer.toString(columnSizes[4]));
            // Only the given column changes; the rest are copied so setColumnSizes keeps them.
            temp[column] = (Integer.toString(columnWidth));
            temp[5] = "0";
            
            try {
                setColumnSizes( temp );
            }
            catch( PropertyVetoException pve ) {
                // Don't respond to this exceptions
            }
        }

        return;
    }

} // BundlerManifestEntryMultiList
