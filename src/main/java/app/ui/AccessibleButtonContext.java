/*
 * Supplies an accessibility context for a view: its state set is the owner view's target-context
 * set with ACTIVE, RESIZABLE and EXPANDABLE added, and its role is UNKNOWN. The constructor binds
 * this inner-class instance to one view and keeps a second view as the owner that later supplies
 * the state set.
 */
package app.ui;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JComponent;

public class AccessibleButtonContext
extends JComponent.AccessibleJComponent {
    AccessibleView owner = null;

    AccessibleButtonContext(AccessibleView accessibleView, AccessibleView ownerView) {
        accessibleView.super();
        this.owner = ownerView;
    }

    public AccessibleStateSet getAccessibleStateSet() {
        AccessibleStateSet accessibleStateSet = this.owner.getTargetContext().getAccessibleStateSet();
        accessibleStateSet.add(AccessibleState.ACTIVE);
        accessibleStateSet.add(AccessibleState.RESIZABLE);
        accessibleStateSet.add(AccessibleState.EXPANDABLE);
        return accessibleStateSet;
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.UNKNOWN;
    }
}
