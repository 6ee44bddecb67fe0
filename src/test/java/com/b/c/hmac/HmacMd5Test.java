/*
 * Checks HmacMd5's hex output against fixed expected digests, both for keyed input given as bytes
 * or strings and for plain hashing of a single input.
 */
package com.b.c.hmac;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class HmacMd5Test {

    @Test
    public void hmacMatchesRfc2202() {
        byte[] key = new byte[16];
        Arrays.fill(key, (byte) 0x0b);
        assertEquals("9294727a3638bb1c13f48ef8158bfc9d", new HmacMd5("Hi There".getBytes(), key).digestHex());
        assertEquals("750c783e6ab0b503eaa86e310a5db738", new HmacMd5("what do ya want for nothing?", "Jefe").digestHex());
        // The 80-byte key is longer than MD5's 64-byte block, so under HMAC the key is hashed
        // first.
        byte[] longKey = new byte[80];
        Arrays.fill(longKey, (byte) 0xaa);
        assertEquals("6b1ab7fe4bd7bf8f0b62e6ce61b9d0cd",
                new HmacMd5("Test Using Larger Than Block-Size Key - Hash Key First".getBytes(), longKey).digestHex());
    }

    @Test
    public void md5MatchesRfc1321() {
        // The one-argument constructors give an unkeyed digest, including for empty input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", new HmacMd5("abc").digestHex());
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", new HmacMd5(new byte[0]).digestHex());
    }
}
