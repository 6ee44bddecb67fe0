/*
 * Checks that DigestRegistry computes one digest per registered algorithm, in two ways: over a
 * byte array, or over the bytes read through a wrapping stream. The results are compared with the
 * JDK's MessageDigest.
 */
package security.digest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.cache.nodes.ProviderSpec;
import app.io.sorted.ObjectId;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import org.junit.Test;

public class DigestRegistryTest
{
    @Test
    public void digestsContentAndStreamsPerAlgorithm() throws Exception
    {
        ProviderSpec sha256 = new ProviderSpec(new ObjectId("2.16.840.1.101.3.4.2.1"));
        ProviderSpec sha1 = new ProviderSpec(new ObjectId("1.3.14.3.2.26"));
        byte[] content = "content to digest".getBytes("US-ASCII");

        // Algorithms given to the constructor are all digested by one digestAll call.
        DigestRegistry registry = new DigestRegistry(null, new ProviderSpec[] { sha256, sha1 });
        registry.digestAll(content);
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(content), registry.getDigest(sha256));
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(content), registry.getDigest(sha1));
        // An identifier that was never registered is reported as unsupported.
        assertFalse(registry.isSupported(new ProviderSpec(new ObjectId("1.2.840.113549.2.5"))));

        DigestRegistry streamed = new DigestRegistry(null);
        // Algorithms can also be registered after construction.
        streamed.registerAlgorithm(sha256);
        InputStream in = streamed.wrapWithDigest(new ByteArrayInputStream(content), false);
        // The digest is computed as bytes pass through the wrapper, so the stream must be read to
        // its end before getDigest matches.
        in.readAllBytes();
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(content), streamed.getDigest(sha256));
        assertTrue(streamed.isSupported(sha256));
    }
}
