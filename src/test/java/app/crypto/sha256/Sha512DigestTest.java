/*
 * Compares Sha512Digest and Sha384Digest with the JDK's SHA-512 and SHA-384 for lengths around the
 * 128-byte block. It then checks that the engine resets after digest and accepts input split
 * across updates.
 */
package app.crypto.sha256;

import static org.junit.Assert.assertArrayEquals;

import java.security.MessageDigest;
import org.junit.Test;

public class Sha512DigestTest
{
    @Test
    public void sha512AndSha384EqualTheJdkAtBlockEdges() throws Exception
    {
        // 111 and 112 straddle the point where the 0x80 pad byte and the 16-byte length stop
        // fitting in the last block (128 − 16 − 1 = 111), which forces an extra block. 127, 128
        // and 129 straddle one full block.
        int[] lengths = { 0, 3, 111, 112, 127, 128, 129, 1000 };
        for (int n : lengths)
        {
            byte[] data = new byte[n];
            for (int i = 0; i < n; i++)
                data[i] = (byte) (i * 31 + 7);
            assertArrayEquals("SHA-512 of " + n, MessageDigest.getInstance("SHA-512").digest(data), new Sha512Digest().digest(data));
            assertArrayEquals("SHA-384 of " + n, MessageDigest.getInstance("SHA-384").digest(data), new Sha384Digest().digest(data));
        }
        // a digest resets the engine for the next message, fed in pieces
        MessageDigest digest = new Sha512Digest();
        // This first digest must leave no state behind, otherwise the 100-byte result compared
        // below would differ.
        digest.digest(new byte[5]);
        digest.update(new byte[100], 0, 60);
        digest.update(new byte[100], 60, 40);
        assertArrayEquals(MessageDigest.getInstance("SHA-512").digest(new byte[100]), digest.digest());
    }
}
