/*
 * Event object carrying the user name of a login, delivered through ConnectionListener.onLogin.
 */
package com.valvolia.events;

import java.util.EventObject;

/**
 * A wrapper containing login information.
 */
public class LoginEvent extends EventObject {
    private String user;

    public LoginEvent(Object source, String user) {
		super(source);
		this.user = user;
    }

    public String getUser() {
		return user;
    }
}
