package symantec.itools.vcafe.beanhelp;

import java.io.InputStream;

/**
 * Supplies the contents of a resource that overrides the one in the bundle
 * (SimpleClassLoader.setLocalResourceSource).
 */
public interface InputStreamProducer {

public abstract InputStream getInputStream();
}
