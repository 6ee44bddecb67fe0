/*
 * Supplies the bar, button and label that ProgressDisplay updates.
 */
package sf.progress;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public interface ProgressComponents {
  JProgressBar getProgressBar();
	JButton getButton();
	JLabel getLabel();
}
