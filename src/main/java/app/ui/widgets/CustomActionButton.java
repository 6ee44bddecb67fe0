/*
 * Button tied to an ActionToolBar that takes its action property listener from
 * ActionToolBar.buildChangeListener, falling back to JButton's own listener when that call returns
 * null.
 */
package app.ui.widgets;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JButton;

import security.digest.AppFlags;

class CustomActionButton extends JButton {

  private final ActionToolBar toolBar;

  CustomActionButton(final ActionToolBar toolBar, final String text) {
    super(text);
    this.toolBar = toolBar;
  }

  protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
    boolean test = AppFlags.flag;
    PropertyChangeListener pcl = ActionToolBar.buildChangeListener(toolBar, this);
    if (test || pcl == null) {
      pcl = super.createActionPropertyChangeListener(a);
    }
    return pcl;
  }
}
