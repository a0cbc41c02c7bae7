/*
 * Stand-in for the vendor's debug API (symantec.tools.debug), written on the JDK's JDI: a field or
 * a method of a class in a debuggee VM.
 */
package symantec.tools.debug;

import com.sun.jdi.Field;
import com.sun.jdi.TypeComponent;

public class RemoteField {
    final String name;
    final TypeComponent member;

    RemoteField(String name, TypeComponent member) {
        this.name = name;
        this.member = member;
    }

    public String getName() {
        return name;
    }

    public String getModifiers() {
        return member == null ? "" : (member.isStatic() ? "static " : "") + (member.isFinal() ? "final " : "");
    }

    public String getTypedName() {
        return getType() + " " + name;
    }

    /** The field's type name. */
    public Object getType() {
        return member instanceof Field ? ((Field) member).typeName() : "method";
    }
}
