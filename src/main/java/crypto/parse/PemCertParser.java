/*
 * Hands a PEM stream to the JDK X.509 factory, which reads every certificate in it, then converts
 * them through PemCodec into this program's certificate type.
 */
package crypto.parse;

import app.crypto.PemCodec;
import crypto.cert.X509Cert;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;

/** Reads the certificates of PEM text (BEGIN/END CERTIFICATE blocks). */
public class PemCertParser
{
    private final InputStream in;

    public PemCertParser(InputStream in)
    {
        this.in = in;
    }

    public X509Cert[] readCertificates() throws GeneralSecurityException
    {
        // Reads to end of stream; the factory decodes the Base64 between the BEGIN and END lines.
        Collection all = CertificateFactory.getInstance("X.509").generateCertificates(in);
        return PemCodec.toX509Certs((Certificate[]) all.toArray(new Certificate[0]));
    }
}
