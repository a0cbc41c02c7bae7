/*
 * Contract for a set of beans indexed for name, BeanInfo and prototype flag, plus instance lookup
 * by name.
 */
package symantec.itools.vcafe.beanhelp;

import java.beans.BeanInfo;

public interface JarClassInfo {

public abstract int getCount();

public abstract
BeanInfo getBeanInfo(int index);

public abstract String getName(int index);

public abstract boolean isFromPrototype(int index);

public abstract Object getInstance(String name);
}
