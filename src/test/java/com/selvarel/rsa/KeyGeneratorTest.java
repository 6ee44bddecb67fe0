/*
 * Checks that KeyGenerator's two keys share a modulus, that the public key prints as
 * exponent:modulus, and that a number raised to the public exponent is restored by the private
 * exponent.
 */
package com.selvarel.rsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import org.junit.Test;

public class KeyGeneratorTest
{
    @Test
    public void keyPairEncryptsAndDecryptsANumber()
    {
        // A 128-bit modulus keeps the test fast. The 30-digit message is about 97 bits, so it
        // stays below the modulus, which the round trip needs.
        KeyGenerator keys = new KeyGenerator(128);
        assertEquals(keys.publicKey.getModulus(), keys.privateKey.getModulus());
        assertEquals(keys.publicKey.toString(), keys.publicKey.getExponent() + ":" + keys.publicKey.getModulus());
        BigInteger message = new BigInteger("123456789012345678901234567890");
        BigInteger cipher = message.modPow(keys.publicKey.getExponent(), keys.publicKey.getModulus());
        assertNotEquals(message, cipher);
        assertEquals(message, cipher.modPow(keys.privateKey.getExponent(), keys.privateKey.getModulus()));
    }

    @Test
    public void defaultKeysHaveA2048BitModulus()
    {
        // The default key size must give a modulus of at least 2047 bits.
        assertTrue(new KeyGenerator().publicKey.getModulus().bitLength() >= 2047);
    }
}
