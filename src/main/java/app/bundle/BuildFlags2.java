package app.bundle;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class BuildFlags2
{
    public static int mode;
}
