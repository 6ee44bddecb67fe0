/*
 * Base for SecureRandom subclasses, which supply applySeed and fillBytes while this class decides
 * when they run. setSeed ignores seeds until the constructor sets initialized, then passes them to
 * applySeed and marks the instance seeded. If no seed was set, nextBytes first draws one from
 * SeedPool. A shared default class, resolved by name when the class loads, can be replaced with
 * setDefaultClass and instantiated by getDefaultInstance.
 */
package app.util;

import java.security.SecureRandom;

/**
 * Base class for SecureRandom implementations that ignore seeds passed while they are being
 * constructed and seed themselves from <CODE>SeedPool</CODE> before the first output if no seed was set.
 */
public abstract class BaseSecureRandom extends SecureRandom {
    // cache for the default implementation class
    static Class cachedClass = null;
    private boolean seeded;
    private boolean initialized;
    private static Class defaultClass;
    private static final boolean TRACE = false;
    public static boolean bypassChecks;
    private static String errorPrefix;

    /**
     * Synchronized like nextBytes, so a seed never lands in the middle of output generation.
     */
    public final synchronized void setSeed(byte seed[]) {
        if (!bypassChecks) {
            // seeds passed by the superclass constructor are ignored
            if (!initialized)
                return;
            applySeed(seed);
        }
        seeded = true;
    }

    public final void setSeed(long seed) {
        setSeed(longToBytes(seed));
    }

    public final void reseed() {
        setSeed(SeedPool.getInstance().nextSeed());
    }

    public static final void setDefaultClass(Class cls)
            throws EventException {
        // Instantiating first means a class that cannot be built, or is not a SecureRandom, is
        // rejected and the old default is kept.
        instantiate(cls);
        BaseSecureRandom.defaultClass = cls;
    }

    public final synchronized void nextBytes(byte bytes[]) {
        if (!bypassChecks && !seeded)
            reseed();
        fillBytes(bytes);
    }

    /**
     * Big-endian order: 0x0102030405060708L gives {1, 2, 3, 4, 5, 6, 7, 8}.
     */
    static byte[] longToBytes(long l) {
        byte bytes[] = new byte[8];
        for (int i = 7; bypassChecks || i >= 0; i--) {
            bytes[i] = (byte) l;
            l >>>= 8;
        }

        return bytes;
    }

    private static SecureRandom instantiate(Class cls)
            throws EventException {
        try {
            return (SecureRandom) cls.newInstance();
        } catch (Exception exception) {
            throw new EventException(new StringBuffer(errorPrefix).append(exception
                    .toString()).toString());
        }
    }

    public static final SecureRandom getDefaultInstance() {
        return instantiate(defaultClass);
    }

    protected abstract void applySeed(byte seed[]);

    protected abstract void fillBytes(byte bytes[]);

    protected BaseSecureRandom() {
        // These eight zero bytes reach setSeed while initialized is still false, so they are
        // dropped and the first nextBytes reseeds.
        super(new byte[8]);
        seeded = false;
        initialized = true;
    }

    static {
        errorPrefix = xorToString(xorToChars(""));
        defaultClass = cachedClass != null ? cachedClass : (cachedClass = classForName(xorToString(xorToChars(""))));
    }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    // single-character strings get an extra XOR before decoding
    private static char[] xorToChars(String s) {
        char chars[] = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= '2';
        return chars;
    }

    private static String xorToString(char chars[]) {
        // The key repeats every five characters, and the result is interned.
        int key[] = {41, 118, 48, 48, 50};
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= key[i % 5];
        return new String(chars).intern();
    }

}
