package app.io.sorted;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class Counters
{
    public static int count;
    public static int enabled;
    public static int flowCounter;
    public static int mode;
}
