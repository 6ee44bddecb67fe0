package app.ui.widgets;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class StringComboModelTest {

    @Test
    public void keepsSortedEntriesWithoutDuplicates() {
        StringComboModel model = new StringComboModel();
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
        model.setSelectedItem(StringComboModel.SPACE);
        assertEquals("one", model.getSelectedItem());
    }
}
