/*
 * Deserializes objects while resolving their classes through a caller-chosen class loader, so
 * classes known only to that loader can be read back.
 */
package symantec.itools.vcafe.beanhelp;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;

public class ObjInputStreamWithLoader extends ObjectInputStream {
	private ClassLoader loader;
	public ObjInputStreamWithLoader(InputStream is, ClassLoader cl) throws IOException, StreamCorruptedException {
		super(is);
		// The check runs only after super(is) has already read the stream header.
		if ((cl == null) || (is == null)) {
			throw new IllegalArgumentException("Illegal null argument to ObjInputStreamWithLoader");
		}
		loader = cl;
	}
	
	/**
	 * The false argument leaves the class uninitialized; a class the loader cannot find raises
	 * ClassNotFoundException.
	 */
	protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		String name = desc.getName();
		// Class.forName also resolves array names such as "[I", which loadClass does not.
		return Class.forName(name, false, loader);
	}
	public ClassLoader getClassLoader() {
		return loader;
	}
}
