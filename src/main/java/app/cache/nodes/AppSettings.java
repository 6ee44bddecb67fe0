package app.cache.nodes;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class AppSettings
{
    public static boolean flag;
}
