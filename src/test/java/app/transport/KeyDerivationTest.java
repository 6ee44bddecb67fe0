/*
 * Checks the key derivation against fixed expectations. The TLS 1.0 PRF must reproduce a known
 * 104-byte output. The SSL 3.0 key block must match a direct computation of the same hash chain
 * with the JDK's MD5 and SHA-1.
 */
package app.transport;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

public class KeyDerivationTest {

    private static KeyDerivation derivation() throws Exception {
        return new KeyDerivation(MessageDigest.getInstance("MD5"), MessageDigest.getInstance("SHA-1"));
    }

    /** The TLS 1.0 PRF test vector "PRF Testvector" (48 x 0xab secret, 64 x 0xcd seed). */
    @Test
    public void tls10PrfMatchesThePublishedTestVector() throws Exception {
        byte[] secret = new byte[48];
        byte[] seed = new byte[64];
        Arrays.fill(secret, (byte) 0xab);
        Arrays.fill(seed, (byte) 0xcd);
        byte[] out = derivation().prf(secret, "PRF Testvector", seed, 104);
        // %0208x prints the 104 bytes as 208 hex digits and keeps the leading zeros that
        // BigInteger would otherwise drop.
        assertEquals("d3d4d1e349b5d515044666d51de32bab258cb521b6b053463e354832fd976754"
            + "443bcf9a296519bc289abcbc1187e4ebd31e602353776c408aafb74cbc85eff6"
            + "9255f9788faa184cbb957a9819d84a5d7eb006eb459d3ae8de9810454b8b2d8f"
            + "1afbc655a8c9a013", String.format("%0208x", new BigInteger(1, out)));
    }

    @Test
    public void ssl3KeyBlockIsMd5OfSecretAndShaOfLettersSecretAndSeed() throws Exception {
        byte[] master = new byte[48];
        Arrays.fill(master, (byte) 7);
        byte[] client = new byte[32];
        byte[] server = new byte[32];
        Arrays.fill(server, (byte) 1);
        // 20 bytes are requested, fewer than the two 16-byte MD5 rounds produce, so the result is
        // cut short.
        byte[] block = derivation().keyBlock(768, master, client, server, 20);

        MessageDigest md5 = MessageDigest.getInstance("MD5");
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        byte[] expected = new byte[32];
        // Round i takes SHA-1 of i+1 copies of 'A'+i ('A', then 'BB'), the master secret, the
        // server random and the client random. It then takes MD5 of the master secret and that
        // digest and places the 16 bytes at offset 16*i.
        for (int i = 0; i < 2; i++) {
            byte[] letters = new byte[i + 1];
            Arrays.fill(letters, (byte) ('A' + i));
            sha.update(letters);
            sha.update(master);
            sha.update(server);
            md5.update(master);
            System.arraycopy(md5.digest(sha.digest(client)), 0, expected, 16 * i, 16);
        }
        // The two rounds give 32 bytes, of which the first 20 are compared as unsigned integers.
        assertEquals(new BigInteger(1, Arrays.copyOf(expected, 20)), new BigInteger(1, block));
    }
}
