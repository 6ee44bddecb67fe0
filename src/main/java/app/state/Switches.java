package app.state;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class Switches
{
    public static boolean active;
}
