package symantec.itools.vcafe.beanhelp;

import java.beans.BeanInfo;

/**
 * Called by SimpleClassLoader.loadJarDoOnBean for each bean of a JAR, and for the errors met.
 */
public interface DoOnBean {

public abstract void action(JarInfo info, BeanInfo beanInfo, String name);

/**
 * The two error forms differ only in whether the cause is passed along.
 */
public abstract void error(String s);

public abstract void error(String s, Exception e);
}
