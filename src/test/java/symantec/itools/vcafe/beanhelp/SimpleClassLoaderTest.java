/*
 * Exercises SimpleClassLoader on fixture JARs. The cases are: a JAR list given to the constructor,
 * loadJar with and without reload, setDefinition after a failed reload, lookup of a registered
 * loader by its cookie, and loading a lone class file. Each test builds its fixture in its own
 * package, so classes loaded in one test do not affect another.
 */
package symantec.itools.vcafe.beanhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.ImageProducer;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

/** The project class loader: classes and resources from a JAR list, reloads, the loader registry. */
public class SimpleClassLoaderTest
{
    @Test
    public void loadsClassesAndResourcesFromTheJarList() throws Exception
    {
        BeanFixtures f = new BeanFixtures("pload", 1);
        File jar = f.jar("res.jar", BeanFixtures.BEAN_MANIFEST);
        // The list is separated by ";" and starts with a zip that does not exist. The class is
        // still found in the second entry.
        SimpleClassLoader l = new SimpleClassLoader(new File(f.dir, "x.zip") + ";" + jar);
        assertSame(l, l.loadClass("pload.Gauge").getClassLoader());
        // JarManager reports the path of the JAR that holds the class.
        assertEquals(jar.getPath(), JarManager.getJarManager().isClassInAnyJar("pload.Gauge"));

        URL url = l.getResource("pload/readme.txt");
        // Resource URLs use the simpleresource scheme, with a numbered loader name before the
        // entry path.
        assertTrue(url.toString(), url.toString().matches("simpleresource:/SIMPLEProjectLoader\\d+/\\+/pload/readme.txt"));
        try (InputStream in = url.openStream())
        {
            assertEquals("hello", new String(in.readAllBytes()));
        }
        // A PNG resource's content comes back as an ImageProducer.
        assertTrue(l.getResource("pload/icon.png").getContent() instanceof ImageProducer);
    }

    @Test
    public void reloadDefinesTheChangedClassesAgain() throws Exception
    {
        BeanFixtures f = new BeanFixtures("preload", 1);
        File jar = f.jar("bean.jar", BeanFixtures.BEAN_MANIFEST);
        SimpleClassLoader l = new SimpleClassLoader("");
        assertTrue(l.loadJar(jar.getPath()));
        Class old = l.loadClass("preload.Gauge");

        BeanFixtures changed = new BeanFixtures("preload", 2);
        Files.copy(changed.jar("bean.jar", BeanFixtures.BEAN_MANIFEST).toPath(), jar.toPath(),
            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Moving the timestamp five seconds ahead makes the copied JAR newer than the one already
        // loaded.
        jar.setLastModified(System.currentTimeMillis() + 5000);
        // true asks for a reload. The next loadClass then defines a new class, later calls return
        // that same class, and getValue gives 2, the second fixture's value.
        assertTrue(l.loadJar(jar.getPath(), true));
        Class now = l.loadClass("preload.Gauge");
        assertNotSame(old, now);
        assertSame(now, l.loadClass("preload.Gauge"));
        assertEquals(2, now.getMethod("getValue").invoke(now.getConstructor().newInstance()));
    }

    @Test
    public void failedReloadLeavesLaterDefinitionsAlone() throws Exception
    {
        BeanFixtures f = new BeanFixtures("pfail", 1);
        File jar = f.jar("bean.jar", BeanFixtures.BEAN_MANIFEST);
        SimpleClassLoader l = new SimpleClassLoader("");
        l.loadJar(jar.getPath());
        Class c = l.loadClass("pfail.Gauge");
        jar.delete();
        jar.mkdir(); // newer than the cached JAR, and can't be read
        jar.setLastModified(System.currentTimeMillis() + 5000);
        // A path that cannot be read makes the reload return false.
        assertFalse(l.loadJar(jar.getPath(), true));

        // The failed reload marked nothing for redefinition, so new bytes change nothing and the
        // old class is still returned.
        l.setDefinition("pfail.Gauge", Files.readAllBytes(f.classFile("Gauge").toPath()));
        assertSame("not marked for redefinition", c, l.loadClass("pfail.Gauge"));
    }

    @Test
    public void createLoaderGivesTheRegisteredLoader() throws Exception
    {
        // The cookie is private, so it is read by reflection. createLoader given ourLoader's
        // cookie returns that same instance.
        Field cookie = SimpleClassLoader.class.getDeclaredField("cookie");
        cookie.setAccessible(true);
        SimpleClassLoader ours = SimpleClassLoader.ourLoader;
        assertSame(ours, SimpleClassLoader.createLoader((String) cookie.get(ours), null));
    }

    @Test
    public void loadsAClassFromItsFile() throws Exception
    {
        BeanFixtures f = new BeanFixtures("pclass", 1);
        // Only a file path is passed, yet the loaded class has its package-qualified name.
        Class c = new SimpleClassLoader("").loadFromFile(f.classFile("Gauge").getPath());
        assertEquals("pclass.Gauge", c.getName());
    }
}
