package security.digest;

import app.cache.nodes.ProviderSpec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/** One digest algorithm of a DigestRegistry, its running digest and its result. */
class DigestEntry
{
    final ProviderSpec spec;
    MessageDigest digest;
    byte[] result;

    DigestEntry(Provider provider, ProviderSpec spec)
    {
        this.spec = spec;
    }

    DigestEntry(Provider provider, ProviderSpec spec, byte[] result)
    {
        this(provider, spec);
        this.result = result;
    }

    void update(byte[] data) throws NoSuchAlgorithmException
    {
        if (digest == null)
            digest = spec.getDefaultDigest();
        digest.update(data);
        result = null;
    }

    /** The digest value: the one given or computed, else that of what was read or updated so far. */
    byte[] getResult()
    {
        if (result == null && digest != null)
            result = digest.digest();
        return result;
    }

    /** Equal to an entry of the same algorithm, or to the algorithm's spec itself. */
    public boolean equals(Object o)
    {
        if (o instanceof DigestEntry)
            return spec.equals(((DigestEntry) o).spec);
        return o instanceof ProviderSpec && spec.equals(o);
    }

    public int hashCode()
    {
        return spec.hashCode();
    }
}
