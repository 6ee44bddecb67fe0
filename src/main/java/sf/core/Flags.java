package sf.core;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class Flags
{
    public static int mode;
}
