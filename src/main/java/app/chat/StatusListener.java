/*
 * Callbacks for an operation's start, finish and error, each given text.
 */
package app.chat;

public interface StatusListener {
	public void onStart(String status);
	public void onFinish(String status);
	public void onError(String message);
}
