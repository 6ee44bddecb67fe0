package app.codec;

import sf.crypto.KeyOperations;
import sf.crypto.RsaCipher;

/** Holds the key operations that decode the program's keys. */
public class ResponseParser
{
    private final KeyOperations config = new RsaCipher();

    public KeyOperations getConfig()
    {
        return config;
    }
}
