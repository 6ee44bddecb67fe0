/*
 * Event object carrying a message string, delivered through ConnectionListener.onMessage and
 * stored unchanged.
 */
package com.valvolia.events;

import java.util.EventObject;

/**
 * A wrapper containing message information.
 */
public class MessageEvent extends EventObject {
    private String message;

    public MessageEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
