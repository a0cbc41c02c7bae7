/*
 * Starts the credits program in this VM and finds its ScrollingNames in a showing window, waits
 * for the private pixOffset to grow, then sends the close button an action on the event thread and
 * checks that the window is disposed and the offset nearly stops.
 */
package symantec.dti;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;

import org.junit.Test;

/** The credits window opens, its names scroll, and its close button ends it (needs a display). */
public class StarMainTest
{
    private static ScrollingNames findNames()
    {
        // Only showing windows count, so a disposed window from an earlier run is skipped.
        for (Window w : Window.getWindows())
            if (w.isShowing())
                for (Component c : w.getComponents())
                    if (c instanceof ScrollingNames)
                        return (ScrollingNames) c;
        return null;
    }

    @Test
    public void creditsWindowOpensAndScrolls() throws Exception
    {
        StarMain.main(new String[0]);
        ScrollingNames names = findNames();
        assertNotNull("credits window shown", names);
        assertTrue(names.getNames().length > 40);

        Field offset = ScrollingNames.class.getDeclaredField("pixOffset");
        offset.setAccessible(true);
        int first = offset.getInt(names);
        // Polls up to 50 times at 100 ms for the offset to move past its first reading.
        for (int i = 0; i < 50 && offset.getInt(names) <= first; i++)
            Thread.sleep(100);
        assertTrue("names scroll", offset.getInt(names) > first);

        Button close = null;
        for (Component c : names.getComponents())
            if (c instanceof Button)
                close = (Button) c;
        assertNotNull("close button", close);
        Window window = (Window) names.getParent();
        final Button b = close;
        EventQueue.invokeAndWait(() -> b.dispatchEvent(
            new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "x")));
        assertFalse("window closed", window.isDisplayable());
        int stopped = offset.getInt(names);
        Thread.sleep(200);
        // Up to 12 pixels more within 200 ms still counts as stopped.
        assertTrue("scrolling stopped", offset.getInt(names) - stopped <= 12);
    }
}
