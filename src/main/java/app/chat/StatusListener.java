package app.chat;

public interface StatusListener {
	public void onStart(String pDate);
	public void onFinish(String pDate);
	public void onError(String pErrorDescription);
}
