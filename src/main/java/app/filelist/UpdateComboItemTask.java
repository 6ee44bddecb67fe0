package app.filelist;

import java.util.Vector;

import app.log.ErrorLogger;

class UpdateComboItemTask implements Runnable {

    private final MessageHandler panel;

    private final String item;

    private final boolean add;

    /**
     * Constructs new <code>UpdateComboItemTask</code> to add or remove an
     * item of the combo box in the given context of
     * <code>MessageHandler</code>.
     * @param panel the <code>MessageHandler</code>
     * @param add must the item be added
     * @param item the item to update
     */
    UpdateComboItemTask(MessageHandler panel, boolean add,
                                                String item) {
        this.panel = panel;
        this.add = add;
        this.item = item;
    }

    /**
     * Runs this <code>UpdateComboItemTask</code>.
     */
    public void run() {
        try {
            if (add) {
                boolean empty = panel.store.isEmpty(item);
                if (empty) {
                    if (panel.emptyItems == null) {
                        panel.emptyItems = new Vector();
                    }
                    panel.emptyItems.add(item);
                }
                boolean found = panel.pageModel.contains(item);
                if (!found) {
                    panel.pageCombo.addItem(item);
                }
            }
            else {
                panel.pageCombo.removeItem(item);
                if (panel.emptyItems != null
                            && panel.emptyItems.contains(item)) {
                    panel.emptyItems.remove(item);
                }
            }
            panel.pageCombo.validate();
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
