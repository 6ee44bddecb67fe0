package sf.progress;

public interface ProgressListener {

	/*
 	 * Advance the progress meter one notch.
	 */
	public void advance(String message);
	
	/*
	 * Cleanup the progress object and show final message.
	 */	
	public void finish(String message, boolean success);
	
	/*
	 * Display a message.
	 */	
	public void showMessage(String message);
	
	/*
	 * Set the step size of the progress meter.
	 */
	public void setStep(int step);

	/*
	 * This routine sets up the progress object
	 */
	public void scheduleProgress(final int state, final String message, final int maximum);	
}
