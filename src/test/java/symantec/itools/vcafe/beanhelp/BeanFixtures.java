/*
 * Compiles three generated sources with the system Java compiler into a fresh temporary directory,
 * then writes a PNG icon and a text file beside the classes. The constructor does all of this
 * work, so classFile and jar can only read the output of a built instance. The value argument
 * becomes the Gauge's starting value, so a second fixture in the same package gives a changed
 * class. target/classes is on the compile classpath, so MyFrame can use BackRunMemberInfo.
 */
package symantec.itools.vcafe.beanhelp;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.tools.ToolProvider;

/**
 * Makes the inputs of the bean helper tests: a Canvas bean "<pkg>.Gauge" with a BeanInfo
 * ("Fancy Gauge", folder Demo, a 16x16 icon left red, right blue), a designed Frame
 * "<pkg>.MyFrame", and JARs of them. Each test uses its own package, because the loaders share
 * their bytecodes by class name.
 */
class BeanFixtures
{
    /**
     * A manifest line that starts with a space continues the line above, so "Gau" and "ge.class"
     * join into Gauge.class. %s is replaced by the package in jar(). The lines end in CRLF, and
     * one line has no colon.
     */
    static final String BEAN_MANIFEST = "Manifest-Version: 1.0\r\n\r\nName: %s/Gau\r\n ge.class\r\n"
        + "Java-Bean: True\r\nan odd line without a colon\r\n\r\n";

    /**
     * Root of src, cls and every JAR that jar() writes.
     */
    final File dir;
    final File classes;
    final String pkg;

    BeanFixtures(String pkg, int value) throws Exception
    {
        this.pkg = pkg;
        dir = Files.createTempDirectory("beanhelp").toFile();
        classes = new File(dir, "cls");
        File src = new File(dir, "src");
        src.mkdirs();
        // -nowarn hides the raw Vector warnings from MyFrame. javac creates the package folder
        // under classes from each source's package line.
        List<String> args = new ArrayList<>(List.of("-nowarn", "-cp", "target/classes", "-d", classes.getPath()));
        // The value is written into the source text; for example, value 42 gives "private int
        // value = 42;", so getValue returns 42.
        args.add(write(src, "Gauge", "public class Gauge extends java.awt.Canvas {\n"
            + " private int value = " + value + "; private char mark = 'x';\n"
            + " public int getValue() { return value; } public void setValue(int v) { value = v; }\n"
            + " public char getMark() { return mark; } public void setMark(char c) { mark = c; }\n"
            + " public java.awt.Color getTint() { return new java.awt.Color(10, 20, 30); }\n"
            + " public void addActionListener(java.awt.event.ActionListener l) { }\n"
            + " public void removeActionListener(java.awt.event.ActionListener l) { }\n"
            + " public java.awt.Dimension getPreferredSize() { return new java.awt.Dimension(60, 30); } }"));
        // The icon is returned only for the 16x16 colour kind. It is loaded relative to the class,
        // so icon.png must sit in the package folder.
        args.add(write(src, "GaugeBeanInfo", "public class GaugeBeanInfo extends java.beans.SimpleBeanInfo {\n"
            + " public java.beans.BeanDescriptor getBeanDescriptor() {\n"
            + "  java.beans.BeanDescriptor d = new java.beans.BeanDescriptor(Gauge.class);\n"
            + "  d.setDisplayName(\"Fancy Gauge\"); d.setValue(\"FOLDER\", \"Demo\"); return d; }\n"
            + " public java.awt.Image getIcon(int kind) { return kind == ICON_COLOR_16x16 ? loadImage(\"icon.png\") : null; } }"));
        args.add(write(src, "MyFrame", "import java.awt.*; import java.util.Vector;\n"
            + "import symantec.itools.vcafe.beanhelp.BackRunMemberInfo;\n"
            + "public class MyFrame extends Frame {\n"
            + " Button b1 = new Button(\"b1\"); Panel p = new Panel(); Label l = new Label(\"l\");\n"
            + " CheckboxGroup grp = new CheckboxGroup(); MenuBar mb = new MenuBar(); Menu m = new Menu(\"File\");\n"
            + " public void init() { add(b1); add(p); p.add(l); m.add(new MenuItem(\"Open\"));\n"
            + "  m.add(new MenuItem(\"-\")); mb.add(m); setMenuBar(mb); }\n"
            + " @SuppressWarnings(\"unchecked\") public Vector members() { Vector v = new Vector(); v.add(new BackRunMemberInfo(\"b1\", b1));\n"
            + "  v.add(new BackRunMemberInfo(\"p\", p)); v.add(new BackRunMemberInfo(\"l\", l));\n"
            + "  v.add(new BackRunMemberInfo(\"grp\", grp)); v.add(new BackRunMemberInfo(\"mb\", mb));\n"
            + "  v.add(new BackRunMemberInfo(\"m\", m)); return v; } }"));
        // run returns 0 on success. The null streams make the compiler use the standard streams.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0)
            throw new IllegalStateException("fixture does not compile");
        // Columns 0 to 7 are opaque red (ARGB 0xffff0000) and columns 8 to 15 are opaque blue.
        BufferedImage icon = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++)
                icon.setRGB(x, y, x < 8 ? 0xffff0000 : 0xff0000ff);
        // This is written after compiling, because the package folder exists only once javac has
        // created it.
        ImageIO.write(icon, "png", new File(classes, pkg + "/icon.png"));
        Files.writeString(new File(classes, pkg + "/readme.txt").toPath(), "hello");
    }

    /**
     * Adds the package line and returns the path, which becomes one compiler argument.
     */
    private String write(File src, String name, String body) throws Exception
    {
        File f = new File(src, name + ".java");
        Files.writeString(f.toPath(), "package " + pkg + ";\n" + body);
        return f.getPath();
    }

    /**
     * Builds the path only; it does not check that the file exists.
     */
    File classFile(String name)
    {
        return new File(classes, pkg + "/" + name + ".class");
    }

    /** A JAR of the bean, its BeanInfo, icon and readme, with the given manifest text. */
    File jar(String name, String manifest) throws Exception
    {
        // A JAR with the same name in dir is overwritten.
        File jar = new File(dir, name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar)))
        {
            out.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            // Every %s becomes the package. A manifest without %s is written unchanged.
            out.write(String.format(manifest, pkg).getBytes(StandardCharsets.UTF_8));
            // Each entry is read from the package folder under classes, where the constructor put
            // it.
            for (String entry : new String[] {"Gauge.class", "GaugeBeanInfo.class", "icon.png", "readme.txt"})
            {
                out.putNextEntry(new ZipEntry(pkg + "/" + entry));
                out.write(Files.readAllBytes(new File(classes, pkg + "/" + entry).toPath()));
            }
        }
        return jar;
    }
}
