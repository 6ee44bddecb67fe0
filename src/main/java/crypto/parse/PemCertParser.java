package crypto.parse;

import crypto.cert.X509Cert;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.Iterator;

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
        Collection all = CertificateFactory.getInstance("X.509").generateCertificates(in);
        X509Cert[] certs = new X509Cert[all.size()];
        Iterator it = all.iterator();
        for (int i = 0; i < certs.length; i++)
            certs[i] = new X509Cert(((Certificate) it.next()).getEncoded());
        return certs;
    }
}
