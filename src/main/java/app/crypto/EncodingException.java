package app.crypto;

/** A value that cannot be encoded or converted. */
public class EncodingException extends RuntimeException
{
    /** Obfuscator switch that the code reads; it starts at its Java default. */
    public static boolean flag;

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
