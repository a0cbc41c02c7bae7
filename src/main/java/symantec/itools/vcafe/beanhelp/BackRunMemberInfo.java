package symantec.itools.vcafe.beanhelp;

/**
 * One member of a designed class: the field's name and the object it holds. The designed class's
 * members method returns a Vector of these to BackrunObjectCreator.
 */
public class BackRunMemberInfo {

/**
 * Leaves memberName and memberObject null.
 */
public
BackRunMemberInfo() {
}


public
BackRunMemberInfo(String name, Object object) {
	memberName = name;
	memberObject = object;
}

public String memberName;
public Object memberObject;
}
