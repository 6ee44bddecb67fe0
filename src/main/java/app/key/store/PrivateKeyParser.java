/*
 * Builds a JCA private key from a parsed PKCS#8 PrivateKeyInfo. The algorithm OID picks the
 * KeyFactory, and the whole structure is re-encoded to DER as the key spec. An RSA result is
 * wrapped in EncodedPrivateKey, and any parse, cast or provider failure is rethrown as
 * InvalidKeyException.
 */
package app.key.store;

import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.ObjectId;
import app.io.sorted.Serializer;
import app.signing.EncodedPrivateKey;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/** Makes a private key from its PKCS#8 PrivateKeyInfo. */
public class PrivateKeyParser
{
    public static PrivateKey parse(Asn1Value info) throws InvalidKeyException
    {
        try
        {
            // Element 1 is the privateKeyAlgorithm identifier; if its first element is not an
            // ObjectId, the cast fails into the catch below.
            ObjectId algorithm = (ObjectId) info.get(1).get(0);
            PrivateKey key = KeyFactory.getInstance(algorithm.getIdString())
                    .generatePrivate(new PKCS8EncodedKeySpec(Serializer.encode(info)));
            return key instanceof RSAPrivateKey ? new EncodedPrivateKey((RSAPrivateKey) key) : key;
        }
        catch (CertException | ClassCastException | java.security.GeneralSecurityException e)
        {
            throw new InvalidKeyException("not a private key: " + e);
        }
    }
}
