package com.valvolia.common;

/**
 * An error that carries the exception that caused it.
 */
public interface NestedError {

    Exception getNestedException();
}
