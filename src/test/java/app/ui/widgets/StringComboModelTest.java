/*
 * Checks the combo models. The sorted string model drops duplicates and keeps the last added item
 * selected. The array model adds a trailing blank entry and keeps its first entry selected. The
 * object model shows names, adds a placeholder and finds entries by name.
 */
package app.ui.widgets;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import app.log.Key2;

public class StringComboModelTest {

    @Test
    public void keepsSortedEntriesWithoutDuplicates() {
        StringComboModel model = new StringComboModel();
        // Five additions leave four items: the second "delta" is dropped, while "alpha" and
        // "Alpha" are both kept, with the lowercase form first.
        model.setSorting(true, false);
        model.addElement("delta");
        model.addElement("Alpha");
        model.addElement("charlie");
        model.addElement("alpha");
        model.addElement("delta");
        assertEquals(Arrays.asList("alpha", "Alpha", "charlie", "delta"), model.getItems());
        assertEquals("delta", model.getSelectedItem());
    }

    @Test
    public void arrayModelEndsWithBlankAndSelectsFirst() {
        StringComboModel model = new StringComboModel(new String[] {"one", "two"});
        assertEquals(Arrays.asList("one", "two", StringComboModel.SPACE), model.getItems());
        assertEquals("one", model.getSelectedItem());
        // Selecting the blank entry leaves "one" selected.
        model.setSelectedItem(StringComboModel.SPACE);
        assertEquals("one", model.getSelectedItem());
    }

    @Test
    public void objectModelShowsNamesAndSelectsEntriesByName() {
        Key2 red = key("red", 1);
        Key2 blue = key("blue", 2);
        ObjectComboModel model = new ObjectComboModel(new Object[] {red, blue});
        // Two objects plus the placeholder make a size of 3, and getElementAt returns the name
        // rather than the object.
        assertEquals(3, model.getSize());
        assertEquals("blue", model.getElementAt(1));
        assertEquals(ObjectComboModel.PLACEHOLDER, model.getItemAt(2));
        // Selection is made by name; getSelectedIndex then reports 2, and findItem maps a name
        // back to its object.
        model.setSelectedItem("blue");
        assertEquals("blue", model.getSelectedItem());
        assertEquals(2, model.getSelectedIndex());
        assertEquals(red, model.findItem("red"));
    }

    private static Key2 key(String name, int code) {
        // A Key2 holding only a name and a code, enough for the model to display and look up.
        return new Key2() {
            public String getName() { return name; }
            public int getCode() { return code; }
        };
    }
}
