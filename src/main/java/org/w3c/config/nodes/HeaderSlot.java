package org.w3c.config.nodes;

/** What a header slot holds: a value that is parsed from its text when it is asked for. */
public interface HeaderSlot {
  Object getValue();
}
