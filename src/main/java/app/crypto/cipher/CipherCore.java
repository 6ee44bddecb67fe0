/*
 * Runs a 64-bit block cipher under the JCE CipherSpi contract: the subclass supplies the key
 * schedule and a one-block transform on the two-int state, and this class does the buffering, the
 * chaining and the padding. initCipher sets the direction, loads the key, settles the IV and
 * resets the chain and the pending buffer, so it must run before any update. Each update or
 * doFinal goes through run, which appends to pending, passes only whole blocks to block and keeps
 * the rest for the next call. doFinal also adds or strips PKCS#5 padding and resets the chain to
 * the IV, so the next message starts again from the same IV.
 */
package app.crypto.cipher;

import java.io.ByteArrayOutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

/**
 * A 64-bit block cipher engine: the subclass sets its key schedule (initKey) and transforms
 * state[0..1] (encryptBlock, decryptBlock); this class runs ECB or CBC (the default) with
 * PKCS#5 padding or none. cipherMode holds the IV.
 */
abstract class CipherCore extends CipherSpi
{
    /**
     * Eight bytes, which is exactly the two 32-bit words of state.
     */
    private static final int BLOCK = 8;

    /**
     * Holds the block being transformed as big-endian words: bytes 0..3 go in state[0] and bytes
     * 4..7 in state[1]; block fills it before encryptBlock or decryptBlock and reads it back
     * after.
     */
    protected int[] state = new int[2];
    /**
     * The IV given or generated at init, or null in ECB without one; it is never changed after
     * init, so doFinal can restart the chain from it and engineGetIV can return a copy.
     */
    protected byte[] cipherMode;

    private final String algorithm;
    private boolean cbc;
    /**
     * PKCS#5 padding is on until engineSetPadding("NoPadding") turns it off.
     */
    private boolean padded = true;
    /**
     * Set by initCipher: DECRYPT_MODE and UNWRAP_MODE decrypt, and every other mode encrypts.
     */
    private boolean decrypting;
    /**
     * In CBC, the previous ciphertext block, starting as a copy of the IV; because it is a copy,
     * block never alters cipherMode.
     */
    private byte[] chain;
    /**
     * Input not yet processed: bytes short of a full block or, when decrypting with padding, the
     * last whole block held back for doFinal.
     */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    /** chained: 1 for CBC by default, 0 for ECB. */
    CipherCore(String algorithm, int chained)
    {
        this.algorithm = algorithm;
        // Any nonzero value selects CBC; engineSetMode can change the mode later.
        this.cbc = chained != 0;
    }

    abstract void initKey(int opmode, byte[] key) throws InvalidKeyException;

    abstract void encryptBlock();

    abstract void decryptBlock();

    abstract AlgorithmParameters getParams();

    public abstract void wipe();

    void initCipher(int opmode, Key key, AlgorithmParameterSpec spec, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        decrypting = opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE;
        // Config returns null here after destroy(), which is rejected just below.
        byte[] raw = key.getEncoded();
        if (raw == null)
            throw new InvalidKeyException(algorithm + ": key without bytes");
        initKey(opmode, raw);
        // Only CounterIvSpec and IvParameterSpec carry an IV; any other spec, or null, leaves iv
        // null.
        byte[] iv = spec instanceof CounterIvSpec ? ((CounterIvSpec) spec).getIv()
                : spec instanceof IvParameterSpec ? ((IvParameterSpec) spec).getIV() : null;
        // In CBC without an IV, encryption makes a random one, which the caller must fetch through
        // engineGetIV to decrypt later; decryption has no way to obtain it and fails.
        if (cbc && iv == null)
        {
            if (decrypting)
                throw new InvalidAlgorithmParameterException(algorithm + ": CBC decryption needs the IV");
            iv = new byte[BLOCK];
            (random != null ? random : new SecureRandom()).nextBytes(iv);
        }
        // An IV is checked even in ECB, where block never reads it.
        if (iv != null && iv.length != BLOCK)
            throw new InvalidAlgorithmParameterException(algorithm + ": IV of " + iv.length + " bytes");
        cipherMode = iv;
        chain = iv == null ? null : iv.clone();
        // Drops input left over from an earlier use of this cipher.
        pending.reset();
    }

    void initCipher(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        try
        {
            // Null params give a null spec; otherwise the params must yield an IvParameterSpec, or
            // the failure is rethrown as an invalid parameter.
            initCipher(opmode, key, params == null ? null : params.getParameterSpec(IvParameterSpec.class), random);
        }
        catch (InvalidParameterSpecException e)
        {
            throw new InvalidAlgorithmParameterException(e.toString());
        }
    }

    protected void engineSetMode(String mode) throws NoSuchAlgorithmException
    {
        // Case is ignored, so "cbc" works; any other mode throws and leaves cbc as it was.
        if (!mode.equalsIgnoreCase("CBC") && !mode.equalsIgnoreCase("ECB"))
            throw new NoSuchAlgorithmException(algorithm + ": no mode " + mode);
        cbc = mode.equalsIgnoreCase("CBC");
    }

    protected void engineSetPadding(String padding) throws NoSuchPaddingException
    {
        if (!padding.equalsIgnoreCase("PKCS5Padding") && !padding.equalsIgnoreCase("NoPadding"))
            throw new NoSuchPaddingException(algorithm + ": no padding " + padding);
        padded = padding.equalsIgnoreCase("PKCS5Padding");
    }

    protected int engineGetBlockSize()
    {
        return BLOCK;
    }

    protected int engineGetOutputSize(int inputLen)
    {
        // An upper bound: pending bytes plus input plus one block of padding, e.g. 5 pending and
        // 10 input give 23.
        return pending.size() + inputLen + BLOCK;
    }

    protected byte[] engineGetIV()
    {
        // A copy, so callers cannot change the IV that doFinal resets the chain to.
        return cipherMode == null ? null : cipherMode.clone();
    }

    protected AlgorithmParameters engineGetParameters()
    {
        return getParams();
    }

    protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException
    {
        try
        {
            // With no spec, CBC decryption fails for lack of an IV; this overload may throw only
            // InvalidKeyException, so that error is rethrown as one.
            initCipher(opmode, key, (AlgorithmParameterSpec) null, random);
        }
        catch (InvalidAlgorithmParameterException e)
        {
            throw new InvalidKeyException(e.getMessage());
        }
    }

    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec spec, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        initCipher(opmode, key, spec, random);
    }

    protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        initCipher(opmode, key, params, random);
    }

    protected byte[] engineUpdate(byte[] input, int offset, int length)
    {
        try
        {
            // The block-count and padding checks in run only run when last is true, so these
            // exceptions do not arise here; they are wrapped only to fit this signature.
            return run(input, offset, length, false);
        }
        catch (IllegalBlockSizeException | BadPaddingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    protected int engineUpdate(byte[] input, int offset, int length, byte[] output, int outOffset) throws ShortBufferException
    {
        // The result is computed in full and then copied; copy throws ShortBufferException when it
        // does not fit.
        return copy(engineUpdate(input, offset, length), output, outOffset);
    }

    protected byte[] engineDoFinal(byte[] input, int offset, int length) throws IllegalBlockSizeException, BadPaddingException
    {
        // A null input counts as an empty one, so doFinal(null, 0, 0) only flushes pending.
        return run(input == null ? new byte[0] : input, offset, length, true);
    }

    protected int engineDoFinal(byte[] input, int offset, int length, byte[] output, int outOffset)
            throws ShortBufferException, IllegalBlockSizeException, BadPaddingException
    {
        return copy(engineDoFinal(input, offset, length), output, outOffset);
    }

    private static int copy(byte[] data, byte[] output, int outOffset) throws ShortBufferException
    {
        if (output.length - outOffset < data.length)
            throw new ShortBufferException(data.length + " bytes of output");
        System.arraycopy(data, 0, output, outOffset, data.length);
        return data.length;
    }

    private byte[] run(byte[] input, int offset, int length, boolean last) throws IllegalBlockSizeException, BadPaddingException
    {
        // All input so far is joined in one array; n is the largest multiple of 8 in it, e.g. 13
        // bytes give n = 8 with 5 left over.
        pending.write(input, offset, length);
        byte[] data = pending.toByteArray();
        int n = data.length / BLOCK * BLOCK;
        // When decrypting with padding, input that ends on a block boundary keeps its last block
        // back, because only doFinal may strip padding from it: 16 bytes give 8 out and 8 held.
        if (!last && decrypting && padded && n == data.length && n > 0)
            n -= BLOCK; // the last block may hold the padding
        if (last && !decrypting && padded)
        {
            // The pad is 1 to 8 bytes, each holding the pad count: 13 bytes get 3 bytes of value
            // 3, and 16 bytes get a whole block of 8s.
            int pad = BLOCK - data.length % BLOCK;
            byte[] full = new byte[data.length + pad];
            System.arraycopy(data, 0, full, 0, data.length);
            for (int i = data.length; i < full.length; i++)
                full[i] = (byte) pad;
            data = full;
            n = full.length;
        }
        // At the end, without padding or when decrypting, the input must be whole blocks.
        if (last && n != data.length)
            throw new IllegalBlockSizeException(algorithm + ": input is not a whole number of blocks");
        byte[] out = new byte[n];
        for (int i = 0; i < n; i += BLOCK)
            block(data, i, out);
        // Only the unprocessed tail stays buffered for the next call.
        pending.reset();
        pending.write(data, n, data.length - n);
        if (!last)
            return out;
        // The next message chains from the original IV again.
        chain = cipherMode == null ? null : cipherMode.clone();
        if (!decrypting || !padded)
            return out;
        // The last plaintext byte gives the pad count; only its range 1..8 is checked, and an
        // empty final output counts as bad padding.
        int pad = n == 0 ? 0 : out[n - 1] & 0xFF;
        if (pad < 1 || pad > BLOCK)
            throw new BadPaddingException(algorithm + ": bad padding");
        byte[] plain = new byte[n - pad];
        System.arraycopy(out, 0, plain, 0, plain.length);
        return plain;
    }

    private void block(byte[] in, int at, byte[] out)
    {
        // The transform works on a copy; saved keeps the input block, which in CBC decryption is
        // the ciphertext that chains into the next block.
        byte[] b = new byte[BLOCK];
        System.arraycopy(in, at, b, 0, BLOCK);
        byte[] saved = b.clone();
        // CBC encryption XORs the plaintext with the previous ciphertext before the transform.
        if (cbc && !decrypting)
            for (int i = 0; i < BLOCK; i++)
                b[i] ^= chain[i];
        state[0] = (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | b[3] & 0xFF;
        state[1] = (b[4] & 0xFF) << 24 | (b[5] & 0xFF) << 16 | (b[6] & 0xFF) << 8 | b[7] & 0xFF;
        if (decrypting)
            decryptBlock();
        else
            encryptBlock();
        // Unpacks big-endian: i / 4 picks the word and the shifts are 24, 16, 8 and 0.
        for (int i = 0; i < BLOCK; i++)
            b[i] = (byte) (state[i / 4] >>> (24 - 8 * (i % 4)));
        // CBC decryption XORs with the previous ciphertext after the transform.
        if (cbc && decrypting)
            for (int i = 0; i < BLOCK; i++)
                b[i] ^= chain[i];
        // The next chain value is always a ciphertext block: the input when decrypting, the output
        // when encrypting.
        if (cbc)
            chain = decrypting ? saved : b.clone();
        System.arraycopy(b, 0, out, at, BLOCK);
    }
}
