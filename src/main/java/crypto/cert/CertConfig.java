package crypto.cert;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class CertConfig
{
    public static int mode;
}
