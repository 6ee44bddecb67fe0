package sf.progress;

public interface ProgressStates {

	public static final int IDLE_STATE = -1;
	public static final int RUNNING_STATE = 0;
	public static final int DONE_STATE = 1;
}
