/*
 * Builds PKCS#8 EncryptedPrivateKeyInfo structures with the JDK's own password-based ciphers. It
 * checks that EncryptedPrivateKey decrypts them back to the original RSA key bytes, once with
 * PBEWithSHA1AndDESede and once with PBES2. It also checks that PrivateKeyParser reads an
 * unencrypted PKCS#8 key. Each test makes a fresh key pair and uses the shared password.
 */
package app.key.store;

import static org.junit.Assert.assertArrayEquals;

import app.io.sorted.Serializer;
import java.security.AlgorithmParameters;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import org.junit.Test;

public class EncryptedPrivateKeyTest
{
    private static final char[] PASSWORD = "pass phrase".toCharArray();

    private static PrivateKey key() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair().getPrivate();
    }

    /** The key as a PKCS#8 EncryptedPrivateKeyInfo, encrypted by the JDK's cipher and its parameters written as the named kind */
    private static byte[] encrypt(PrivateKey key, String algorithm, String parameters) throws Exception
    {
        Cipher cipher = Cipher.getInstance(algorithm);
        // The salt and iteration count are fixed here, so decrypt, given only the password, must
        // read them back from the stored parameters.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(PASSWORD)),
                new PBEParameterSpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, 1000));
        AlgorithmParameters params = AlgorithmParameters.getInstance(parameters);
        // EncryptedPrivateKeyInfo takes its algorithm identifier from these parameters' algorithm
        // name. Re-initializing them under the given name therefore decides which identifier is
        // written: the combined cipher name in the first test and PBES2 in the second.
        params.init(cipher.getParameters().getEncoded());
        return new EncryptedPrivateKeyInfo(params, cipher.doFinal(key.getEncoded())).getEncoded();
    }

    @Test
    public void decryptsAPasswordProtectedPkcs8Key() throws Exception
    {
        PrivateKey key = key();
        byte[] info = encrypt(key, "PBEWithSHA1AndDESede", "PBEWithSHA1AndDESede");

        EncryptedPrivateKey encrypted = new EncryptedPrivateKey(Serializer.decode(info));
        assertArrayEquals(key.getEncoded(), encrypted.decrypt(PASSWORD).getEncoded());
        // The unencrypted PKCS#8 bytes must parse back to the same encoding.
        assertArrayEquals(key.getEncoded(), PrivateKeyParser.parse(Serializer.decode(key.getEncoded())).getEncoded());
    }

    @Test
    public void decryptsAPbes2Pkcs8Key() throws Exception
    {
        PrivateKey key = key();
        byte[] info = encrypt(key, "PBEWithHmacSHA256AndAES_128", "PBES2");

        assertArrayEquals(key.getEncoded(), new EncryptedPrivateKey(Serializer.decode(info)).decrypt(PASSWORD).getEncoded());
    }
}
