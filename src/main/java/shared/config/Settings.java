package shared.config;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class Settings
{
    public static int flag;
}
