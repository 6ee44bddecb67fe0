/*
 * Applies the filter box choice: index 0 shows every entry, any other index, including -1 for no
 * selection, calls applyFilter with false.
 */
package app.filelist;

class UpdateOnSelectTask implements Runnable {

    private final MessageHandler panel;

    UpdateOnSelectTask(MessageHandler panel) {
        this.panel = panel;
    }

    public void run() {
        int matchIndex = panel.filterBox.getSelectedIndex();
        if (matchIndex == 0) {
            MessageHandler.showAll(panel);
            return;
        }
        MessageHandler.applyFilter(panel, false);
    }

}
