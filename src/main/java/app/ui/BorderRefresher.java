/*
 * Runnable that restyles MainFrame's borders. Each AbstractButton in the theme's button list gets
 * the theme border and is repainted; then the four edge panels get a 1-pixel empty border, the
 * status and info panels an etched border, the header a raised bevel and the button panel the
 * theme border. It reads the owner's theme and panel fields directly, so they must be set before
 * run is called.
 */
package app.ui;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.border.Border;

import app.log.ErrorLogger;

/**
 * Reapplies the theme borders to the frame's buttons and panels.
 */
class BorderRefresher implements Runnable {

    private final MainFrame owner;

    BorderRefresher(MainFrame owner){
        this.owner = owner;
    }

    public void run() {

        try {

            Border newBorder = owner.theme.getBorder();

            Vector components = owner.theme.getButtons();

            for (int j = 0; j < components.size(); j++) {

                // Entries that are not AbstractButtons are skipped silently rather than cast.
                if (components.elementAt(j) instanceof AbstractButton) {

                    AbstractButton button = (AbstractButton) components.elementAt(j);

                    button.setBorder(newBorder);
                    button.repaint();
                }
            }

            // One 1-pixel empty border instance is shared by all four edge panels.
            Border allBorders = BorderFactory.createEmptyBorder(1, 1, 1, 1);

            owner.topPanel.setBorder(allBorders);
            owner.bottomPanel.setBorder(allBorders);
            owner.leftPanel.setBorder(allBorders);
            owner.rightPanel.setBorder(allBorders);

            owner.statusPanel.setBorder(BorderFactory.createEtchedBorder());
            owner.infoPanel.setBorder(BorderFactory.createEtchedBorder());

            owner.headerPanel.setBorder(BorderFactory.createRaisedBevelBorder());

            owner.buttonPanel.setBorder(owner.theme.getBorder());

        }catch(Exception e) {

            // Any exception, such as a null panel field, is logged and the remaining border steps
            // are skipped.
            ErrorLogger.log(e);
        }
    }
}
