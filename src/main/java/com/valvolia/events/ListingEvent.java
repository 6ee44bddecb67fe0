package com.valvolia.events;

import java.util.Enumeration;
import java.util.EventObject;

/**
 * A wrapper containing the entries of a listing.
 */
public class ListingEvent extends EventObject {
    private Enumeration entries;
    
    public ListingEvent(Object source, Enumeration entries) {
		super(source);
		this.entries = entries;
    }

    public Enumeration getEntries() {
		return entries;
    }
}
