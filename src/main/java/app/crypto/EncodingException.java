package app.crypto;

/** A value that cannot be encoded or converted. */
public class EncodingException extends RuntimeException
{
    public EncodingException(String message)
    {
        super(message);
    }

    public EncodingException(Throwable cause)
    {
        super(cause);
    }

    public EncodingException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
