/*
 * Reads the page selector and calls the owner's activate when it is ActionKeys.SELECTED,
 * deactivate otherwise, then repaints the frame; exceptions are swallowed.
 */
package app.ui;

import app.ui.ActionKeys;

import java.awt.Frame;

class ApplyModeLayoutTask implements Runnable
{
    private final MainFrame owner;
    private final Frame frame;

    ApplyModeLayoutTask(MainFrame owner, Frame frame)
    {
        this.owner = owner;
        this.frame = frame;
    }

    public void run()
    {
        try {
            String cmd = owner.pageSelector.getSelection();
            // This compares references rather than contents, so only the exact SELECTED constant
            // counts as selected.
            if (cmd != ActionKeys.SELECTED)
                owner.deactivate(null);
            else
                owner.activate(null);
            frame.repaint();

        } catch (Exception ex) {
            ;
        }
    }
}
