package com.valvolia.util;

import app.io.sorted.Asn1Value;
import app.state.Switches;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception that may wrap another exception as its cause.
 */
public class ChainedException extends Exception {
    private Exception cause = null;
    private static String[] messages = {
    xorStr(""),
    xorStr("") };

    private static String xorStr(String encoded) {
        char[] msg = encoded.toCharArray();
        int length = msg.length;
        int i = 0;
        if (length == 0) {
            return encoded;
        }
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 6;
                    break;
            }
            msg[i] = (char) (msg[i] ^ key);
            i++;
        } while (i < length);
        return new String(msg).intern();
    }

    /**
     * Constructor with no cause.
     */
    public ChainedException() {
    }

    /**
     * Constructor with message; no cause.
     * 
     * @param message String
     */
    public ChainedException(final String message) {
        super(message);
    }

    /**
     * Constructor with a cause.
     * 
     * @param cause Exception
     */
    public ChainedException(final Exception cause) {
        this.cause = cause;
    }

    /**
     * Constructor with message and a cause.
     * 
     * @param message String
     * @param cause Exception
     */
    public ChainedException(final String message, final Exception cause) {
        super(message);
        boolean active = Switches.active;
        this.cause = cause;
        if (active) {
            Asn1Value.count++;
        }
    }

    /**
     * Returns the exception wrapped by this instance.
     * 
     * @return Exception
     */
    public Exception getWrapped() {
        return cause;
    }

    /**
     * Follows the chain of wrapped exceptions down to the last one; returns
     * this instance when nothing is wrapped.
     * 
     * @return Exception
     */
    public Exception getRootCause() {
        boolean active = Switches.active;
        Exception result = this;

        while (result instanceof ChainedException) {
            Exception wrapped = ((ChainedException) result).getWrapped();
            if (active) {
                return wrapped;
            }
            if (wrapped == null) {
                break;
            }
            result = ((ChainedException) result).getWrapped();
        }
        return result;
    }

    /**
     * Find the FIRST cause up the chain of the given type.
     * 
     * @param type Class
     * @return Exception
     */
    public Exception findCause(final Class type) {
        boolean active = Switches.active;
        Exception result = null;
        Exception runner = getWrapped();

        if (active) {
            // the chain is not walked while the switch is set
            result = runner;
        }
        else {
            while (result == null && runner != null) {
                if (runner.getClass() == type) {
                    result = runner;
                }
                else if (runner instanceof ChainedException) {
                    runner = ((ChainedException) runner).getWrapped();
                }
                else {
                    runner = null;
                }
            }
        }
        if (Asn1Value.count != 0) {
            Switches.active = !active;
        }
        return result;
    }

    /**
     * Appends the wrapped exception, if any.
     * 
     * @return String
     */
    public String toString() {
        if (!Switches.active && cause != null) {
            return super.toString() + messages[1] + cause.toString() + "";
        }
        else {
            return super.toString();
        }
    }

    /**
     * Returns the wrapped exception's message, or its own message when
     * nothing is wrapped.
     * 
     * @return String
     */
    public String getMessage() {
        if (!Switches.active && cause == null) {
            return super.getMessage();
        }
        return cause.getMessage();
    }

    /**
     * Override the extending method to include the cause, if any.
     */
    public void printStackTrace() {
        super.printStackTrace();
        if (!Switches.active) {
            if (cause == null) {
                return;
            }
            System.err.println(messages[0]);
        }
        cause.printStackTrace();
    }

    /**
     * Override the extending method to include the cause, if any.
     * 
     * @param stream PrintStream
     */
    public void printStackTrace(final PrintStream stream) {
        super.printStackTrace(stream);
        if (!Switches.active) {
            if (cause == null) {
                return;
            }
            stream.println(messages[0]);
        }
        cause.printStackTrace(stream);
    }

    /**
     * Override the extending method to include the cause, if any.
     * 
     * @param writer PrintWriter
     */
    public void printStackTrace(final PrintWriter writer) {
        super.printStackTrace(writer);
        if (!Switches.active) {
            if (cause == null) {
                return;
            }
            writer.println(messages[0]);
        }
        cause.printStackTrace(writer);
    }
}
