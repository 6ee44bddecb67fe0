package app.io.sorted;

/** DER input that breaks the encoding rules. */
public class DecodingException extends RuntimeException
{
    public DecodingException(String message)
    {
        super(message);
    }
}
