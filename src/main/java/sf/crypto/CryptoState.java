package sf.crypto;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class CryptoState
{
    public static int state;
}
