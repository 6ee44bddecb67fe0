package app.net;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class NetFlags
{
    public static int flag;
}
