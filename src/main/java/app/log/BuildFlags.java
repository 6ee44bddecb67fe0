package app.log;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class BuildFlags
{
    public static int flag;
}
