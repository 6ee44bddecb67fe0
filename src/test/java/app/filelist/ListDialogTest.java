package app.filelist;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import app.ui.widgets.StringComboModel;

public class ListDialogTest {

    @Test
    public void removedNamesLeaveTheModelAndTheStore() throws Exception {
        File file = File.createTempFile("names", ".txt");
        NameStore store = new NameStore(file);
        store.setNames(new Vector(Arrays.asList("a", "b", "c")));
        StringComboModel names = new StringComboModel(new Vector(store.getNames()));

        ListDialog dialog = new ListDialog(null, names, store, 0);
        dialog.list.setSelectedIndex(1);
        dialog.removeButton.doClick();
        dialog.closeButton.doClick();
        dialog.apply();

        assertEquals(Arrays.asList("a", "c", StringComboModel.SPACE), names.getItems());
        assertEquals(Arrays.asList("a", "c"), Files.readAllLines(file.toPath()));
        assertEquals(Arrays.asList("a", "c"), new NameStore(file).getNames());
    }
}
