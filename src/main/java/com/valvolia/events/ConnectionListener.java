/*
 * Callback interface with one handler per event class in this package. ListenerAdapter gives every
 * method an empty body, so a subclass can override only the events it needs.
 */
package com.valvolia.events;

import java.util.EventListener;

/**
 * Implement this interface to be able to receive client events.
 */
public interface ConnectionListener extends EventListener {

    void onLogin(LoginEvent event);

    void onConnect(ConnectEvent event);
    
    void onProgress(ProgressEvent event);
    
    void onTransfer(TransferEvent event);
    
    void onReply(ReplyEvent event);
    
    void onListing(ListingEvent event);
    
    void onStatus(StatusEvent event);
    
    void onMessage(MessageEvent event);
    
    void onDirectory(DirectoryEvent event);
}
