/*
 * Round-trips an RSA key pair through the program's key handling. RsaKeyManager encodes both keys,
 * and the bytes are stored in a serialized CertKeyStore. After deserializing, the parser's key
 * operations decode them. The test asserts the encodings equal the JDK's standard forms and that
 * the decoded keys match the originals.
 */
package sf.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.codec.KeyPairs;
import app.config.PathUtils;
import app.signing.EncodedPrivateKey;
import app.signing.PublicKeyEncodable;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import org.junit.Test;
import sf.serial.CertKeyStore;

public class KeyCodecTest
{
    @Test
    public void keysEncodeAndDecodeThroughTheKeyStoreFile() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key keeps generation fast in a test.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();

        KeyManager manager = new RsaKeyManager();
        byte[] publicBytes = manager.encodePublicKey(new PublicKeyEncodable((RSAPublicKey) pair.getPublic()));
        byte[] privateBytes = manager.encodePrivateKey(new EncodedPrivateKey((RSAPrivateKey) pair.getPrivate()));
        // For RSA keys, getEncoded gives the X.509 public key and PKCS#8 private key forms, so the
        // manager must produce exactly these bytes.
        assertArrayEquals(pair.getPublic().getEncoded(), publicBytes);
        assertArrayEquals(pair.getPrivate().getEncoded(), privateBytes);

        // the key file holds a serialized CertKeyStore; the program's parser decodes both keys
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(file);
        out.writeObject(new CertKeyStore(publicBytes, privateBytes));
        // Closing flushes the object stream, so toByteArray then holds the complete serialized
        // object.
        out.close();
        CertKeyStore store = (CertKeyStore) PathUtils.deserialize(file.toByteArray());
        KeyOperations operations = KeyPairs.instance().getParser().getConfig();
        PublicKey publicKey = operations.decodePublicKey(store.getPublicBytes());
        PrivateKey privateKey = operations.decodePrivateKey(store.getPrivateBytes());
        // Public keys are compared with equals, and the private key by its exponent and its full
        // encoding.
        assertEquals(pair.getPublic(), publicKey);
        assertEquals(((RSAPrivateKey) pair.getPrivate()).getPrivateExponent(), ((RSAPrivateKey) privateKey).getPrivateExponent());
        assertArrayEquals(pair.getPrivate().getEncoded(), privateKey.getEncoded());
    }
}
