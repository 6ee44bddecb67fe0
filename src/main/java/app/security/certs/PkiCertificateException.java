package app.security.certs;

/** A certificate that carries none of the entries or revocations looked for. */
public class PkiCertificateException extends Exception
{
    public PkiCertificateException(String message)
    {
        super(message);
    }
}
