package app.crypto;

/** Obfuscator switch that the stream classes read; it starts at its Java default. */
public class StreamUtil
{
    public static boolean flag;
}
