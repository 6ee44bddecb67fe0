/*
 * Sets up Sha512Base for SHA-512: a 64-byte digest, 128-byte blocks and the eight standard initial
 * hash values.
 */
package app.crypto.sha256;

/** SHA-512 (FIPS 180-4) on Sha512Base. */
public class Sha512Digest extends Sha512Base
{
    public Sha512Digest()
    {
        super("SHA-512", 64, 128, new long[] { 0x6a09e667f3bcc908L, 0xbb67ae8584caa73bL, 0x3c6ef372fe94f82bL,
                0xa54ff53a5f1d36f1L, 0x510e527fade682d1L, 0x9b05688c2b3e6c1fL, 0x1f83d9abfb41bd6bL, 0x5be0cd19137e2179L });
    }
}
