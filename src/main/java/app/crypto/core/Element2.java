package app.crypto.core;

/**
 * Base class of the encoded elements; holds the switch that the code reads.
 */
public abstract class Element2
{
    public static boolean flag;
}
