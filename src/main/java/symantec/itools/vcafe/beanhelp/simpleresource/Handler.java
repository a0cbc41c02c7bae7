/*
 * openConnection checks the URL path, splits it into cookie and resource name, and returns a
 * connection that reads nothing when opened. Its getContent and getInputStream each look the
 * resource up through SimpleClassLoader's static methods by cookie and name, and throw IOException
 * when nothing is found.
 */
package symantec.itools.vcafe.beanhelp.simpleresource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import symantec.itools.vcafe.beanhelp.SimpleClassLoader;

/**
 * The "simpleresource" protocol that SimpleClassLoader registers through java.protocol.handler.pkgs:
 * a URL "simpleresource:/SIMPLE<cookie>/+/<name>" names the resource <name> of the loader
 * registered under <cookie>.
 */
public class Handler extends URLStreamHandler
{
    protected URLConnection openConnection(URL url) throws IOException
    {
        String file = url.getFile();
        int sep = file.indexOf("/+/");
        if (!file.startsWith("/" + SimpleClassLoader.urlPrefix) || sep < 0)
            throw new IOException("not a simpleresource URL: " + url);
        // The cookie is the text between "/" plus urlPrefix and the "/+/" separator. The name is
        // everything after the three-character separator, so it may itself contain slashes.
        final String cookie = file.substring(SimpleClassLoader.urlPrefix.length() + 1, sep);
        final String name = file.substring(sep + 3);

        return new URLConnection(url)
        {
            public void connect()
            {
                // Only marks the connection open; the lookup happens on each getContent or
                // getInputStream call.
                connected = true;
            }

            /** An ImageProducer for an image, else an InputStream. */
            public Object getContent() throws IOException
            {
                Object o = SimpleClassLoader.getLocalResource(cookie, name);
                if (o == null)
                    throw new IOException("no resource " + name);
                return o;
            }

            public InputStream getInputStream() throws IOException
            {
                InputStream in = SimpleClassLoader.getLocalResourceAsStream(cookie, name);
                if (in == null)
                    throw new IOException("no resource " + name);
                return in;
            }
        };
    }
}
