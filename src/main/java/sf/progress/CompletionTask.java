/*
 * Runs on the Swing event thread after ProgressDisplay.finish queues it. It fills the bar, shows
 * the message in a dialog on success or in the label otherwise, logs it, then resets the display.
 */
package sf.progress;

import javax.swing.JProgressBar;

import app.config.Dialogs;
import app.log.ErrorLogger;

class CompletionTask implements Runnable {

	private final String message;
	private final boolean isSuccess;
	private final ProgressDisplay owner;

	CompletionTask(ProgressDisplay owner, boolean isSuccess, String message) { 
		super();
		this.owner = owner;
		this.isSuccess = isSuccess;
		this.message = message;
	}

	public void run() {
		try {
			// Setting the value to the maximum shows completion even when advance never reached
			// it.
			final JProgressBar progressBar = owner.getComponents(owner).getProgressBar();
			progressBar.setValue(progressBar.getMaximum());
			if (isSuccess) {
				Dialogs.showDialog(owner.getOwner(owner), message);
			} else {
				owner.getComponents(owner).getLabel().setText(message);
			}
			ErrorLogger.log(this.message);
			owner.resetProgressOf(owner);
		} catch (Exception e) {
			// ignored
		}
	}
}
