package app.ui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionListener;

/** A panel in a modal OK/Cancel dialog, through its own hooks. */
class PanelHandler extends DialogHandler {

    PanelHandler(Frame owner, String title, Component content) {
        super(owner, title, content);
    }

    ActionListener primaryListener() {
        return new PanelPrimaryListener(this);
    }

    ActionListener secondaryListener() {
        return new PanelSecondaryListener(this);
    }
}
