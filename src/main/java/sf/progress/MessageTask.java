/*
 * Queued by ProgressDisplay.showMessage to log a message, show it in a dialog and reset the
 * display. The finally block returns the tracker to its unset state even if those steps throw.
 */
package sf.progress;

import app.config.Dialogs;
import app.log.ErrorLogger;

class MessageTask implements Runnable {
	
	final private String message;
	private final ProgressDisplay owner;
	
	MessageTask(ProgressDisplay owner, String message) { 
		super();
		this.owner = owner;
		this.message = message;
	}
	
	public void run() {
		try {
			ErrorLogger.log(message);
			Dialogs.showDialog(owner.getOwner(owner), message);
			owner.resetProgressOf(owner);
		} catch (Exception e) {
			// ignored
		} finally { 
			ProgressTracker.getInstance().resetState();
		}
	}
}
