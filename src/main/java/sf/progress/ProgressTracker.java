package sf.progress;

import java.util.Vector;

public class ProgressTracker implements ProgressStates {

	/** The lone instance of the class. */
	static private volatile ProgressTracker instance = null;

	/** Registered state listeners. */
	private Vector listeners = new Vector(5);

	// ***************************************************************************
	// These are the progress states
	// ***************************************************************************

	/** Unset state. */
  public static final int UNSET = -1;

	/** Stopped state. */
  public static final int STOPPED = 0;

	/** Active state. */
	public static final int ACTIVE = 1;

	/** The state of the state machine. */
	private int state = UNSET;

	/** An internal cancellation flag. */
	private boolean cancelled = false;
	
	/**
	 * Return the lone instance, creating it if needed.
	 */
	public static final ProgressTracker getInstance() {
		if (instance == null) {
			Class klass = ProgressTracker.class;
			synchronized (klass) {
				if (instance == null) {
					instance = new ProgressTracker();
				}
			}
		}
		return instance;
	}

	/**
	 * Add a listener to this vector
	 */
	public void addListener(TrackerListener l) {
				listeners.add(l);
	}

	/**
	 * Remove a listener from this vector
	 */
	public void removeListener(TrackerListener l) {
			listeners.remove(l);
	}

	/**
	 * Set the state and notify the listeners; other values are ignored.
	 */
	public synchronized final void setState(int newState) {
		
		int i = -2;
		
		switch (newState) {
			case STOPPED: 
				state = newState;
				cancelled = false;
				i = 0;
				break;
				
			case ACTIVE:
				state = newState;
				cancelled = false;
				i = 0;
				break;
		}
		
		if (i==-2)
			return;

		try {
			for (int j = i; j < listeners.size(); j++) {
				((TrackerListener)listeners.elementAt(j)).onStateChanged(newState);
			}
		} catch (Exception e) {
			// ignored
		}
	}
	
	/**
	 * Reset the state to unset and notify the listeners of the old state.
	 */
	public synchronized final void resetState() {
		
		int oldState = state;
		
		state = UNSET;
		
		try {
			for (int i = 0; i < listeners.size(); i++) {
				((TrackerListener)listeners.elementAt(i)).onStateReset(oldState);
			}
		} catch (Exception e) {
			// ignored
		}
	}
	
	/**
	 * Set the cancellation flag. 
	 */
	public final void markCancelled() {
		cancelled = true;
	}

	/**
	 * Get the cancellation flag. 
	 */
	public final boolean isCancelled() {
		return cancelled;
	}
	/**
	 * Get the state. 
	 */
	public synchronized final int getState() {
		return state;
	}
	
	/**
	 * Clear out the listeners vector .. called as part of 
	 * the shutdown process for this tool.
	 */
	private void clearListeners() {
			if (listeners != null) {
				 listeners.clear();
				 listeners = null;
			}
	}

	/**
	 * Clear the listeners and drop the lone instance.
	 */
	public static final void shutdown() {
		if (instance != null) instance.clearListeners();
		instance = null;
	}
}
