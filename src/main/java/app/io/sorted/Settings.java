package app.io.sorted;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class Settings
{
    public static boolean skipChecks;
}
