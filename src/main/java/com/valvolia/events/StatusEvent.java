/*
 * Event object carrying a status string, delivered through ConnectionListener.onStatus and stored
 * unchanged.
 */
package com.valvolia.events;

import java.util.EventObject;

/**
 * A wrapper containing status information.
 */
public class StatusEvent extends EventObject {
    private String status;
    
    public StatusEvent(Object source, String status) {
		super(source);
		this.status = status;
    }
    
    public String getStatus() {
		return status;
    }
}
