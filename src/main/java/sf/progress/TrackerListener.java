package sf.progress;

/** 
 * Listener notified when the progress state changes or is reset.
 */
public interface TrackerListener {

  void onStateChanged(int state);

  void onStateReset(int oldState);
}
