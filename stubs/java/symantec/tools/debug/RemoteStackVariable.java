/*
 * Stand-in for the vendor's debug API (symantec.tools.debug), written on the JDK's JDI: a local
 * variable or argument of a stack frame.
 */
package symantec.tools.debug;

public class RemoteStackVariable {
    final String name;
    final boolean inScope, argument;
    final RemoteValue value;

    RemoteStackVariable(String name, boolean inScope, boolean argument, RemoteValue value) {
        this.name = name;
        this.inScope = inScope;
        this.argument = argument;
        this.value = value;
    }

    public String getName() { return name; }
    public boolean inScope() { return inScope; }
    public RemoteValue getValue() { return value; }
    public boolean methodArgument() { return argument; }
}
