package org.w3c.util;

/**
 * Told of each change of a <code>TypedProperties</code> value; returning false
 * vetoes the change.
 */
public interface PropertyFilter {

    boolean propertyChanged(String name);
}
