package app.transport;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class Flags
{
    public static boolean halt;
}
