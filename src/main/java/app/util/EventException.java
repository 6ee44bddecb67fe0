package app.util;

/**
 * Thrown when an event or a random-generator class cannot be used.
 */
public class EventException extends IllegalArgumentException {

    public EventException(String message) {
        super(message);
    }
}
