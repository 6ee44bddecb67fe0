package crypto.cert.spi;

import crypto.cert.X509Cert;

import java.security.cert.CertificateException;

/** A certificate made from its DER encoding. */
public class CertWrapper extends X509Cert
{
    public CertWrapper(byte[] der) throws CertificateException
    {
        super(der);
    }
}
