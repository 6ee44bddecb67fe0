package app.security;

/** A certificate extension that is present but cannot be read. */
public class MissingDataException extends Exception
{
    public MissingDataException(String message)
    {
        super(message);
    }
}
