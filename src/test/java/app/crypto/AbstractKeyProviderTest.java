/*
 * Checks that a provider built on AbstractKeyProvider keeps only those registrations whose class
 * can be loaded. It also checks that the SHA-512 engine it registers gives the same digest as the
 * platform's default provider.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.security.MessageDigest;
import org.junit.Test;

public class AbstractKeyProviderTest
{
    @Test
    public void registersOnlyEnginesWhoseClassExists() throws Exception
    {
        AbstractKeyProvider provider = new AbstractKeyProvider("Test", 1.0, "test engines")
        {
            {
                register("MessageDigest.SHA-512", "app.crypto.sha256.Sha512Digest");
                // The class named here is expected not to load, so the test requires this key to
                // stay unset.
                register("MessageDigest.NONE", "app.crypto.sha256.NoSuchDigest");
            }
        };
        assertEquals("app.crypto.sha256.Sha512Digest", provider.getProperty("MessageDigest.SHA-512"));
        assertNull(provider.getProperty("MessageDigest.NONE"));
        byte[] data = "abc".getBytes("US-ASCII");
        // The second call is bound to this provider, so the comparison exercises the registered
        // class against the default one.
        assertArrayEquals(MessageDigest.getInstance("SHA-512").digest(data),
                MessageDigest.getInstance("SHA-512", provider).digest(data));
    }
}
