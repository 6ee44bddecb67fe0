/*
 * Event object holding a directory path, delivered through ConnectionListener.onDirectory and
 * stored unchanged.
 */
package com.valvolia.events;

import java.util.EventObject;

/**
 * A wrapper containing directory information.
 */
public class DirectoryEvent extends EventObject {
    private String directory;
    
    public DirectoryEvent(Object source, String directory) {
		super(source);
		this.directory = directory;
    }

    public String getDirectory() {
		return directory;
    }
}
