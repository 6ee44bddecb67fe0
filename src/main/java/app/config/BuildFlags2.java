package app.config;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class BuildFlags2
{
    public static boolean skipChecks;
}
