/*
 * Sets the owner's layout mode from the mode selector and puts both split-pane dividers at fixed
 * positions for that mode, then validates the frame; errors are ignored.
 */
package app.ui;

import app.ui.ActionKeys;

import java.awt.Frame;

class ApplyPanelLayout implements Runnable
{
    private final MainFrame owner;
    private final Frame frame;

    ApplyPanelLayout(MainFrame owner, Frame frame)
    {
        this.owner = owner;
        this.frame = frame;
    }

    public void run()
    {
        try {
            String cmd = owner.modeSelector.getSelection();
            // Reference comparison with ActionKeys.SELECTED: a match gives dividers 170 and 470,
            // and any other selection gives 280 and 200.
            if (cmd == ActionKeys.SELECTED) {
                MainFrame.setLayoutMode(owner, true);
                // set the separator positions
                owner.mainSplitPane.setDividerLocation(170);
                owner.previewSplitPane.setDividerLocation(470);
            } else {
                MainFrame.setLayoutMode(owner, false);
                // set the separator positions
                owner.mainSplitPane.setDividerLocation(280);
                owner.previewSplitPane.setDividerLocation(200);
            }
            frame.validate();

        } catch (Exception ex) {
            ;
        }
    }
}
