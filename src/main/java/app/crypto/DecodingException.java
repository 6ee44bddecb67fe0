package app.crypto;

/** Input that is not in the encoding expected. */
public class DecodingException extends RuntimeException
{
    public DecodingException(String message)
    {
        super(message);
    }
}
