/*
 * Drives a Swing progress bar, its header label and a button icon from direct ProgressListener
 * calls and from transfer events. scheduleProgress, finish and showMessage queue
 * ProgressUpdateTask, CompletionTask and MessageTask onto the event dispatch thread, while advance
 * updates the widgets on the calling thread. The shared ProgressTracker state gates this work.
 * scheduleProgress sets the state, and finish and MessageTask reset it to the unset value, which
 * equals IDLE_STATE. Until the next scheduleProgress, later advance, finish and showMessage calls
 * then return early. The package-private static accessors let those tasks reach private state and
 * helpers.
 */
package sf.progress;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import app.config.Dialogs;
import app.i18n.Messages;
import app.log.ErrorLogger;
import com.valvolia.api.TransferListener;
import com.valvolia.api.TransferNotice;

/**
 * This class manages the progress meter for the application.
 */

public class ProgressDisplay implements ProgressListener, TransferListener {

	private Messages messages = Messages.getInstance();
	private ProgressComponents components = null;
	private java.awt.Component owner = null;
	private IconSet icons = null;
	/**
	 * Bar position is kept here rather than read back from the bar, and resetProgress sets it back
	 * to 0.
	 */
	private int progressValue = 0;
	/**
	 * Amount each advance adds; ProgressUpdateTask sets it back to 1 when a job starts.
	 */
	private int step = 1;


	public ProgressDisplay(java.awt.Component owner, 
												 ProgressComponents components,
												 IconSet icons) {
		super();
		this.owner = owner;
		this.icons = icons;
		this.components = components;
	}

	public void reset() {
		// Restores the idle icon and turns on the bar's text, which starts empty.
		setButtonIcon(IconSet.ICON_ONE);
		JProgressBar progressBar = components.getProgressBar();
		progressBar.setStringPainted(true);
		progressBar.setBorderPainted(true);
		progressBar.setString("");
	}

	public void setStep(int newStep) {
		step = newStep;
		JProgressBar progressBar = components.getProgressBar();
		// Each call also widens the bar's range by 20 beyond its current maximum.
		progressBar.setMaximum(progressBar.getMaximum() + 20);
	}

	public void release() {
		if (components != null) components = null;
		if (owner != null) owner = null;
		if (icons != null) icons = null;
		messages = null;
	}

	/**
	 * Tell the progress meter the max value
	 * 
	 * @param state Processing state of this progress monitor.
	 * @param message Header message for the progress meter.
	 * @param maximum Maximum value for the progress meter.
	 */

	public void scheduleProgress(int state, String message, int maximum) {
		Runnable updator = new ProgressUpdateTask(this, state, maximum, message);
		SwingUtilities.invokeLater(updator);
	}

	/**
	 * Advance the progress meter one notch.
	 */
	public void advance(String message) {
		final ProgressTracker progress = ProgressTracker.getInstance();
		if (progress.getState() == ProgressStates.IDLE_STATE) return; 
		try {
			JProgressBar pBar = components.getProgressBar();
			progressValue =  progressValue + step;
			// Clamps to the maximum: with step 5, maximum 10 and value 8, the sum 13 becomes 10.
			if (progressValue > pBar.getMaximum()) progressValue = pBar.getMaximum();
			pBar.setValue(progressValue); 
			final JLabel headerLabel = components.getLabel();
			headerLabel.setText(message);
			ErrorLogger.log(message);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	public void finish(String message, boolean success) {
		final ProgressTracker progress = ProgressTracker.getInstance();
		if (progress.getState() == ProgressStates.IDLE_STATE) return; 
		// The state is reset before the completion task is queued, so a second finish call returns
		// early and only one completion runs per job.
		progress.resetState();
		final Runnable completionTask = new CompletionTask(this, success, message);
		SwingUtilities.invokeLater(completionTask);
	}

	/**
	 * Show the message
	 * 
	 * @param message The message to show. 
	 */
	public void showMessage(String message) {
		final ProgressTracker progress = ProgressTracker.getInstance();
		if (progress.getState() == ProgressStates.IDLE_STATE) return;
		Runnable messageTask = new MessageTask(this, message);
		SwingUtilities.invokeLater(messageTask);
	}


	// **********************************************************************************
	// Internals
	// **********************************************************************************


	private void resetProgress() {
		progressValue = 0;
		JProgressBar progressBar = components.getProgressBar();
		progressBar.setValue(0);
		setButtonIcon(IconSet.ICON_ONE);
		final JLabel headerLabel = components.getLabel();
		headerLabel.setText("");
	}

	private void setButtonIcon(int iconIndex) {
		try {
			ImageIcon[] iconSet = icons.getIcons();
			JButton button = components.getButton();
			// A missing icon array or an out-of-range index is logged instead of thrown.
			button.setIcon(iconSet[iconIndex]);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}	
	}

	public void onStart(TransferNotice info) {}

	public void onFileChanged(TransferNotice info) {}

	public void onError(TransferNotice info) {}

	public void onDirectory(TransferNotice info) {}

	public void onStatus(TransferNotice info) {}

	public void onComplete(TransferNotice info) {}

	public void onEnd(TransferNotice info) {
		final ProgressTracker progress = ProgressTracker.getInstance();
		if (progress.getState() == ProgressStates.IDLE_STATE) {
			return;
		}
		// finish queues a failed completion for the label, while the dialog here shows the
		// message, with the notice's text appended when info is non-null, on the calling thread.
		String message = messages.getMessage("");
		this.finish(message, false);
		if (info != null) message += "" + info.getMessage();
		ErrorLogger.log(message);
		Dialogs.showDialog(owner, message);
	}

	public void onProgress(TransferNotice info) {
		// Appends the notice's count to the message; advance ignores it when no job is active.
		String message = "" + messages.getMessage("") + " " + info.getCount();
		this.advance(message);
	}

	public void onReply(TransferNotice info) {
		final ProgressTracker progress = ProgressTracker.getInstance();
		if (progress.getState() == ProgressStates.IDLE_STATE) {
			return;
		}
		String message = messages.getMessage("");
		// Same failure path as onEnd.
		this.finish(message, false);
		if (info != null) message += "" + info.getMessage();
		ErrorLogger.log(message);
		Dialogs.showDialog(owner, message);
	}

	// Accessors for the Runnable tasks in this package.

	static void setIconOf(ProgressDisplay display, int iconIndex) {
		display.setButtonIcon(iconIndex);
	}

	static void resetProgressOf(ProgressDisplay display) {
		display.resetProgress();
	}

	/**
	 * Unlike setStep, this changes the step without widening the bar's range, and it returns the
	 * step it set.
	 */
	static int setStepOf(ProgressDisplay display, int newStep) {
		display.step = newStep;
		return newStep;
	}

	static Component getOwner(ProgressDisplay display) {
		return display.owner;
	}

	static ProgressComponents getComponents(ProgressDisplay display) {
		return display.components;
	}
}
