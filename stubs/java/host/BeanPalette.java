package host;

import java.util.Vector;

import symantec.itools.vcafe.beanhelp.ConvertToVPO;

/**
 * Stands in for the IDE host's side of the bean palette: what the host asks the bean helpers
 * through JNI when a .jar, .class or .ser file is added to the palette, here printed.
 * Usage: java -cp target/classes -Djava.library.path=target/native host.BeanPalette <file>
 */
public class BeanPalette
{
    public static void main(String[] args)
    {
        if (args.length != 1)
        {
            System.err.println("usage: host.BeanPalette <file.jar|file.class|file.ser>");
            System.exit(2);
        }
        ConvertToVPO vpo = new ConvertToVPO(args[0]);
        int count = vpo.getNumVPO();
        System.out.println(args[0] + ": " + count + " bean(s)");
        if (count == 0 && args[0].toLowerCase().endsWith(".jar"))
        {
            try
            {
                String[] t = vpo.getProjectTemplateInfo();
                System.out.println("project template: name=" + t[0] + " description=" + t[1] + " class=" + t[2]
                        + " icons=" + t[3] + "," + t[4] + "," + t[5]);
            } catch (RuntimeException e)
            {
                // not a project template
            }
        }
        for (int i = 0; i < count; i++)
        {
            String[] info = vpo.getClassInfo(i);
            if (info == null)
                continue;
            System.out.println("bean " + info[0]);
            System.out.println("  palette: name=" + info[1] + " folder=" + info[2] + " modifiers=" + info[5]
                    + " tags=" + info[6] + " customizer=" + info[7] + " size=" + info[10]);
            System.out.println("  superclasses: " + info[8]);
            Object[] props = vpo.getProperties(i);
            for (int p = 0; props != null && p + ConvertToVPO.PropertyCount <= props.length && props[p] != null;
                    p += ConvertToVPO.PropertyCount)
                System.out.println("  property " + props[p] + " (" + props[p + 3] + ") = " + String.valueOf(props[p + 4]).replace("\n", "\\n")
                        + "  [" + props[p + 5] + "]" + ("".equals(props[p + 12]) ? "" : " init: " + props[p + 12]));
            print("connection", vpo.getConnections(i), ConvertToVPO.ConnectionCount, new int[] {0, 1, 3, 4});
            print("event", vpo.getEvents(i), ConvertToVPO.EventCount, new int[] {3, 0, 1});
            int[] bits = vpo.getImageBits_COLOR_16x16(i);
            System.out.println("  icon: " + (bits == null ? "none" : "16x16, " + bits.length + " BGRA values"));
        }
        System.exit(0);
    }

    private static void print(String what, Vector rows, int width, int[] slots)
    {
        for (int r = 0; rows != null && r + width <= rows.size(); r += width)
        {
            StringBuffer line = new StringBuffer("  ").append(what);
            for (int s = 0; s < slots.length; s++)
                line.append(s == 0 ? " " : " | ").append(rows.elementAt(r + slots[s]));
            System.out.println(line);
        }
    }
}
