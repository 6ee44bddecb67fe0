package app.ui;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;

/** A view that reports the accessible state of the component it stands for. */
class AccessibleView extends JComponent {
    private final JComponent target;

    AccessibleView(JComponent target) {
        this.target = target;
    }

    AccessibleContext getTargetContext() {
        return target.getAccessibleContext();
    }

    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new AccessibleButtonContext(this, this);
        }
        return accessibleContext;
    }
}
