package app.codec;

/** Obfuscator switch that the code reads; it starts at its Java default. */
public class RandomBytesGenerator
{
    public static int counter;
}
