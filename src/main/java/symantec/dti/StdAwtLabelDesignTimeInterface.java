package symantec.dti;

import java.awt.Label;
import java.util.Vector;

public class StdAwtLabelDesignTimeInterface extends DefaultAwtComponentDesignTimeInterface
{
    StdAwtLabelDesignTimeInterface()
    {
        super(null,"java.awt.Label");
    }

    // Define property IDs
    public static final int kPropAlignment = 1;

    // Implement property introspection
    public Vector GetPropertyList()
    {
        Vector propList = super.GetPropertyList(); // Get base classes properties
        propList.addElement(new PropInfoString("text","text",PropInfo.kTitle,
                                                false,""));
        // Alignment is set as a Label constant and starts at LEFT.
        propList.addElement(new PropInfoInteger("alignment","alignment",kPropAlignment,
                                                false,Label.LEFT));

        return propList;
    }

   /**
    * Gets the codeTemplate attribute of the StdAwtLabelDesignTimeInterface object
    *
    * @return The codeTemplate value
    */
   public String GetCodeTemplate() {
      return "%Control% = new Label(%Title%);\n" +
         "%Control%.reshape(%x%, %y%, %cx%, %cy%);\n" +
         "%Control%.setForeground(%FgColor%);\n" +
         "%Control%.setBackground(%BkColor%);\n" +
         "%Control%.setAlignment(Label.%Alignment%);\n";
   }

   /**
    * Description: Create an instance of the component to be associated with
    *              this DesignTimeInterface.
    * @param containerName String, also used as the label text
    * @param containerInfo  Container
    * @param pos Position of new component
    * @param size Size of new component
    * @param containerType  int
    *          constraintInfo String
    * @return Component
    */
   public java.awt.Component CreateComponent(String containerName,
      java.awt.Container containerInfo,
      java.awt.Point pos,
      java.awt.Dimension size,
      int containerType,
      String constraintInfo) {
      m_Component =  new Label(containerName);

      return super.CreateComponent(containerName,containerInfo,pos,size,containerType,constraintInfo);
   }

   public void SetProperty(int ID,Object value)
   {
      Label label = (Label)m_Component;
      switch (ID)
      {
      case PropInfo.kTitle:
         label.setText((String)value);
         break;
      case kPropAlignment:
         label.setAlignment(((Integer)value).intValue());
         break;
      default:
         super.SetProperty(ID,value);
      }
   }

   public Object GetProperty(int ID)
   {
      Label label = (Label)m_Component;
      switch (ID)
      {
      case PropInfo.kTitle:
         return label.getText();
      case kPropAlignment:
         // Returns the constant name for the code template, not the Integer that SetProperty
         // accepts; null if the value matches none of the three.
         if (label.getAlignment() == Label.LEFT)
            return "LEFT";
         else if (label.getAlignment() == Label.RIGHT)
            return "RIGHT";
         else if (label.getAlignment() == Label.CENTER)
            return "CENTER";
         else
            return null;
      default:
         return super.GetProperty(ID);
      }
   }

}
