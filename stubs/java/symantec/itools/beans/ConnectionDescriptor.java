package symantec.itools.beans;

import java.beans.FeatureDescriptor;

/**
 * Stand-in for the vendor bean library's ConnectionDescriptor: one connection template of a
 * bean for the interaction wizard. form is "input" or "output", type the value's type, init an
 * initial value, expr the code template (with %name%, %arg%, %class%), desc the text shown.
 */
public class ConnectionDescriptor extends FeatureDescriptor
{
    private String form;
    private String type;
    private String init;
    private String expr;

    public ConnectionDescriptor(String form, String type, String init, String expr, String desc)
    {
        this.form = form;
        this.type = type;
        this.init = init;
        this.expr = expr;
        setShortDescription(desc);
    }

    public String getForm()
    {
        return form;
    }

    public String getType()
    {
        return type;
    }

    public String getInit()
    {
        return init;
    }

    public String getExpr()
    {
        return expr;
    }
}
