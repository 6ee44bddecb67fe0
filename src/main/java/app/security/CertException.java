package app.security;

/** A certificate part that cannot be encoded or added. */
public class CertException extends app.io.sorted.CertException
{
    public CertException(String message)
    {
        super(message);
    }
}
