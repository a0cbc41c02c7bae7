/*
 * Sets each editor's object and compares getAsText: the selected-card editor follows the card the
 * CardLayout shows before and after next, the card-name editor gives the name a label was added
 * under and null for a label with no parent, and the place editor gives the BorderLayout region.
 */
package symantec.dti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SymSelectedCardEditor;
import java.awt.SymantecCardNameEditor;
import java.awt.SymantecPlaceEditor;

import org.junit.Test;

/** The java.awt editors read a component's card or place from its parent's layout. */
public class CardEditorsTest
{
    @Test
    public void editorsReadCardsAndPlaces()
    {
        Panel cards = new Panel();
        CardLayout layout = new CardLayout();
        cards.setLayout(layout);
        Label one = new Label("1");
        Label two = new Label("2");
        cards.add(one, "first");
        cards.add(two, "second");

        SymSelectedCardEditor selected = new SymSelectedCardEditor();
        selected.setObject(cards);
        // A CardLayout first shows the card added first, so the editor reads "first" before next
        // is called.
        assertEquals("first", selected.getAsText());
        layout.next(cards);
        assertEquals("second", selected.getAsText());

        SymantecCardNameEditor name = new SymantecCardNameEditor();
        name.setObject(two);
        assertEquals("second", name.getAsText());
        name.setObject(new Label());
        assertNull(name.getAsText());

        Panel border = new Panel(new BorderLayout());
        // An AWT component has one parent, so this add takes label one out of the card panel.
        border.add(one, "North");
        SymantecPlaceEditor place = new SymantecPlaceEditor();
        place.setObject(one);
        assertEquals("North", place.getAsText());
    }
}
