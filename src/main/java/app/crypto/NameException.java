package app.crypto;

/** A name that cannot be written in its string form. */
public class NameException extends Exception
{
    public NameException(String message)
    {
        super(message);
    }
}
