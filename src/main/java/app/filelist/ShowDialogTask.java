package app.filelist;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JFrame;

import app.log.ErrorLogger;

class ShowDialogTask implements Runnable {

    private final MessageHandler panel;

    private final JFrame frame;

    /**
     * Constructs new <code>ShowDialogTask</code> to show dialog displaying
     * all the saved names.
     * @param panel the <code>MessageHandler</code> to pass to the dialog
     * for retrieving the saved names
     * @param frame the parent frame
     */
    ShowDialogTask(MessageHandler panel, JFrame frame) {
        this.panel = panel;
        this.frame = frame;
    }

    /**
     * Runs this <code>ShowDialogTask</code>.
     */
    public void run() {
        try {
            ListDialog dialog = new ListDialog(frame, panel.savedNames, 
                                    panel.savedStore, panel.options);
            Dimension d = dialog.getSize();
            Dimension pd = panel.getSize();
            Point pl = panel.getLocation();
            int w = (pd.width - d.width) / 2;
            int h = (pd.height - d.height) / 2;
            h += pl.y;
            w += pl.x;
            dialog.setLocation(w, h);
            dialog.setModal(true);
            dialog.show();
            dialog.apply();
            frame.repaint();
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
