/*
 * Wraps a JDK X509Certificate and answers the standard certificate queries by delegating to it,
 * with a table of extension objects on top. Extensions can be added, removed one by one, or all
 * hidden by clear. A lookup first consults that table; otherwise it decodes the certificate's own
 * extension into an object from the shared factory, or a GenericEntry, and caches it. Removal
 * markers and the cleared flag let the table override the certificate, so later lookups of removed
 * identifiers give null.
 */
package crypto.cert;

import app.cache.nodes.DistinguishedName;
import app.io.sorted.CertException;
import app.io.sorted.DerCodec;
import app.io.sorted.ObjectId;
import app.io.sorted.Serializer;
import app.security.CertificateExtension;
import app.security.MissingDataException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Hashtable;
import java.util.Set;

/**
 * An X.509 certificate read from DER (the JDK checks and reads its fields) whose extensions are
 * also at hand as entry objects: those added, and those of the certificate, made by the class
 * registered for their identifier.
 */
public class X509Cert extends X509Certificate
{
    /**
     * Shared by every instance; register adds to it and getDataEntry asks it for an entry object
     * for an identifier.
     */
    private static final EntryFactory factory = new EntryFactory();

    /**
     * Null only after the no-argument constructor; getEncoded, removeEntry and getDataEntry check
     * for that.
     */
    private X509Certificate cert;
    /**
     * Keyed by ObjectId; holds added entries, extensions cached by getDataEntry, and Boolean.FALSE
     * markers left by removeEntry.
     */
    private final Hashtable entries = new Hashtable();
    /**
     * Set by clear; once true, the certificate's own extensions are never read again, so only
     * entries added afterwards are seen.
     */
    private boolean cleared;

    public X509Cert()
    {
    }

    public X509Cert(byte[] der) throws CertificateException
    {
        cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    /** Reads exactly one DER certificate from the stream. */
    public X509Cert(InputStream in) throws CertificateException, IOException
    {
        this(readOne(in));
    }

    static byte[] readOne(InputStream in) throws IOException
    {
        try
        {
            // The stream is parsed as one DER value and re-encoded, so only that value's bytes
            // reach the byte-array constructor.
            return Serializer.encode(new DerCodec(in).parse());
        }
        catch (CertException e)
        {
            // The codec's CertException becomes an IOException carrying only its message.
            throw new IOException(e.getMessage());
        }
    }

    /** Registers the entry class that reads the extension with the given identifier. */
    public static void register(ObjectId oid, Class entryClass)
    {
        factory.register(Extension.class, oid, entryClass);
    }

    public void write(OutputStream out) throws IOException
    {
        try
        {
            out.write(getEncoded());
        }
        catch (CertificateEncodingException e)
        {
            throw new IOException(e.toString());
        }
    }

    public void addEntry(CertificateExtension entry) throws app.security.CertException
    {
        // Replaces any earlier entry or removal marker under the same identifier, so an entry
        // added after removeEntry is visible again.
        entries.put(entry.getOid(), entry);
    }

    public boolean removeEntry(ObjectId oid)
    {
        // True when the table held something for the identifier or, unless clear was called, the
        // certificate has that extension; this must be worked out before the marker is stored.
        boolean present = entries.remove(oid) != null || !cleared && cert != null && cert.getExtensionValue(oid.getId()) != null;
        // The marker stays so getDataEntry answers null instead of falling back to the
        // certificate's extension.
        entries.put(oid, Boolean.FALSE);
        return present;
    }

    public void clear()
    {
        entries.clear();
        // Emptying the table alone would let getDataEntry read the certificate's extensions again;
        // the flag stops that.
        cleared = true;
    }

    /** The extension with the identifier, or null when the certificate has none. */
    public Extension getDataEntry(ObjectId oid) throws MissingDataException
    {
        // A table hit wins: an Extension found there is returned as is, while a removal marker or
        // any other object gives null.
        Object entry = entries.get(oid);
        if (entry != null)
            return entry instanceof Extension ? (Extension) entry : null;
        // Certificate extensions are decoded lazily, only on the first lookup of each identifier.
        byte[] value = cleared || cert == null ? null : cert.getExtensionValue(oid.getId());
        if (value == null)
            return null;
        Extension read;
        try
        {
            read = (Extension) factory.create(Extension.class, oid, true);
            if (read == null)
                read = new GenericEntry(oid);
            Set critical = cert.getCriticalExtensionOIDs();
            // The critical flag comes from the certificate's set of critical identifiers; a null
            // set means not critical.
            read.setCritical(critical != null && critical.contains(oid.getId()));
            // getExtensionValue returns the value wrapped in a DER OCTET STRING, so it is decoded
            // once to unwrap the inner bytes and again to give the entry the extension's own
            // structure.
            read.decode(Serializer.decode((byte[]) Serializer.decode(value).getValue()));
        }
        catch (InstantiationException | CertException | RuntimeException e)
        {
            // Any failure, including a value that does not decode to a byte array, becomes a
            // MissingDataException naming the identifier.
            throw new MissingDataException(oid.getIdString() + ": " + e);
        }
        // Caching means a second lookup returns the same object, with any changes made to it.
        entries.put(oid, read);
        return read;
    }

    public Extension getExtension(ObjectId oid) throws MissingDataException
    {
        return getDataEntry(oid);
    }

    public Principal getSubjectDN()
    {
        // The principal's DER encoding is turned into a new DistinguishedName on each call; a
        // parse failure surfaces as an IllegalStateException.
        return name(cert.getSubjectX500Principal().getEncoded());
    }

    public Principal getIssuerDN()
    {
        return name(cert.getIssuerX500Principal().getEncoded());
    }

    private static DistinguishedName name(byte[] der)
    {
        try
        {
            return new DistinguishedName(der);
        }
        catch (CertException e)
        {
            throw new IllegalStateException(e.getMessage());
        }
    }

    public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException
    {
        cert.checkValidity();
    }

    public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException
    {
        cert.checkValidity(date);
    }

    public int getVersion()
    {
        return cert.getVersion();
    }

    public BigInteger getSerialNumber()
    {
        return cert.getSerialNumber();
    }

    public Date getNotBefore()
    {
        return cert.getNotBefore();
    }

    public Date getNotAfter()
    {
        return cert.getNotAfter();
    }

    public byte[] getTBSCertificate() throws CertificateEncodingException
    {
        return cert.getTBSCertificate();
    }

    public byte[] getSignature()
    {
        return cert.getSignature();
    }

    public String getSigAlgName()
    {
        return cert.getSigAlgName();
    }

    public String getSigAlgOID()
    {
        return cert.getSigAlgOID();
    }

    public byte[] getSigAlgParams()
    {
        return cert.getSigAlgParams();
    }

    public boolean[] getIssuerUniqueID()
    {
        return cert.getIssuerUniqueID();
    }

    public boolean[] getSubjectUniqueID()
    {
        return cert.getSubjectUniqueID();
    }

    public boolean[] getKeyUsage()
    {
        return cert.getKeyUsage();
    }

    public int getBasicConstraints()
    {
        return cert.getBasicConstraints();
    }

    public byte[] getEncoded() throws CertificateEncodingException
    {
        // The instance built without a certificate has nothing to encode; write reaches this check
        // too.
        if (cert == null)
            throw new CertificateEncodingException("empty certificate");
        return cert.getEncoded();
    }

    public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
            NoSuchProviderException, SignatureException
    {
        cert.verify(key);
    }

    public void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException,
            InvalidKeyException, NoSuchProviderException, SignatureException
    {
        cert.verify(key, sigProvider);
    }

    public String toString()
    {
        // String.valueOf gives "null" rather than throwing when there is no certificate.
        return String.valueOf(cert);
    }

    public PublicKey getPublicKey()
    {
        return cert.getPublicKey();
    }

    public boolean hasUnsupportedCriticalExtension()
    {
        return cert.hasUnsupportedCriticalExtension();
    }

    public Set getCriticalExtensionOIDs()
    {
        return cert.getCriticalExtensionOIDs();
    }

    public Set getNonCriticalExtensionOIDs()
    {
        return cert.getNonCriticalExtensionOIDs();
    }

    public byte[] getExtensionValue(String oid)
    {
        return cert.getExtensionValue(oid);
    }
}
