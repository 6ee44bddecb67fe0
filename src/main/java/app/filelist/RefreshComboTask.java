package app.filelist;

import java.util.Vector;

import app.log.ErrorLogger;

class RefreshComboTask implements Runnable {

    private final MessageHandler panel;

    private final Vector items;

    private final boolean add;

    /**
     * Constructs new <code>RefreshComboTask</code> to add or remove the
     * given items of the dropdown in the given context of
     * <code>MessageHandler</code>.
     * @param panel the <code>MessageHandler</code>
     * @param add should the items be added
     * @param items the vector of items to load
     */
    RefreshComboTask(MessageHandler panel, boolean add,
                                                Vector items) {
        this.panel = panel;
        this.add = add;
        this.items = items;
    }

    /**
     * Runs this <code>RefreshComboTask</code>.
     */
    public void run() {
        try {
            if (add) {
                for (int i = 0; i < items.size(); i++) {
                    if (!panel.pageModel.contains(
                                    (String)items.elementAt(i))) {
                        panel.pageCombo.addItem(items.elementAt(i));
                    }
                }
            }
            else {
                for (int i = 0; i < items.size(); i++) {
                    panel.pageCombo.removeItem(items.elementAt(i));
                }
            }
            panel.pageCombo.validate();
            if (panel.emptyItems != null) {
                panel.emptyItems.clear();
            }
            panel.emptyItems = panel.store.getEmptyItems();
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
