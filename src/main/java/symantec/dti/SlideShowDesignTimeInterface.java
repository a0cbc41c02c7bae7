package symantec.dti;

import java.net.URL;
import java.util.Vector;

public class SlideShowDesignTimeInterface extends DefaultAwtComponentDesignTimeInterface {

    public SlideShowDesignTimeInterface() {
        // No bitmap name, only the class name of the component it describes.
        super(null,"symantec.itools.multimedia.SlideShow");
    } 

    // Declaration of property IDs
    public static final int kPropURL = 1;
    
    /** 
     * Construct a Property List object for this component
     * @return Property List object for this component
     */
    public Vector GetPropertyList() {
        Vector propList = super.GetPropertyList();
        // The URL list is shown and edited as one string, one URL per line.
        propList.addElement(new PropInfoString("url","URL",kPropURL,false,"Label"));
        return propList;
    } 

    /**
     * Description: Create an instance of the component to be associated with
     *              this DesignTimeInterface.
     * @param parentInfo   String
     *          containerInfo  Container
     *          location  Point
     *          size  Dimension
     *          containerType  int
     *          constraintInfo String
     * @return Component
     */
    public java.awt.Component CreateComponent(String parentInfo,
                                              java.awt.Container containerInfo, java.awt.Point location,
                                              java.awt.Dimension size, int containerType, String constraintInfo) {
        m_Component =  new symantec.itools.multimedia.SlideShow();

        return super.CreateComponent(parentInfo, containerInfo, location,
                                     size, containerType, constraintInfo );
    }

    public String GetCodeTemplate() {
        return "";
    }

    public void SetProperty(int ID, Object value) {
        switch (ID) {
            case kPropURL:   
                if (value!=null)  {
                    String strURLs = (String)value;

                    // The value is a list of URLs, each ended by \n;
                    // the first line is the first image.
                    // At least, we need one \n
                    // Get the first one
                    int n1 = strURLs.indexOf('\n');

                    // With no newline the first image is cleared; a malformed first URL leaves it
                    // unchanged.
                    if (n1!=-1) {
                        try {
                            ((symantec.itools.multimedia.SlideShow) m_Component).setFirstImage(
                                new URL(strURLs.substring(0, n1)));
                        } catch(Exception e) {
                        } // try
                    } else {
                        ((symantec.itools.multimedia.SlideShow) m_Component).setFirstImage(null);
                    } // if

                } // if
            break;
            default:
                super.SetProperty(ID,value);
        break;
        } // switch
    } // SetProperty

    public Object GetProperty(int ID) {
        switch (ID) {
            case kPropURL: 
            {
                symantec.itools.multimedia.SlideShow slideShow = 
                    (symantec.itools.multimedia.SlideShow) m_Component;

                String strURLs = new String();

                // Builds the same newline-ended form that SetProperty reads, one line per image.
                for (int i=0;i < slideShow.getNumberOfImages(); i++) {
                    strURLs += slideShow.getURL(i).toString();
                    strURLs += "\n";
                }

                return strURLs;
                
            }
            default:
                return super.GetProperty(ID);
        } // switch
    }
}
