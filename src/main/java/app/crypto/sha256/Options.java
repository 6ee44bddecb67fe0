package app.crypto.sha256;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class Options
{
    public static int flag;
}
