package app.crypto.cipher;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class BranchFlag
{
    public static int value;
}
