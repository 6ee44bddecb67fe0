package app.ui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionListener;

/** A view in a modal OK/Cancel dialog, through its own hooks. */
class ViewHandler extends DialogHandler {

    ViewHandler(Frame owner, String title, Component content) {
        super(owner, title, content);
    }

    ActionListener primaryListener() {
        return new ViewPrimaryListener(this);
    }

    ActionListener secondaryListener() {
        return new ViewSecondaryListener(this);
    }
}
