package app.state;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class Toggles
{
    public static boolean enabled;
}
