package app.cache.nodes;

/** Obfuscator switch that the code reads; it starts at its Java default. */
public class BuildFlags
{
    public static boolean bypass;
}
