package app.codec;

import java.security.KeyPair;

/** The program's key pair and the parser that decodes its keys. */
public class KeyPairs
{
    private static final KeyPairs INSTANCE = new KeyPairs();
    private static KeyPair keyPair;

    private final ResponseParser parser = new ResponseParser();

    public static KeyPairs instance()
    {
        return INSTANCE;
    }

    public ResponseParser getParser()
    {
        return parser;
    }

    public static synchronized void setKeyPair(KeyPair pair)
    {
        keyPair = pair;
    }

    public static synchronized KeyPair getKeyPair()
    {
        return keyPair;
    }
}
