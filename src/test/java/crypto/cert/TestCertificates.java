/*
 * Builds DER-encoded X.509 v3 certificates for tests from name strings and RSA keys, with an
 * optional single extension. make assembles the to-be-signed sequence from the library's ASN.1
 * value classes and signs its encoding with the issuer key. It then appends the signature
 * algorithm and a hand-built BIT STRING. keys supplies fresh RSA pairs to pass in as subject or
 * issuer keys.
 */
package crypto.cert;

import app.io.sorted.ConstructedValue;
import app.io.sorted.Asn1Value;
import app.io.sorted.DerSequence;
import app.io.sorted.IntegerValue;
import app.io.sorted.NullValue;
import app.io.sorted.ObjectId;
import app.io.sorted.Serializer;
import app.io.sorted.OctetString;
import app.io.sorted.TaggedObject;
import app.io.sorted.UtcTime;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import javax.security.auth.x500.X500Principal;

/** Signed X.509 v3 certificates for the tests, with one extension when asked. */
public class TestCertificates
{
    /**
     * Shared counter, incremented on every make call, so certificates from one test run carry
     * distinct serial numbers starting at 1.
     */
    private static long serial = 1;

    public static KeyPair keys() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    /**
     * For a self-signed certificate, pass the same name as subject and issuer together with the
     * subject's own private key; with a null extension, no extensions field is written.
     */
    public static X509Cert make(String subject, String issuer, KeyPair subjectKeys, PrivateKey issuerKey,
            ObjectId extension, Asn1Value extensionValue) throws Exception
    {
        ConstructedValue tbs = new DerSequence();
        // Version field in context tag 0; the integer 2 encodes version 3 under the X.509
        // numbering.
        tbs.add(new TaggedObject(0, new IntegerValue(2)));
        tbs.add(new IntegerValue(BigInteger.valueOf(serial++)));
        tbs.add(algorithm());
        // Names are encoded by X500Principal and decoded back into library values, so they can be
        // nested inside the sequence.
        tbs.add(Serializer.decode(new X500Principal(issuer).getEncoded()));
        ConstructedValue validity = new DerSequence();
        validity.add(new UtcTime("250101000000Z"));
        validity.add(new UtcTime("491231235959Z"));
        tbs.add(validity);
        tbs.add(Serializer.decode(new X500Principal(subject).getEncoded()));
        // The public key's standard encoding is already a complete SubjectPublicKeyInfo, so it is
        // decoded and inserted as it is.
        tbs.add(Serializer.decode(subjectKeys.getPublic().getEncoded()));
        if (extension != null)
        {
            ConstructedValue ext = new DerSequence();
            ext.add(extension);
            // The extension value is DER-encoded and wrapped in an OCTET STRING; no critical flag
            // is written, so the extension counts as non-critical.
            ext.add(new OctetString(Serializer.encode(extensionValue)));
            ConstructedValue exts = new DerSequence();
            exts.add(ext);
            tbs.add(new TaggedObject(3, exts));
        }
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(issuerKey);
        // The signature covers the DER encoding of the to-be-signed sequence alone, which must
        // come before it is wrapped in the outer certificate.
        signer.update(Serializer.encode(tbs));
        byte[] signature = signer.sign();
        // BIT STRING: tag, two length octets, no unused bits, the signature
        byte[] bitString = new byte[signature.length + 5];
        bitString[0] = 0x03;
        bitString[1] = (byte) 0x82;
        // The length counts the signature plus one leading octet for unused bits; for a 1024-bit
        // issuer key, the 128-byte signature gives 129, the octets 0x00 and 0x81, and a 133-byte
        // array whose index 4 stays zero.
        bitString[2] = (byte) ((signature.length + 1) >> 8);
        bitString[3] = (byte) (signature.length + 1);
        System.arraycopy(signature, 0, bitString, 5, signature.length);
        ConstructedValue cert = new DerSequence();
        cert.add(tbs);
        // The outer algorithm must match the one inside tbs, so both come from the same builder.
        cert.add(algorithm());
        cert.add(Serializer.decode(bitString));
        return new X509Cert(Serializer.encode(cert));
    }

    private static Asn1Value algorithm()
    {
        // A fresh sequence is built on every call, because the same value object is added to two
        // places in the certificate.
        ConstructedValue alg = new DerSequence();
        alg.add(new ObjectId("1.2.840.113549.1.1.11"));
        alg.add(new NullValue());
        return alg;
    }
}
