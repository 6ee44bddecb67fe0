/*
 * Wraps one JDK X509CRL and answers every CRL query by delegating to it. Its only work of its own
 * is the constructor, which takes one DER value off a stream and has the JDK parse it. Unlike
 * X509Cert, the issuer comes back as the JDK's own Principal.
 */
package crypto.cert;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.util.Date;
import java.util.Set;

/** An X.509 CRL read from DER; the JDK checks and reads its fields. */
public class X509Crl extends X509CRL
{
    /**
     * Set once by the constructor and never null afterwards, since any read or parse failure
     * throws out of it.
     */
    private final X509CRL crl;

    /** Reads exactly one DER CRL from the stream. */
    public X509Crl(InputStream in) throws CRLException, IOException
    {
        try
        {
            // X509Cert.readOne takes one DER value off the stream and re-encodes it; the JDK
            // factory then checks those bytes and parses them as a CRL, throwing CRLException when
            // they are malformed.
            crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(X509Cert.readOne(in)));
        }
        catch (CertificateException e)
        {
            // Only getInstance throws CertificateException here, when no X.509 factory is
            // available; its text becomes a CRLException.
            throw new CRLException(e.toString());
        }
    }

    public byte[] getEncoded() throws CRLException
    {
        return crl.getEncoded();
    }

    public void verify(PublicKey key) throws CRLException, NoSuchAlgorithmException, InvalidKeyException,
            NoSuchProviderException, SignatureException
    {
        crl.verify(key);
    }

    public void verify(PublicKey key, String sigProvider) throws CRLException, NoSuchAlgorithmException,
            InvalidKeyException, NoSuchProviderException, SignatureException
    {
        crl.verify(key, sigProvider);
    }

    public int getVersion()
    {
        return crl.getVersion();
    }

    public Principal getIssuerDN()
    {
        // Returns the JDK's principal directly, with no conversion to DistinguishedName.
        return crl.getIssuerDN();
    }

    public Date getThisUpdate()
    {
        return crl.getThisUpdate();
    }

    public Date getNextUpdate()
    {
        return crl.getNextUpdate();
    }

    public X509CRLEntry getRevokedCertificate(BigInteger serialNumber)
    {
        return crl.getRevokedCertificate(serialNumber);
    }

    public Set getRevokedCertificates()
    {
        return crl.getRevokedCertificates();
    }

    public byte[] getTBSCertList() throws CRLException
    {
        return crl.getTBSCertList();
    }

    public byte[] getSignature()
    {
        return crl.getSignature();
    }

    public String getSigAlgName()
    {
        return crl.getSigAlgName();
    }

    public String getSigAlgOID()
    {
        return crl.getSigAlgOID();
    }

    public byte[] getSigAlgParams()
    {
        return crl.getSigAlgParams();
    }

    public String toString()
    {
        return crl.toString();
    }

    public boolean isRevoked(Certificate cert)
    {
        // The wrapped CRL matches the given certificate against its own revoked entries.
        return crl.isRevoked(cert);
    }

    public boolean hasUnsupportedCriticalExtension()
    {
        return crl.hasUnsupportedCriticalExtension();
    }

    public Set getCriticalExtensionOIDs()
    {
        return crl.getCriticalExtensionOIDs();
    }

    public Set getNonCriticalExtensionOIDs()
    {
        return crl.getNonCriticalExtensionOIDs();
    }

    public byte[] getExtensionValue(String oid)
    {
        return crl.getExtensionValue(oid);
    }
}
