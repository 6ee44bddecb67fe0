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
    @Test
    public void decryptsAPasswordProtectedPkcs8Key() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        PrivateKey key = generator.generateKeyPair().getPrivate();
        char[] password = "pass phrase".toCharArray();

        String algorithm = "PBEWithSHA1AndDESede";
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(password)),
                new PBEParameterSpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, 1000));
        AlgorithmParameters params = cipher.getParameters();
        byte[] info = new EncryptedPrivateKeyInfo(params, cipher.doFinal(key.getEncoded())).getEncoded();

        EncryptedPrivateKey encrypted = new EncryptedPrivateKey(Serializer.decode(info));
        assertArrayEquals(key.getEncoded(), encrypted.decrypt(password).getEncoded());
        assertArrayEquals(key.getEncoded(), PrivateKeyParser.parse(Serializer.decode(key.getEncoded())).getEncoded());
    }

    @Test
    public void decryptsAPbes2Pkcs8Key() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        PrivateKey key = generator.generateKeyPair().getPrivate();
        char[] password = "pass phrase".toCharArray();

        String algorithm = "PBEWithHmacSHA256AndAES_128";
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(password)),
                new PBEParameterSpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, 1000));
        AlgorithmParameters params = AlgorithmParameters.getInstance("PBES2");
        params.init(cipher.getParameters().getEncoded());
        byte[] info = new EncryptedPrivateKeyInfo(params, cipher.doFinal(key.getEncoded())).getEncoded();

        assertArrayEquals(key.getEncoded(), new EncryptedPrivateKey(Serializer.decode(info)).decrypt(password).getEncoded());
    }
}
