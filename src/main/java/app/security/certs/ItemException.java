package app.security.certs;

/** A certificate that carries none of the entries or revocations looked for. */
public class ItemException extends Exception
{
    public ItemException(String message)
    {
        super(message);
    }
}
