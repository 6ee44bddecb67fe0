/*
 * Reacts to a choice in the page or size dropdown of the panel. A changed choice is stored on the
 * panel, the content border switches to the changed border, and the pager, when present, is
 * updated; events arriving while the panel is adjusting, or from any other source, do nothing.
 */
package app.filelist;

import java.awt.event.ActionEvent;

import app.log.ErrorLogger;

class SelectionChangeTask implements Runnable {

    private final MessageHandler panel;

    private final ActionEvent event;

    /**
     * Constructs new <code>SelectionChangeTask</code> to handle selection
     * change on one of the combo boxes (page or size) in the given context
     * of <code>MessageHandler</code>.
     * @param panel the <code>MessageHandler</code>
     * @param event the <code>ActionEvent</code> resulting from selection
     * being applied to a combo
     */
    SelectionChangeTask(MessageHandler panel, ActionEvent event) {
        this.panel = panel;
        this.event = event;
    }

    /**
     * Runs this <code>SelectionChangeTask</code>.
     */
    public void run() {
        try {
            if (panel.adjusting) {
                return;
            }
            Object c = event.getSource();
            if (c == panel.pageCombo) {
                String newPage = (String)panel.pageCombo.getSelectedItem();
                if (panel.selectedPage == null
                            || !panel.selectedPage.equals(newPage)) {
                    panel.contentPanel.setBorder(
                                panel.changedBorder);
                    panel.selectedPage = newPage;
                    if (panel.pager != null) {
                        panel.pager.update();
                    }
                }
                // The page list is refreshed on every page event, even when the chosen page did
                // not change.
                MessageHandler.refreshPages(panel, panel.pageList.getPages(),
                                        panel.currentFile);
                return;
            }
            // Events from any source other than the two combos end here without effect.
            if (c != panel.sizeCombo) {
                return;
            }
            String newSize = (String)panel.sizeCombo.getSelectedItem();
            // Unlike the page branch, an unchanged size returns at once; a null stored size counts
            // as a change, so the first size chosen is always stored.
            if (panel.selectedSize != null) {
                if (!panel.selectedSize.equals(newSize)) {
                    panel.contentPanel.setBorder(
                                panel.changedBorder);
                    panel.selectedSize = newSize;
                }
                else {
                    return;
                }
            }
            else {
                panel.contentPanel.setBorder(
                            panel.changedBorder);
                panel.selectedSize = newSize;
            }
            // The border and stored size are already updated, so a missing pager only skips the
            // refresh.
            if (panel.pager == null) {
                return;
            }
            panel.pager.update();
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
