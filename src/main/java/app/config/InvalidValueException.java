package app.config;

/**
 * Thrown when a setting is given a value it cannot take.
 */
public class InvalidValueException extends Exception
{
    public InvalidValueException(String message)
    {
        super(message);
    }
}
