/*
 * Round-trips text and files through TextCipher and FileCipher, using one default-size key pair
 * shared by all tests. It also checks that failing file calls throw and leave the input file
 * closed.
 */
package com.selvarel.rsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.Test;

public class TextCipherTest
{
    /**
     * Static, so the slow default-size key generation runs once for the class.
     */
    private static final KeyGenerator KEYS = new KeyGenerator();

    @Test
    public void shortTextRoundTripsWithControlCharacters()
    {
        TextCipher cipher = new TextCipher();
        // The tab is included, and a leading tab is tried as well, to check that control
        // characters survive the round trip.
        String text = "Tab\there, ok!";
        String encrypted = cipher.encrypt(text, KEYS.publicKey);
        assertNotEquals(text, encrypted);
        assertEquals(text, cipher.decrypt(encrypted, KEYS.privateKey));
        assertEquals("\tindented", cipher.decrypt(cipher.encrypt("\tindented", KEYS.publicKey), KEYS.privateKey));
    }

    @Test
    public void fileRoundTrips() throws Exception
    {
        File dir = Files.createTempDirectory("rsa").toFile();
        File plain = new File(dir, "plain.txt"), sealed = new File(dir, "sealed.txt"), opened = new File(dir, "opened.txt");
        Files.write(plain.toPath(), "short note".getBytes("US-ASCII"));
        FileCipher files = new FileCipher();
        files.encryptFile(plain.getPath(), sealed.getPath(), KEYS.publicKey);
        files.decryptFile(sealed.getPath(), opened.getPath(), KEYS.privateKey);
        assertEquals("short note", new String(Files.readAllBytes(opened.toPath()), "US-ASCII"));
    }

    @Test
    public void fileFailuresAreThrownAndLeaveNoFileOpen() throws Exception
    {
        File dir = Files.createTempDirectory("rsa").toFile();
        File plain = new File(dir, "plain.txt");
        Files.write(plain.toPath(), "short note".getBytes("US-ASCII"));
        FileCipher files = new FileCipher();
        try {
            // The output folder "no" does not exist, so encrypting must throw IOException.
            files.encryptFile(plain.getPath(), new File(dir, "no/sealed.txt").getPath(), KEYS.publicKey);
            fail("encrypting into a missing folder");
        } catch (IOException expected) {
        }
        try {
            // Decrypting a plain text file must throw NumberFormatException.
            files.decryptFile(plain.getPath(), new File(dir, "opened.txt").getPath(), KEYS.privateKey);
            fail("decrypting a file that is not a ciphertext");
        } catch (NumberFormatException expected) {
        }
        // Lists this process's open file descriptors under the Linux /proc/self/fd tree, and
        // checks that none of them resolves to the input file after the failures above.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(plain.getCanonicalPath(), fd.getCanonicalPath());
        }
    }
}
