/*
 * Reads binary certificate or CRL data. requireDer peeks at the first byte, the JDK factory then
 * reads the whole stream, and the results are rewrapped as this package's classes.
 */
package crypto.parse;

import app.crypto.PemCodec;
import crypto.cert.X509Cert;
import crypto.cert.X509Crl;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.Iterator;

/** Reads certificates or CRLs in binary form: DER ones one after another, or a PKCS#7 bundle. */
public class DerStreamParser
{
    private final PushbackInputStream in;

    public DerStreamParser(InputStream in)
    {
        // A one-byte pushback buffer is all requireDer needs to put back the byte it peeks.
        this.in = new PushbackInputStream(in, 1);
    }

    private void requireDer() throws IOException
    {
        // 0x30 is the DER SEQUENCE tag that starts every certificate, CRL and PKCS#7 bundle; end
        // of stream (-1) also fails.
        int first = in.read();
        if (first != 0x30)
            throw new IOException("not DER");
        in.unread(first);
    }

    public X509Cert[] readCertificates() throws IOException, GeneralSecurityException
    {
        requireDer();
        Collection all = CertificateFactory.getInstance("X.509").generateCertificates(in);
        return PemCodec.toX509Certs((Certificate[]) all.toArray(new Certificate[0]));
    }

    public X509Crl[] readCrls() throws IOException, GeneralSecurityException
    {
        requireDer();
        Collection all = CertificateFactory.getInstance("X.509").generateCRLs(in);
        X509Crl[] crls = new X509Crl[all.size()];
        Iterator it = all.iterator();
        for (int i = 0; i < crls.length; i++)
            crls[i] = new X509Crl(new java.io.ByteArrayInputStream(((java.security.cert.X509CRL) it.next()).getEncoded()));
        return crls;
    }
}
