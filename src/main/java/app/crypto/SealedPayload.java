/*
 * Serializes an object, encrypts it under key material hashed from a caller-supplied or random
 * byte array, and keeps the ciphertext so it can later be decrypted and deserialized again. Every
 * constructor funnels into seal, which serializes the object, digests the salt twice into 36 bytes
 * of key material plus an IV, encrypts with the static cipherName and can then wipe the source
 * object; unseal runs the same derivation in decrypt mode. The static wipe, destroy and collection
 * helpers clear arrays and collections and call a cleanup method on each element. All paths read
 * the shared static PemCodec.branchFlag, and unseal can flip it.
 */
package app.crypto;

import app.io.sorted.Asn1Value;
import app.reflect2.ReflectionLookup;
import app.crypto.cipher.Config;
import app.util.BaseSecureRandom;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SealedPayload implements Serializable {

    /**
     * Salt used to derive the key; only the random-salt constructor sets it, so instances from the
     * other constructors leave it null and must be opened with unseal and the caller's own bytes.
     */
    byte[] salt;
    /**
     * Ciphertext written by seal and decrypted by unseal.
     */
    byte[] payload;
    /**
     * Source of the 20 random salt bytes; assigned in the static block from BaseSecureRandom.
     */
    public static SecureRandom secureRandom;
    /**
     * Cipher transformation shared by every instance; its prefix must be one that keySize
     * recognises, or sealing and unsealing fail with an IOException.
     */
    public static String cipherName;
    private static final boolean disabled = false;
    public static boolean flag;
    // String constants
    private static String[] strings = new String[] {
        unmaskString(unmaskChars("")),
        unmaskString(unmaskChars("")),
        unmaskString(unmaskChars("")),
        unmaskString(unmaskChars("")),
        unmaskString(unmaskChars("")),
        unmaskString(unmaskChars("")),
        unmaskString(unmaskChars("")),
        unmaskString(unmaskChars("")),
        unmaskString(unmaskChars("")),
        unmaskString(unmaskChars(""))
    };

    /**
     * The object graph must be Serializable, or ObjectOutputStream throws
     * NotSerializableException, which is an IOException and reaches the caller.
     */
    protected static byte[] serialize(Object payload) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);

        oos.writeObject(payload);
        oos.flush();
        oos.close();

        return baos.toByteArray();
    }

    /**
     * Same derivation as seal, so only the exact bytes used when sealing give the right key and
     * IV. A wrong salt usually shows up as a padding failure, a GeneralSecurityException rethrown
     * as IOException carrying only the message text.
     */
    public Object unseal(byte[] salt) throws IOException {
        boolean y = PemCodec.branchFlag;

        try {
            MessageDigest md_right = MessageDigest.getInstance(strings[2]);
            MessageDigest md_left = MessageDigest.getInstance(strings[3]);

            byte[] left = md_left.digest(salt);
            byte[] IV = md_right.digest(salt);

            // 36 bytes of key material
            byte[] keyMaterial = new byte[36];
            // The first digest must give at least 20 bytes and the second at least 16, or
            // arraycopy throws an index exception.
            System.arraycopy(left, 0, keyMaterial, 0, 20);
            System.arraycopy(IV, 0, keyMaterial, 20, 16);

            // The key is built with offset 0 and length keySize(). Lengths 16 and 8 lie wholly
            // inside the 20 bytes from the first digest, while 24 runs 4 bytes into the second.
            Config key = new Config(keyMaterial, 0, keySize(), strings[1]);
            javax.crypto.Cipher engine = javax.crypto.Cipher.getInstance(cipherName);

            // Only the first 8 bytes of the second digest serve as IV.
            engine.init(javax.crypto.Cipher.DECRYPT_MODE, key, new javax.crypto.spec.IvParameterSpec(IV, 0, 8));

            byte[] data = engine.doFinal(payload);

            // May return null when a class in the stream cannot be found, since deserialize maps
            // that case to null.
            Object ret = deserialize(data);

            // Clean up
            BigEndianCodec.clear(data);
            BigEndianCodec.clear(IV);
            BigEndianCodec.clear(left);
            key.destroy();

            // NOTE: It is not possible to test authenticity without additional
            // data (i.e. signature or hmac)

            if (Asn1Value.flowCounter != 0) {
                // Sets the shared flag to the negation of the value read at entry, which changes
                // the branches taken by every later call in this class that reads it.
                PemCodec.branchFlag = !y;
            }
            return ret;
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e.toString());
        } catch (InvalidKeyException e) {
            throw new IOException(e.toString());
        } catch (GeneralSecurityException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * Decrypt and deserialize the payload with the stored salt.
     * @return the deserialized object
     * @throws IOException
     */
    public Object open() throws IOException {
        return unseal(this.salt);
    }

    /**
     * Return the key size for the selected cipher
     */
    private int keySize() throws IOException {
        boolean y = PemCodec.branchFlag;
        int x = cipherName.startsWith(strings[5]) ? 1 : 0;
        if (!y) {
            if (x != 0) return 16;
            x = cipherName.startsWith(strings[6]) ? 1 : 0;
        }
        if (!y) {
            if (x != 0) return 8;
            x = cipherName.startsWith(strings[4]) ? 1 : 0;
        }
        if (!y) {
            if (x != 0) return 24;
            x = cipherName.startsWith(strings[8]) ? 1 : 0;
        }
        if (!y) {
            if (x != 0) return 16;
            x = cipherName.startsWith(strings[7]) ? 1 : 0;
        }
        if (!y) {
            if (x == 0) {
                throw new IOException(new StringBuffer(strings[9]).append(cipherName).toString());
            }
            x = 16;
        }
        return x;
    }

    /**
     * Leaves this.payload holding the ciphertext. Afterwards, when PemCodec.branchFlag is false,
     * the key is destroyed and, only if wipeObject is set, the method named by strings[0] is
     * invoked on obj.
     */
    private void seal(Object obj, byte[] salt, boolean wipeObject) throws IOException {
        try {
            byte[] data_payload = serialize(obj);
            MessageDigest md_right = MessageDigest.getInstance(strings[2]);
            MessageDigest md_left = MessageDigest.getInstance(strings[3]);

            byte[] left = md_left.digest(salt);
            byte[] IV = md_right.digest(salt);

            // 36 bytes of key material
            byte[] keyMaterial = new byte[36];
            System.arraycopy(left, 0, keyMaterial, 0, 20);
            System.arraycopy(IV, 0, keyMaterial, 20, 16);

            javax.crypto.Cipher engine = javax.crypto.Cipher.getInstance(cipherName);

            // keySize runs after Cipher.getInstance, so an unknown transformation is reported
            // before an unrecognised prefix.
            int keysize = keySize();
            Config key = new Config(keyMaterial, 0, keysize, strings[1]);
            engine.init(javax.crypto.Cipher.ENCRYPT_MODE, key, new javax.crypto.spec.IvParameterSpec(IV, 0, 8));

            this.payload = engine.doFinal(data_payload);

            // Clean up
            BigEndianCodec.clear(data_payload);
            BigEndianCodec.clear(IV);

            Object target = key;
            if (!PemCodec.branchFlag) {
                key.destroy();
                if (!wipeObject) {
                    return;
                }
                target = obj;
            }
            try {
                // Unlike destroy, failures here are not ignored: a missing or failing cleanup
                // method aborts the constructor with an IOException, even though the payload was
                // already encrypted.
                ReflectionLookup.findMethod(target.getClass(), strings[0], null).invoke(obj, null);
            } catch (IllegalAccessException e) {
                throw new IOException(e.toString());
            } catch (NoSuchMethodException e) {
                throw new IOException(e.toString());
            } catch (InvocationTargetException e) {
                throw new IOException(e.toString());
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e.toString());
        } catch (InvalidKeyException e) {
            throw new IOException(e.toString());
        } catch (GeneralSecurityException e) {
            throw new IOException(e.toString());
        }

    }

    /**
     * With PemCodec.branchFlag false, a null array is ignored and each element is set to false.
     * The swt toggle alternates a bounds check with one clearing step, so an empty array exits on
     * the first check.
     */
    public static void wipe(boolean[] obj) {
        boolean z = PemCodec.branchFlag;
        if (!z) {
            if (obj == null) {
                return;
            }
        }

        int i = obj.length;
        boolean swt = !z;
        int index = 0;
        for (;;) {
            if (swt) {
                if (index >= i) break;
                swt = false;
            } else {
                obj[index] = false;
                index++;
                swt = true;
            }
        }
    }

    /**
     * Each element is first passed to destroy and then its slot is set to null. The toggle loop
     * works as in the boolean overload, so a 3-element array takes six iterations before the check
     * breaks out.
     */
    public static void wipe(Object[] obj) {
        boolean z = PemCodec.branchFlag;
        if (!z) {
            if (obj == null) {
                return;
            }
        }
        int i = obj.length;
        boolean swt = !z;
        int index = 0;
        for (;;) {
            if (swt) {
                if (index >= i) break;
                swt = false;
            } else {
                destroy(obj[index]);
                obj[index] = null;
                index++;
                swt = true;
            }
        }
    }

    /**
     * Zeroes each element in index order; null and empty arrays are handled as in the boolean
     * overload.
     */
    public static void wipe(long[] obj) {
        boolean z = PemCodec.branchFlag;
        if (!z) {
            if (obj == null) {
                return;
            }
        }
        int i = obj.length;
        boolean swt = !z;
        int index = 0;
        for (;;) {
            if (swt) {
                if (index >= i) break;
                swt = false;
            } else {
                obj[index] = 0;
                index++;
                swt = true;
            }
        }
    }

    /**
     * Zeroes each element in index order; null and empty arrays are handled as in the boolean
     * overload.
     */
    public static void wipe(int[] obj) {
        boolean z = PemCodec.branchFlag;
        if (!z) {
            if (obj == null) {
                return;
            }
        }
        int i = obj.length;
        boolean swt = !z;
        int index = 0;
        for (;;) {
            if (swt) {
                if (index >= i) break;
                swt = false;
            } else {
                obj[index] = 0;
                index++;
                swt = true;
            }
        }
    }

    /**
     * Sets each element to 0.0f in index order; null and empty arrays are handled as in the
     * boolean overload.
     */
    public static void wipe(float[] obj) {
        boolean z = PemCodec.branchFlag;
        if (!z) {
            if (obj == null) {
                return;
            }
        }
        int i = obj.length;
        boolean swt = !z;
        int index = 0;
        for (;;) {
            if (swt) {
                if (index >= i) break;
                swt = false;
            } else {
                obj[index] = 0.0f;
                index++;
                swt = true;
            }
        }
    }

    /**
     * Sets each element to 0.0 in index order; null and empty arrays are handled as in the boolean
     * overload.
     */
    public static void wipe(double[] obj) {
        boolean z = PemCodec.branchFlag;
        if (!z) {
            if (obj == null) {
                return;
            }
        }
        int i = obj.length;
        boolean swt = !z;
        int index = 0;
        for (;;) {
            if (swt) {
                if (index >= i) break;
                swt = false;
            } else {
                obj[index] = 0.0D;
                index++;
                swt = true;
            }
        }
    }

    /**
     * Zeroes each byte in index order; null and empty arrays are handled as in the boolean
     * overload.
     */
    public static void wipe(byte[] obj) {
        boolean z = PemCodec.branchFlag;
        if (!z) {
            if (obj == null) {
                return;
            }
        }
        int i = obj.length;
        boolean swt = !z;
        int index = 0;
        for (;;) {
            if (swt) {
                if (index >= i) break;
                swt = false;
            } else {
                obj[index] = 0;
                index++;
                swt = true;
            }
        }

    }

    /**
     * A null vector always returns at once. With PemCodec.branchFlag false, each element is read,
     * its slot is nulled and the element is destroyed. For a size of 2, slots 0 and 1 are cleared,
     * then the size drops to 0 and the capacity is trimmed.
     */
    public static void wipeVector(Vector data) {
        boolean z = PemCodec.branchFlag;
        if (data == null) {
            return;
        }
        int i = 0;
        boolean swt = !z;
        for (;;) {
            Object obj;
            if (swt) {
                if (i < data.size()) {
                    swt = false;
                    continue;
                }
                data.setSize(0);
                obj = data;
                if (!z) {
                    data.trimToSize();
                    return;
                }
            } else {
                obj = data.elementAt(i);
            }
            data.setElementAt(null, i);
            destroy(obj);
            i++;
            swt = true;
        }
    }

    /**
     * With PemCodec.branchFlag false, a null table returns at once. Otherwise each key is removed,
     * then the key and its removed value are both passed to destroy, and the table is cleared at
     * the end.
     */
    public static void wipeHashtable(Hashtable data) {
        boolean z = PemCodec.branchFlag;
        if (!z) {
            if (data == null) {
                return;
            }
        }
        Enumeration e = data.keys();
        boolean swt = !z;
        for (;;) {
            Object obj;
            if (swt) {
                if (e.hasMoreElements()) {
                    swt = false;
                    continue;
                }
                obj = data;
                if (!z) {
                    data.clear();
                    return;
                }
            } else {
                obj = e.nextElement();
            }
            Object value = data.remove(obj);
            destroy(obj);
            destroy(value);
            swt = true;
        }
    }

    /**
     * Consumes the enumeration and passes each remaining element to destroy; the source it
     * enumerates is left unchanged.
     */
    public static void wipeEnumeration(Enumeration en) {
        if (PemCodec.branchFlag) {
        } else {
            if (en == null) {
                return;
            }
        }
        boolean swt = false;
        for (;;) {
            if (swt) {
                if (!en.hasMoreElements()) break;
                destroy(en.nextElement());
                swt = false;
            } else {
                swt = true;
            }
        }
    }

    /**
     * Looks up the method named by strings[0] on the runtime class and invokes it with no
     * arguments. Any exception, including a missing method, is swallowed, so the call is best
     * effort.
     */
    public static void destroy(Object obj) {
        if (PemCodec.branchFlag) {
        } else {
            if (obj == null) {
                return;
            }
        }
        try {
            ReflectionLookup.findMethod(obj.getClass(), strings[0], null).invoke(obj, null);
        } catch (Exception ex) {
            // wiping is best effort; failures are ignored
        }
    }

    /**
     * Only ClassNotFoundException is turned into a null result; other stream errors propagate as
     * IOException.
     */
    protected static Object deserialize(byte[] payload) throws IOException {
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(payload));

            Object object = ois.readObject();
            ois.close();

            return object;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    static {
        // The strings array above is initialised first, because static initialisers run in textual
        // order. Both cipherName and secureRandom are set before any constructor can run.
        cipherName = unmaskString(unmaskChars(""));
        secureRandom = BaseSecureRandom.getDefaultInstance();
    }

    /**
     * Seal an object with the given key.
     *
     * @param payload
     * @param key
     * @param wipePayload
     * @throws IOException
     */
    public SealedPayload(Object payload, byte[] key, boolean wipePayload)
            throws IOException {
        // The salt field is not set, so the caller must keep the key bytes and pass them to
        // unseal.
        this.seal(payload, key, wipePayload);
    }

    public SealedPayload(Object payload, byte salt[]) throws IOException {
        // Always wipes the payload after sealing; the salt field stays null.
        this.seal(payload, salt, true);
    }

    /**
     * Seal an object with 20 randomly generated bytes, which are kept
     * in this object as the salt.
     *
     * @param payload
     * @param wipePayload
     * @throws IOException
     */
    public SealedPayload(Object payload, boolean wipePayload) throws IOException {
        // Random salt stored on the instance, so open can rebuild the key without the caller
        // keeping it.
        this.salt = new byte[20];
        SealedPayload.secureRandom.nextBytes(this.salt);
        this.seal(payload, this.salt, wipePayload);
    }

    /**
     * Seal an object and wipe the object.
     *
     * @param payload
     * @throws IOException
     */
    public SealedPayload(Object payload) throws IOException {
        // Delegates with wipePayload set, so the original object is cleaned up after sealing.
        this(payload, true);
    }

    /**
     * Returns arrays of length 0 or of 2 and more unchanged. A single character is XORed with 16;
     * the loop body always runs exactly once.
     */
    private static char[] unmaskChars(String str) {
        char[] data = str.toCharArray();
        int length;
        do {
            length = data.length;
            if (length >= 2 || length == 0) {
                return data;
            }
        } while (length == 0);
        data[0] ^= 16;
        return data;
    }

    /**
     * XORs each character with a key that cycles by index modulo 5 (21, 43, 79, 111, 16), so index
     * 7 uses 79. The result is interned, and a single character passed through unmaskChars ends up
     * XORed with 16 then 21, a net 5.
     */
    private static String unmaskString(char[] data) {
        int i=0;
        while (i<data.length) {
            int key = 0;
            switch (i%5) {
                case 0: key = 21; break;
                case 1: key = 43; break;
                case 2: key = 79; break;
                case 3: key = 111; break;
                default: key = 16; break;
            }
            data[i]^=key;
            i++;
        }
        return new String(data).intern();
    }

}
