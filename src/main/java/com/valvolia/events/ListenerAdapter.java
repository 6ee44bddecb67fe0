/*
 * No-op implementation of every ConnectionListener method, so a subclass overrides only the
 * callbacks it handles and the rest ignore their events.
 */
package com.valvolia.events;

/**
 * Empty implementation of {@link ConnectionListener}.
 */
public class ListenerAdapter implements ConnectionListener {
	public void onLogin(LoginEvent event) { }

    public void onConnect(ConnectEvent event) { }

	public void onProgress(ProgressEvent event) { }

	public void onTransfer(TransferEvent event) { }

	public void onReply(ReplyEvent event) { }

	public void onListing(ListingEvent event) { }

	public void onStatus(StatusEvent event) { }

	public void onMessage(MessageEvent event) { }

    public void onDirectory(DirectoryEvent event) { }
}
