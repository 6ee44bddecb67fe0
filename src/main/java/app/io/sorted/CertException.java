package app.io.sorted;

/** An ASN.1 value that is not of the form expected. */
public class CertException extends Exception
{
    public CertException(String message)
    {
        super(message);
    }
}
