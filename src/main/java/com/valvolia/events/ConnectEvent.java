/*
 * Event object carrying a connection's host name, delivered through ConnectionListener.onConnect.
 */
package com.valvolia.events;

import java.util.EventObject;

/**
 * A wrapper containing connection information.
 */
public class ConnectEvent extends EventObject {
    private String host;

    public ConnectEvent(Object source, String host) {
		super(source);
		this.host = host;
    }

    public String getHost() {
		return host;
    }
}
