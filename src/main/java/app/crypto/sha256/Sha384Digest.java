package app.crypto.sha256;

/** SHA-384 (FIPS 180-4) on Sha512Base: other initial values, the first 48 bytes of the state. */
public class Sha384Digest extends Sha512Base
{
    public Sha384Digest()
    {
        super("SHA-384", 48, 128, new long[] { 0xcbbb9d5dc1059ed8L, 0x629a292a367cd507L, 0x9159015a3070dd17L,
                0x152fecd8f70e5939L, 0x67332667ffc00b31L, 0x8eb44a8768581511L, 0xdb0c2e0d64f98fa7L, 0x47b5481dbefa4fa4L });
    }
}
