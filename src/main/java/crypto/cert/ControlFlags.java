package crypto.cert;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class ControlFlags
{
    public static boolean flag;
}
