package com.selvarel.rsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class TextCipherTest
{
    private static final KeyGenerator KEYS = new KeyGenerator();

    @Test
    public void shortTextRoundTripsWithControlCharacters()
    {
        TextCipher cipher = new TextCipher();
        String text = "Tab\there, ok!";
        String encrypted = cipher.encrypt(text, KEYS.publicKey);
        assertNotEquals(text, encrypted);
        assertEquals(text, cipher.decrypt(encrypted, KEYS.privateKey));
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
}
