/*
 * Starts the meter window on memory address 100, lets its polling thread follow values poked into
 * Memory, and checks that updateValue answers true once a set limit is crossed. The limits are set
 * through checkbox and text field pairs on the event thread. Closing the window must also end the
 * polling thread, and a window started with no address is checked last.
 */
package symantec.itools.vcafe.commtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static symantec.itools.vcafe.BundlerTest.get;
import static symantec.itools.vcafe.BundlerTest.onEdt;

import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

import org.junit.Test;

import symantec.itools.vcafe.BundlerTest;

/** The meter window as the host starts it: the value at an address, its limits, the close box (needs a display). */
public class MeterToolTest
{
    /**
     * Writes the limit text before firing the ItemEvent by hand, since Checkbox.setState does not
     * notify item listeners.
     */
    private static void limit(MeterTool m, String box, String field, String value, boolean on) throws Exception
    {
        Checkbox cb = (Checkbox) get(m, box);
        onEdt(() -> {
            ((TextField) get(m, field)).setText(value);
            cb.setState(on);
            cb.dispatchEvent(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb, on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        });
    }

    @Test
    public void meterShowsTheValueAndItsLimits() throws Exception
    {
        Memory.poke(100, 57);
        MeterTool m = (MeterTool) MeterTool.main(100);
        m.spawnThread();
        assertTrue(m.isShowing());
        assertEquals(57, get(get(m, "m_Value"), "value"));
        Memory.poke(100, 58);
        // Waits until the polling thread has read the new 58; the updateValue calls below need no
        // wait, as the poke of 10 shows.
        BundlerTest.until(() -> Integer.valueOf(58).equals(get(get(m, "m_Value"), "value")));
        assertFalse("no limit set", m.updateValue());
        limit(m, "cbMore", "textField1", "50", true);
        assertTrue("more than 50", m.updateValue());
        limit(m, "cbMore", "textField1", "50", false);
        // With only the less-than limit on, 58 is not below 20, so the answer is false until 10 is
        // poked.
        limit(m, "cbLess", "textField2", "20", true);
        assertFalse(m.updateValue());
        Memory.poke(100, 10);
        assertTrue("less than 20", m.updateValue());

        onEdt(() -> m.dispatchEvent(new WindowEvent(m, WindowEvent.WINDOW_CLOSING)));
        assertFalse("close box closes it", m.isDisplayable());
        Thread t = (Thread) get(m, "m_thread");
        t.join(10000);
        assertFalse("polling stopped", t.isAlive());

        MeterTool.main(new String[0]);
        Frame[] open = Frame.getFrames();
        // Takes the newest entry of getFrames as the window that main just opened.
        MeterTool noAddress = (MeterTool) open[open.length - 1];
        assertTrue(noAddress.isShowing());
        assertTrue("no address is read", noAddress.updateValue());
        noAddress.dispose();
    }
}
