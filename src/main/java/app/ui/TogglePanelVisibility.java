/*
 * Shows or hides the owner's preview panel according to the view selector, then repaints the
 * frame; errors are ignored.
 */
package app.ui;

import app.ui.ActionKeys;

import java.awt.Frame;

class TogglePanelVisibility implements Runnable
{
    private final MainFrame owner;
    private final Frame frame;

    TogglePanelVisibility(MainFrame owner, Frame frame)
    {
        this.owner = owner;
        this.frame = frame;
    }

    public void run()
    {
        try {
            String cmd = owner.viewSelector.getSelection();
            if (cmd == ActionKeys.SELECTED) {
                owner.previewPanel.setVisible(true);
                // set the separator position back to its previous setting
                owner.previewSplitPane.setDividerLocation(owner.dividerPosition);
            } else {
                //Preserve original
                owner.dividerPosition = owner.previewSplitPane.getDividerLocation();
                // dividerPosition is read just before hiding so the show branch can restore it;
                // showing before any hide uses whatever value the field already holds.
                owner.previewPanel.setVisible(false);
            }
            frame.repaint();

        } catch (Exception ex) {
            ;
        }
    }
}
