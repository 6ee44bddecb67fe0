/*
 * Holds one digest entry per provider spec, all tied to one Provider, and computes and looks up
 * their digests. Entries come from the constructor or the register methods. Digests are then made
 * in one pass over a byte array with digestAll, or by reading through the stream from
 * wrapWithDigest. getDigest reads them back by spec through a linear scan that throws
 * NoSuchAlgorithmException when no entry matches.
 */
package security.digest;

import app.cache.nodes.ProviderSpec;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Vector;

class DigestRegistry extends Vector {
    private final Provider provider;

    private static String errorPrefix;

    static {
        // The prefix is built once at class load by XORing each char with a key picked by its
        // index mod 5.
        char[] _data = "".toCharArray();
        for (int i = 0, _data_length = _data.length; i < _data_length; i++) {
            _data[i] ^= switch (i % 5) {
                case 0 -> 118;
                case 1 -> 14;
                case 2 -> 107;
                case 3 -> 74;
                default -> 34;
            };
        }
        errorPrefix = new String(_data).intern();
    }


    /**
     * Add a new Algorithm and associates the given byte array as a current
     * digest value.
     */
    void registerWithData(ProviderSpec input, byte[] data) {
        addElement(new DigestEntry(provider, input, data));
    }

    /**
     * Add a new Algorithm and initializes an empty digest value.
     */
    void registerAlgorithm(ProviderSpec input) {
        // Entries are only appended, so a spec registered twice gets two entries and lookups
        // return the first match.
        addElement(new DigestEntry(provider, input));
    }

    /**
     * Constructs a DigestRegistry Vector.
     */
    DigestRegistry(Provider owner, ProviderSpec[] data) {
        provider = owner;
        registerAll(data);
    }

    DigestRegistry(Provider owner) {
        provider = owner;
    }

    void digestAll(byte[] content) throws NoSuchAlgorithmException {
        for (int i = 0; i < elementCount; i++) {
            DigestEntry e = (DigestEntry) elementData[i];
            // Overwrites each entry's result with the digest of the whole content; if
            // getDefaultDigest throws, later entries keep their old results.
            e.result = e.spec.getDefaultDigest().digest(content);
        }
    }

    InputStream wrapWithDigest(InputStream in, boolean reset)
            throws NoSuchAlgorithmException {

        InputStream is = in;

        DigestEntry e;

        for (int i = 0; i < elementCount; i++) {
            e = (DigestEntry) elementData[i];

            // an entry that already holds a digest is only wrapped again on reset
            if (reset || e.digest == null) {
                e.digest = e.spec.getDefaultDigest();
                is = new DigestInputStream(is, e.digest);
            }
        }
        return is;
    }

    void registerAll(ProviderSpec[] input) {
        for (int i = 0; i < input.length; i++) {
            registerAlgorithm(input[i]);
        }
    }

    void updateDigest(ProviderSpec input, byte[] buffer)
            throws NoSuchAlgorithmException {
        findEntry(input).update(buffer);
    }

    ProviderSpec[] getAlgorithms() {
        ProviderSpec[] algorithms = new ProviderSpec[elementCount];
        for (int i = 0; i < elementCount; i++) {
            algorithms[i] = ((DigestEntry) elementData[i]).spec;
        }
        return algorithms;
    }

    private DigestEntry findEntry(ProviderSpec input)
            throws NoSuchAlgorithmException {

        for (int i = 0; i < elementCount; i++) {
            DigestEntry res = (DigestEntry) elementData[i];
            if (res.equals(input)) {
                return res;
            }
        }
        // Reached when no entry matches, including on an empty registry.
        throw new NoSuchAlgorithmException(errorPrefix + input.getProviderName());
    }

    byte[] getDigest(ProviderSpec input) throws NoSuchAlgorithmException {
        return findEntry(input).getResult();
    }

    boolean isSupported(ProviderSpec input) {
        try {
            findEntry(input);
            return true;
        } catch (Exception ex) {
            // Any exception from the lookup counts as unsupported.
            return false;
        }
    }
}
