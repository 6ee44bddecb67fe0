package app.config;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class Config
{
    public static int mode;
}
