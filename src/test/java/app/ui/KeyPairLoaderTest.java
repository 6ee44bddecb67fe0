/*
 * Checks that KeyPairLoader sets the shared pair in KeyPairs from a serialized CertKeyStore file
 * in a folder and leaves it null when that file does not exist. The encoded public and private
 * bytes must match the generated pair.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;

import app.codec.KeyPairs;
import app.config.PathUtils;
import sf.serial.CertKeyStore;

public class KeyPairLoaderTest {

    @Test
    public void loadsBothKeysFromTheKeyFileOrGoesOnWithoutOne() throws Exception {
        File directory = Files.createTempDirectory("keys").toFile();
        // The static pair is cleared first, so the null seen below comes from this run and not
        // from an earlier test.
        KeyPairs.setKeyPair(null);
        new KeyPairLoader(new KeyFileSource(directory.getPath(), "keys.ser")).run();
        assertNull(KeyPairs.getKeyPair());

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Only the encoded bytes are compared, so a 1024-bit RSA key is enough and keeps
        // generation quick.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // Both encodings are written to the same folder and file name that the second loader
        // reads.
        PathUtils.serialize(new CertKeyStore(pair.getPublic().getEncoded(), pair.getPrivate().getEncoded()),
                new File(directory, "keys.ser").getPath());
        new KeyPairLoader(new KeyFileSource(directory.getPath(), "keys.ser")).run();
        assertArrayEquals(pair.getPublic().getEncoded(), KeyPairs.getKeyPair().getPublic().getEncoded());
        assertArrayEquals(pair.getPrivate().getEncoded(), KeyPairs.getKeyPair().getPrivate().getEncoded());
    }
}
