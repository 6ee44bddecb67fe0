/*
 * Builds JCA objects such as ciphers, signatures, MACs, digests, key pair generators, keys and
 * certificate factories, each through the provider named by providerName or, when that is null,
 * through the default provider lookup. One shared instance is chosen lazily by getInstance: a
 * class named in a classpath properties file, otherwise a class named by DEFAULT_NAMES[1],
 * otherwise a plain CryptoProvider. isSupported asks that instance whether it can build a sample
 * object for an algorithm and caches the answer. setInstance replaces the shared instance and
 * clears that cache.
 */
package app.transport;

import app.reflect.ReflectionLookup;
import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;

public class CryptoProvider {

    /**
     * Resolved once in the static block, and its class loader is used to find the properties
     * resource.
     */
    static Class helperClass = null;

    public static final String ALG_B = buildString(toChars(""));
    public static final String ALG_D = buildString(toChars(""));
    public static final String ALG_E = buildString(toChars(""));
    public static final String ALG_O = buildString(toChars(""));
    public static final String ALG_N = buildString(toChars(""));
    public static final String ALG_F = buildString(toChars(""));
    public static final String ALG_K = buildString(toChars(""));
    public static final String ALG_M = buildString(toChars(""));
    public static final String ALG_S = buildString(toChars(""));
    public static final String ALG_Q = buildString(toChars(""));
    public static final String ALG_T = buildString(toChars(""));
    public static final String ALG_R = buildString(toChars(""));
    public static final String ALG_U = buildString(toChars(""));
    public static final String ALG_V = buildString(toChars(""));
    public static final String ALG_P = buildString(toChars(""));
    public static final String ALG_W = buildString(toChars(""));
    public static final String RSA_KEY_ALGORITHM = buildString(toChars(""));
    public static final String DSA_KEY_ALGORITHM = buildString(toChars(""));
    public static final String ALG_J = buildString(toChars(""));
    public static final String ALG_I = buildString(toChars(""));
    public static final String ALG_X = buildString(toChars(""));
    public static final String ALG_Y = buildString(toChars(""));
    public static final String ALG_C = buildString(toChars(""));

    /**
     * Within this class NO_MODE and KEY_TYPE are never given a value, so they start at 0. The
     * static block sets the other four to 1 or 2.
     */
    public static int NO_MODE;

    public static int ENCRYPT_MODE;

    public static int DECRYPT_MODE;

    public static int VERIFY_MODE;

    public static int SIGN_MODE;
    public static int KEY_TYPE;


    public static final String CIPHER_PREFIX = buildString(toChars(""));

    private static String DEFAULT_NAMES[] = {
            buildString(toChars(""))
            , buildString(toChars(""))
            , buildString(toChars(""))
    };

    /**
     * Maps an algorithm name to the Boolean answer from isAvailable. setInstance clears it, since
     * a different provider may answer differently.
     */
    private static Hashtable booleanCache = new Hashtable();
    private static CryptoProvider instance;

    protected static final String PROPERTIES_RESOURCE = buildString(toChars(""));

    static {
        // A missing resource makes getResourceAsStream return null, so load throws. Any failure
        // here, including the NoClassDefFoundError from loadClass, leaves properties null, which
        // makes getInstance use DEFAULT_NAMES[1] instead of the property lookup.
        try {
            properties = new Properties();
            Properties p = CryptoProvider.properties;

            if (helperClass == null) {
                helperClass = loadClass(buildString(toChars("")));
            }
            p.load(helperClass.getClassLoader().getResourceAsStream(PROPERTIES_RESOURCE));

        } catch (Throwable _ex) {
            properties = null;
        }
        // These run after the try, so the mode values are set even when loading fails. Sign and
        // encrypt share 1, and verify and decrypt share 2.
        SIGN_MODE = 1;
        VERIFY_MODE = 2;
        ENCRYPT_MODE = 1;
        DECRYPT_MODE = 2;

    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so a missing class surfaces without
     * a throws clause and is still caught by the Throwable handler in the static block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cns) {
            throw new NoClassDefFoundError(cns.getMessage());
        }
    }


    /**
     * The cache is cleared so that answers from the previous instance are not reused.
     */
    public static void setInstance(CryptoProvider provider) {
        instance = provider;
        booleanCache.clear();
    }


    /**
     * A null algorithm throws NullPointerException from Hashtable.get.
     */
    static boolean isSupported(String algorithm) {
        Boolean result = (Boolean) booleanCache.get(algorithm);
        // The first query for a name calls getInstance, which also creates the shared instance if
        // needed. Later queries answer from the cache.
        if (result == null) {
            if (getInstance().isAvailable(algorithm)) {
                result = Boolean.TRUE;
            } else {
                result = Boolean.FALSE;
            }
            booleanCache.put(algorithm, result);
        }
        return result.booleanValue();
    }


    /**
     * Returns true only when the probe object is built without an exception and is non-null.
     */
    protected boolean isAvailable(String algorithm) {
        try {
            Object created = null;
            if (algorithm.equals(RSA_KEY_ALGORITHM)) {
                // Probes go to the shared instance field rather than this. With NO_MODE the cipher
                // is only looked up, not initialised, so a null key and spec are accepted.
                created = instance.createCipher(ALG_F, CryptoProvider.NO_MODE, null, null, null);
            } else if (algorithm.equals(ALG_I)) {
                // KEY_TYPE matches neither SIGN_MODE nor VERIFY_MODE in createSignature, so the
                // probe gets an uninitialised Signature and the null key is never cast.
                created = instance.createSignature(ALG_T, CryptoProvider.KEY_TYPE, null, null);
            } else if (algorithm.equals(ALG_J)) {
                created = instance.createSignature(ALG_U, CryptoProvider.KEY_TYPE, null, null);
            } else if (algorithm.equals(DSA_KEY_ALGORITHM)) {
                javax.crypto.spec.DHParameterSpec p = CredentialSet.getCachedParams();
                // A random 160-bit private value combined with the cached p and g tests whether a
                // private key can be built from a spec. Any failure in the lookup or conversion
                // throws, and the method then returns false.
                BigInteger x = new BigInteger(160, new Random());
                created = instance.createDsaPrivateKey(x, p.getP(), p.getG());
            } else {
                created = instance.createCipher(algorithm, CryptoProvider.NO_MODE, null, null, null);
            }
            if (created == null) {
                return false;
            }
        } catch (Exception e1) {
            return false;
        }
        return true;
    }

    /**
     * The certificate type passed to CertificateFactory is DEFAULT_NAMES[2], and the bytes must
     * hold one encoded certificate.
     */
    protected X509Certificate parseCertificate(byte bytes[]) throws Exception {
        CertificateFactory cf;
        cf = providerName != null
                ? CertificateFactory.getInstance(DEFAULT_NAMES[2], providerName)
                :
                CertificateFactory.getInstance(DEFAULT_NAMES[2]);

        return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(bytes));
    }

    protected String[] getCertificateNames(X509Certificate cert) {
        return null;
    }

    protected Principal parsePrincipal(byte bytes[]) throws Exception {
        return null;
    }

    protected byte[] encodePrincipal(Principal principal) {
        return null;
    }

    /**
     * As in the other factory methods, a null providerName lets the JCA pick the first installed
     * provider that supports the algorithm. A set name restricts the lookup to that provider, and
     * getInstance throws if it is not installed.
     */
    protected KeyPairGenerator createKeyPairGenerator(String algorithm)
            throws Exception {
        KeyPairGenerator ret;
        if (providerName == null) {
            ret = KeyPairGenerator.getInstance(algorithm);
        } else {
            ret = KeyPairGenerator.getInstance(algorithm, providerName);
        }
        return ret;
    }

    protected SecureRandom createRandom() {
        return new SecureRandom();
    }

    protected MessageDigest createDigest(String name)
            throws Exception {
        MessageDigest ret = null;
        if (providerName == null) {
            ret = MessageDigest.getInstance(name);
        } else {
            ret = MessageDigest.getInstance(name, providerName);
        }
        return ret;
    }

    protected Signature createSignature(String algorithm, int mode, Key key, SecureRandom random)
            throws Exception {
        Signature signature = providerName == null
                ? Signature.getInstance(algorithm)
                : Signature.getInstance(algorithm, providerName);
        // Any other mode, including 0, leaves the Signature uninitialised. The key must be a
        // PrivateKey for signing and a PublicKey for verifying, or the cast throws
        // ClassCastException.
        if (mode == SIGN_MODE) {
            signature.initSign((PrivateKey) key);
        } else if (mode == VERIFY_MODE) {
            signature.initVerify((PublicKey) key);
        }
        return signature;
    }


    protected javax.crypto.Mac createMac(String name, Key key)
            throws Exception {
        javax.crypto.Mac mac;
        if (providerName == null) {
            mac = javax.crypto.Mac.getInstance(name);
        } else {
            mac = javax.crypto.Mac.getInstance(name, providerName);
        }
        // With a null key the Mac is returned uninitialised and must be given a key before use.
        if (key != null) {
            mac.init(key);
        }
        return mac;
    }

    protected javax.crypto.Cipher createCipher(String algName, int mode, Key key, AlgorithmParameterSpec spec, SecureRandom random)
            throws Exception {
        // Any name beginning with CIPHER_PREFIX is cut down to the prefix alone, so whatever
        // follows it is dropped before lookup.
        if (algName.startsWith(CIPHER_PREFIX)) {
            algName = CIPHER_PREFIX;
        }
        javax.crypto.Cipher cipher = providerName == null
                ? javax.crypto.Cipher.getInstance(algName)
                : javax.crypto.Cipher.getInstance(algName, providerName);
        if (mode != NO_MODE) {
            // ENCRYPT_MODE maps to Cipher.ENCRYPT_MODE. Any other value except NO_MODE, for
            // example 2, maps to Cipher.DECRYPT_MODE. The caller's random is passed through to
            // init.
            cipher.init(mode == ENCRYPT_MODE ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE, key, spec, random);
        }
        return cipher;
    }


    protected RSAPublicKey createRsaPublicKey(BigInteger n, BigInteger e)
            throws Exception {
        // The spec holds modulus n and public exponent e.
        RSAPublicKeySpec spec = new RSAPublicKeySpec(n, e);
        KeyFactory factory;
        if (providerName == null) {
            factory = KeyFactory.getInstance(RSA_KEY_ALGORITHM);
        } else {
            factory = KeyFactory.getInstance(RSA_KEY_ALGORITHM, providerName);
        }

        return (RSAPublicKey) factory.generatePublic(spec);
    }


    protected javax.crypto.interfaces.DHPublicKey createDsaPublicKey(BigInteger y, BigInteger p, BigInteger g)
            throws Exception {
        // A DH public key spec from y, p and g is converted by the KeyFactory for
        // DSA_KEY_ALGORITHM. The cast throws if the factory returns another key type.
        javax.crypto.spec.DHPublicKeySpec pSpec = new javax.crypto.spec.DHPublicKeySpec(y, p, g);
        KeyFactory factory;
        if (providerName == null) {
            factory = KeyFactory.getInstance(DSA_KEY_ALGORITHM);
        } else {
            factory = KeyFactory.getInstance(DSA_KEY_ALGORITHM, providerName);
        }
        return (javax.crypto.interfaces.DHPublicKey) factory.generatePublic(pSpec);
    }

    protected javax.crypto.interfaces.DHPrivateKey createDsaPrivateKey(BigInteger x, BigInteger p, BigInteger g)
            throws Exception {
        KeyFactory factory;
        javax.crypto.spec.DHPrivateKeySpec pSpec = new javax.crypto.spec.DHPrivateKeySpec(x, p, g);
        if (providerName == null) {
            factory = KeyFactory.getInstance(DSA_KEY_ALGORITHM);
        } else {
            factory = KeyFactory.getInstance(DSA_KEY_ALGORITHM, providerName);
        }
        return (javax.crypto.interfaces.DHPrivateKey) factory.generatePrivate(pSpec);
    }

    public static CryptoProvider getInstance() {
        if (instance == null) {
            if (properties != null) {
                try {
                    // The class named by the DEFAULT_NAMES[0] property is resolved through
                    // ReflectionLookup and needs an accessible no-argument constructor. Any
                    // failure is swallowed and leads to the fallback below.
                    instance = (CryptoProvider) ReflectionLookup.findClass(properties.getProperty(DEFAULT_NAMES[0])).newInstance();
                } catch (Throwable t1) {
                }
            } else {
                try {
                    instance = (CryptoProvider) Class.forName(DEFAULT_NAMES[1]).newInstance();
                } catch (Throwable t1) {
                }

            }
            // This fallback guarantees a non-null result, using the default provider lookup.
            if (instance == null) {
                instance = new CryptoProvider();
            }
        }
        return instance;
    }

    /**
     * A null providerName selects default provider lookup in every factory method.
     */
    public CryptoProvider(String providerName) {
        this.providerName = providerName;
    }

    public CryptoProvider() {
        this(null);
    }

    protected String providerName;


    /**
     * This field has no initializer, so the value set by the static block survives. Adding one
     * here would run after that block, in textual order, and overwrite it.
     */
    protected static Properties properties;

    private static final boolean ALWAYS_TRUE = true;
    private static final boolean ALWAYS_FALSE = false;
    private static final boolean DISABLED = false;

    // Undoes the extra mask on the first character of single-character constants
    private static char[] toChars(String s1) {
        char c[] = s1.toCharArray();
        // Only arrays of length exactly 1 are changed. Empty and longer inputs pass through
        // unchanged to buildString.
        if (c.length < 2 && c.length != 0) {
            c[0] ^= 0x39;
        }

        return c;
    }

    // Decodes a string constant with a repeating five-value XOR key
    private static String buildString(char encoded[]) {
        for (int i = 0; i < encoded.length; i++) {
            // The array is changed in place. Callers pass the fresh copy from toCharArray, so no
            // shared data is altered.
            switch (i % 5) {
                case 0:
                    encoded[i] = (char) (encoded[i] ^ 0x7d);
                    break;

                case 1:
                    encoded[i] = (char) (encoded[i] ^ 0x5e);
                    break;

                case 2:
                    encoded[i] = (char) (encoded[i] ^ 0x40);
                    break;

                case 3:
                    encoded[i] = (char) (encoded[i] ^ 0x18);
                    break;

                default:
                    encoded[i] = (char) (encoded[i] ^ 0x39);
                    break;
            }
        }

        // Interning makes equal results share one String instance. Comparisons in this class still
        // use equals.
        return new String(encoded).intern();
    }
}
