package symantec.dti;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This base class of this property supports dialogs for custom types.
 **/
public abstract class PropInfoCustom extends PropInfo
{

/**
 * Custom properties convert their values through EditValue, not through CreateValue.
 */
public PropInfoCustom (String name, String sub_name, int index, boolean is_readonly)
{
  super(name, sub_name, index, is_readonly);
};

/**
 * When dealing with a <code>PropInfoCustom</code>, the value/label is never the
 * user-entered string; the string is passed into the method EditValue().
 * Therefore this method has nothing to do, and just returns 'label'.
 */
public Object CreateValue (Object label)
{
	// The value passes through unchanged with no copy or conversion.
	return label;
}


/**
 * Edits the value using the given property edit frame.
 **/
abstract public void EditValue(Object cu_value, CustomPropEditFrame propEditFrame);

/**
 * Generates code for this property.
 **/
public abstract String GenerateCode(Object obj);

/**
 * Creates a default value for this type.
 **/
public abstract Object CreateDefaultValue();


/**
 * Saves the value of this property to stream
 **/
public abstract void SaveValue(DataOutputStream stream, Object value) throws IOException;


/**
 * Loads the value of this property from stream
 **/
public abstract Object LoadValue(DataInputStream stream) throws IOException;


} // class
