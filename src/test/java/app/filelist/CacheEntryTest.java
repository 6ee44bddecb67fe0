package app.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CacheEntryTest {

    @Test
    public void confirmKeepsTheNameAndCancelDropsIt() {
        CacheEntry entry = new CacheEntry(null, "Name");
        entry.nameField.setText(" page1 ");
        entry.confirmButton.doClick();
        assertEquals("page1", entry.getValue());

        entry.cancelButton.doClick();
        assertNull(entry.getValue());
    }
}
