package symantec.dti;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

/** Each property type turns the host's text into the value its design-time interface sets. */
public class PropInfoTest
{
    /**
     * For example, the colour text 16711680 is 0xFF0000, pure red.
     */
    @Test
    public void convertsTextPerType()
    {
        assertEquals(Integer.valueOf(42), new PropInfoInteger("n", "n", 1, false, 0).CreateValue("42"));
        assertEquals(Double.valueOf(0.5), new PropInfoDouble("n", "n", 1, false, 0.0).CreateValue("0.5"));
        PropInfoBoolean b = new PropInfoBoolean("n", "n", 1, false, false);
        assertEquals(Boolean.TRUE, b.CreateValue("TRUE"));
        // Only the word true counts, in any case; "1" reads as false.
        assertEquals(Boolean.FALSE, b.CreateValue("1"));
        // colours come as a decimal RGB value
        assertEquals(Color.red, new PropInfoColor("n", "n", 1, false, Color.black).CreateValue("16711680"));
        PropInfoCharacter c = new PropInfoCharacter("n", "n", 1, false, 0);
        assertEquals(Character.valueOf('*'), c.CreateValue("*"));
        // Empty text gives the NUL character rather than failing.
        assertEquals(Character.valueOf('\0'), c.CreateValue(""));
        // one item a line, empty lines dropped
        assertArrayEquals(new String[] { "Red", "Blue" },
            (String[]) new PropInfoStringArray("n", "n", 1, false, "").CreateValue("Red\n\nBlue"));
        assertEquals("a b", new PropInfoString("n", "n", 1, false, "").CreateValue("a b"));
    }
}
