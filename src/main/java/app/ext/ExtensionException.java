package app.ext;

/** An extension value that cannot be read or written. */
public class ExtensionException extends Exception
{
    public ExtensionException(String message)
    {
        super(message);
    }
}
