/*
 * Queued by ProgressDisplay.scheduleProgress to start a job on the Swing event thread. It resets
 * the step to 1, records the state in the tracker and sets the bar range to 0 to maximum. It then
 * shows and logs the header message and switches the button to ICON_ZERO.
 */
package sf.progress;

import javax.swing.JProgressBar;

import app.log.ErrorLogger;

class ProgressUpdateTask implements Runnable {

	private final String message;
	private final int maximum;
	private final int state;
	private final ProgressDisplay owner;

	ProgressUpdateTask(ProgressDisplay owner, int state, int maximum, String message) { 
		super();
		this.owner = owner;
		this.state = state;
		this.maximum = maximum;
		this.message = message;
	}
	
	public void run() {
		try {
			owner.setStepOf(owner, 1);
			// ProgressTracker.setState ignores values other than 0 and 1, leaving the previous
			// state in place.
			ProgressTracker.getInstance().setState(state);
			final JProgressBar progressBar = owner.getComponents(owner).getProgressBar();
			progressBar.setMinimum(0);
			progressBar.setMaximum(maximum);
			owner.getComponents(owner).getLabel().setText(message);
			ErrorLogger.log(this.message);
			owner.setIconOf(owner, IconSet.ICON_ZERO);
		} catch (Exception parmE) {
			ErrorLogger.logException(parmE);
		}
	}
}
