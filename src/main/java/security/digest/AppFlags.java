package security.digest;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class AppFlags
{
    public static boolean flag;
    public static boolean LEGACY_MODE;
}
