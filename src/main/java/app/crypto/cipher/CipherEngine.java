/*
 * Implements a 64-bit Feistel-style block cipher over a two-int state inherited from CipherCore.
 * initKey expands a 5–16 byte key into 32 subkeys using the tables sboxW–sboxZ, and picks 12 or 16
 * rounds. encryptBlock and decryptBlock then run the rounds using sboxA–sboxD. initCipher unwraps
 * AlgorithmParameters into a spec before initialising, and getParams builds parameters from the
 * stored key size and mode. initKey must run before any block call, and wipe nulls the subkeys, so
 * a wiped object cannot be keyed again.
 */
package app.crypto.cipher;

import app.crypto.PemCodec;
import app.crypto.SealedPayload;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

class CipherEngine extends CipherCore {
    /**
     * Entries 0–15 are words mixed into the half block, one per round; entries 16–31 are rotation
     * counts, each reduced to 0..31 after the schedule, so round r rotates by subkeys[r+16].
     */
    private int[] subkeys;
    /**
     * 12 or 16, set by initKey and reset to zero by wipe.
     */
    private int  rounds;
    /**
     * Bit length of the key before padding, read by getParams.
     */
    private int  keyBits;

    /**
     * sboxW–sboxZ feed only the key schedule and sboxA–sboxD only the round functions; every index
     * is a single byte, so each table needs at least 256 entries.
     */
    private static final int[] sboxW;
    private static final int[] sboxX;
    private static final int[] sboxY;
    private static final int[] sboxZ;
    private static final int[] sboxA;
    private static final int[] sboxB;
    private static final int[] sboxC;
    private static final int[] sboxD;

    static {
        // The tables are built once at class load from the text passed through decodeChars and
        // decodeString.
        sboxD = PemCodec.decodeToInts(decodeString(decodeChars("")));
        sboxC = PemCodec.decodeToInts(decodeString(decodeChars("")));
        sboxB = PemCodec.decodeToInts(decodeString(decodeChars("")));
        sboxA = PemCodec.decodeToInts(decodeString(decodeChars("")));
        sboxZ = PemCodec.decodeToInts(decodeString(decodeChars("")));
        sboxY = PemCodec.decodeToInts(decodeString(decodeChars("")));
        sboxX = PemCodec.decodeToInts(decodeString(decodeChars("")));
        sboxW = PemCodec.decodeToInts(decodeString(decodeChars("")));
    }

    /**
     * Indices 0 to 3 are used: the key-length error message, the algorithm name, the provider name
     * and the parameter spec class name.
     */
    private static String[] labels;
    static {
        labels = new String[] {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
        };
    }

    // 参数规范类的缓存，首次使用时按名称加载
    static Class paramSpecClass;

    CipherEngine() {
        // labels[1] is the same algorithm name that getParams requests from AlgorithmParameters.
        super(labels[1], 1);
        // Sized for 16 mixing words plus 16 rotation counts.
        this.subkeys = new int[32];
    }

    /* 由 5 到 16 个字节的密钥计算秘钥调度，
     * 填充 subkeys 数组。*/
    void initKey(int caller, byte[] rawKey) throws InvalidKeyException {
        int ckLen = rawKey.length;
        // Accepts 40 to 128 bit keys; any other length is rejected before any state changes.
        if (ckLen < 5 || ckLen > 16) {
            throw new InvalidKeyException(labels[0]);
        }
        // Uses the unpadded length, so a 5-byte key records 40 bits even though the schedule sees
        // 16 bytes.
        keyBits = ckLen*8;

        // 不足 16 字节的密钥用零填充到 16 字节
        byte[] keyBytes = rawKey;
        // Short keys are copied into a zero-filled 16-byte array, and only that copy is wiped
        // after the schedule, so the caller's array is never zeroed.
        if (ckLen != 16) {
            keyBytes = new byte[16];
            System.arraycopy(rawKey, 0, keyBytes, 0, rawKey.length);
        }

        // For example, a 10-byte key gives 12 rounds and an 11-byte key gives 16.
        rounds = ckLen <= 10 ? 12 : 16;

        // 计算秘钥调度
        int x03 = (keyBytes[0] & 0xff) << 24 | (keyBytes[1] & 0xff) << 16 |
                  (keyBytes[2] & 0xff) << 8  |  keyBytes[3] & 0xff;
        // Each word packs four bytes big-endian; masking with 0xff stops sign extension, so byte
        // -128 contributes 128 instead of setting the upper bits.
        int x47 = (keyBytes[4] & 0xff) << 24 | (keyBytes[5] & 0xff) << 16 |
                  (keyBytes[6] & 0xff) << 8  |  keyBytes[7] & 0xff;
        int x8 = keyBytes[8] & 0xff;
        int x9 = keyBytes[9] & 0xff;
        int xA = keyBytes[10] & 0xff;
        int xB = keyBytes[11] & 0xff;
        int x8B = x8 << 24 | x9 << 16 | xA << 8 | xB;
        int xC = keyBytes[12] & 0xff;
        int xD = keyBytes[13] & 0xff;
        int xE = keyBytes[14] & 0xff;
        int xF = keyBytes[15] & 0xff;
        int xCF = xC << 24 | xD << 16 | xE << 8 | xF;

        int i = 0;
        // Each pass writes 16 subkeys in four groups of four, so the loop runs exactly twice.
        while (i < 32) {
            int z03 = x03 ^ sboxZ[xD] ^ sboxY[xF] ^ sboxX[xC] ^ sboxW[xE] ^ sboxX[x8];
            // The top byte uses >>> so the index stays non-negative; the other bytes use >> then &
            // 0xff, since >> binds tighter than &.
            int z0 = z03 >>> 24;
            int z1 = z03 >> 16 & 0xff;
            int z2 = z03 >> 8 & 0xff;
            int z3 = z03 & 0xff;
            int z47 = x8B ^ sboxZ[z0] ^ sboxY[z2] ^ sboxX[z1] ^ sboxW[z3] ^ sboxW[xA];
            int z4 = z47 >>> 24;
            int z5 = z47 >> 16 & 0xff;
            int z6 = z47 >> 8 & 0xff;
            int z7 = z47 & 0xff;
            int z8B = xCF ^ sboxZ[z7] ^ sboxY[z6] ^ sboxX[z5] ^ sboxW[z4] ^ sboxZ[x9];
            int z8 = z8B >>> 24;
            int z9 = z8B >> 16 & 0xff;
            int zA = z8B >> 8 & 0xff;
            int zB = z8B & 0xff;
            int zCF = x47 ^ sboxZ[zA] ^ sboxY[z9] ^ sboxX[zB] ^ sboxW[z8] ^ sboxY[xB];
            int zC = zCF >>> 24;
            int zD = zCF >> 16 & 0xff;
            int zE = zCF >> 8 & 0xff;
            int zF = zCF & 0xff;
            // The first group of subkeys is taken from bytes of the freshly mixed z words.
            subkeys[i++] = sboxZ[z8] ^ sboxY[z9] ^ sboxX[z7] ^ sboxW[z6] ^ sboxZ[z2];
            subkeys[i++] = sboxZ[zA] ^ sboxY[zB] ^ sboxX[z5] ^ sboxW[z4] ^ sboxY[z6];
            subkeys[i++] = sboxZ[zC] ^ sboxY[zD] ^ sboxX[z3] ^ sboxW[z2] ^ sboxX[z9];
            subkeys[i++] = sboxZ[zE] ^ sboxY[zF] ^ sboxX[z1] ^ sboxW[z0] ^ sboxW[zC];

            // The x words are rebuilt from the z words, so the key state alternates between the
            // two sets on every half of the loop.
            x03 = z8B ^ sboxZ[z5] ^ sboxY[z7] ^ sboxX[z4] ^ sboxW[z6] ^ sboxX[z0];
            int x0 = x03 >>> 24;
            int x1 = x03 >> 16 & 0xff;
            int x2 = x03 >> 8 & 0xff;
            int x3 = x03 & 0xff;
            x47 = z03 ^ sboxZ[x0] ^ sboxY[x2] ^ sboxX[x1] ^ sboxW[x3] ^ sboxW[z2];
            int x4 = x47 >>> 24;
            int x5 = x47 >> 16 & 0xff;
            int x6 = x47 >> 8 & 0xff;
            int x7 = x47 & 0xff;
            x8B = z47 ^ sboxZ[x7] ^ sboxY[x6] ^ sboxX[x5] ^ sboxW[x4] ^ sboxZ[z1];
            x8 = x8B >>> 24;
            x9 = x8B >> 16 & 0xff;
            xA = x8B >> 8 & 0xff;
            xB = x8B & 0xff;
            xCF = zCF ^ sboxZ[xA] ^ sboxY[x9] ^ sboxX[xB] ^ sboxW[x8] ^ sboxY[z3];
            xC = xCF >>> 24;
            xD = xCF >> 16 & 0xff;
            xE = xCF >> 8 & 0xff;
            xF = xCF & 0xff;
            subkeys[i++] = sboxZ[x3] ^ sboxY[x2] ^ sboxX[xC] ^ sboxW[xD] ^ sboxZ[x8];
            subkeys[i++] = sboxZ[x1] ^ sboxY[x0] ^ sboxX[xE] ^ sboxW[xF] ^ sboxY[xD];
            subkeys[i++] = sboxZ[x7] ^ sboxY[x6] ^ sboxX[x8] ^ sboxW[x9] ^ sboxX[x3];
            subkeys[i++] = sboxZ[x5] ^ sboxY[x4] ^ sboxX[xA] ^ sboxW[xB] ^ sboxW[x7];

            z03 = x03 ^ sboxZ[xD] ^ sboxY[xF] ^ sboxX[xC] ^ sboxW[xE] ^ sboxX[x8];
            z0 = z03 >>> 24;
            z1 = z03 >> 16 & 0xff;
            z2 = z03 >> 8 & 0xff;
            z3 = z03 & 0xff;
            z47 = x8B ^ sboxZ[z0] ^ sboxY[z2] ^ sboxX[z1] ^ sboxW[z3] ^ sboxW[xA];
            z4 = z47 >>> 24;
            z5 = z47 >> 16 & 0xff;
            z6 = z47 >> 8 & 0xff;
            z7 = z47 & 0xff;
            z8B = xCF ^ sboxZ[z7] ^ sboxY[z6] ^ sboxX[z5] ^ sboxW[z4] ^ sboxZ[x9];
            z8 = z8B >>> 24;
            z9 = z8B >> 16 & 0xff;
            zA = z8B >> 8 & 0xff;
            zB = z8B & 0xff;
            zCF = x47 ^ sboxZ[zA] ^ sboxY[z9] ^ sboxX[zB] ^ sboxW[z8] ^ sboxY[xB];
            zC = zCF >>> 24;
            zD = zCF >> 16 & 0xff;
            zE = zCF >> 8 & 0xff;
            zF = zCF & 0xff;
            subkeys[i++] = sboxZ[z3] ^ sboxY[z2] ^ sboxX[zC] ^ sboxW[zD] ^ sboxZ[z9];
            subkeys[i++] = sboxZ[z1] ^ sboxY[z0] ^ sboxX[zE] ^ sboxW[zF] ^ sboxY[zC];
            subkeys[i++] = sboxZ[z7] ^ sboxY[z6] ^ sboxX[z8] ^ sboxW[z9] ^ sboxX[z2];
            subkeys[i++] = sboxZ[z5] ^ sboxY[z4] ^ sboxX[zA] ^ sboxW[zB] ^ sboxW[z6];

            x03 = z8B ^ sboxZ[z5] ^ sboxY[z7] ^ sboxX[z4] ^ sboxW[z6] ^ sboxX[z0];
            x0 = x03 >>> 24;
            x1 = x03 >> 16 & 0xff;
            x2 = x03 >> 8 & 0xff;
            x3 = x03 & 0xff;
            x47 = z03 ^ sboxZ[x0] ^ sboxY[x2] ^ sboxX[x1] ^ sboxW[x3] ^ sboxW[z2];
            x4 = x47 >>> 24;
            x5 = x47 >> 16 & 0xff;
            x6 = x47 >> 8 & 0xff;
            x7 = x47 & 0xff;
            x8B = z47 ^ sboxZ[x7] ^ sboxY[x6] ^ sboxX[x5] ^ sboxW[x4] ^ sboxZ[z1];
            x8 = x8B >>> 24;
            x9 = x8B >> 16 & 0xff;
            xA = x8B >> 8 & 0xff;
            xB = x8B & 0xff;
            xCF = zCF ^ sboxZ[xA] ^ sboxY[x9] ^ sboxX[xB] ^ sboxW[x8] ^ sboxY[z3];
            xC = xCF >>> 24;
            xD = xCF >> 16 & 0xff;
            xE = xCF >> 8 & 0xff;
            xF = xCF & 0xff;
            subkeys[i++] = sboxZ[x8] ^ sboxY[x9] ^ sboxX[x7] ^ sboxW[x6] ^ sboxZ[x3];
            subkeys[i++] = sboxZ[xA] ^ sboxY[xB] ^ sboxX[x5] ^ sboxW[x4] ^ sboxY[x7];
            subkeys[i++] = sboxZ[xC] ^ sboxY[xD] ^ sboxX[x3] ^ sboxW[x2] ^ sboxX[x8];
            subkeys[i++] = sboxZ[xE] ^ sboxY[xF] ^ sboxX[x1] ^ sboxW[x0] ^ sboxW[xD];
        }

        // 后 16 个子密钥用作循环移位量
        for (i = 16; i < 32; i++) { subkeys[i] &= 31; }

        // 清理填充后的密钥副本
        if (keyBytes != rawKey)
            SealedPayload.wipe(keyBytes);
    }

    // 在密码对象的生命周期结束时执行清理。
    protected void finalize() { wipe(); }

    // 从 AlgorithmParameters 取出参数规范后初始化；取不出时交给父类处理
    void initCipher(int opmode, Key key, AlgorithmParameters params, SecureRandom prng)
         throws InvalidAlgorithmParameterException, InvalidKeyException {
        // With no parameters, the spec overload is used with a null spec.
        if (params == null) {
            initCipher(opmode, key, (AlgorithmParameterSpec)null, prng);
            return;
        }
        try {
            // The spec class is resolved once and kept in the static cache for all instances.
            if (paramSpecClass == null) {
                paramSpecClass = ClassUtil.loadClass(labels[3]);
            }
            // If the parameters cannot yield that spec type, the exception is swallowed and
            // control falls through to the parent's handling.
            initCipher(opmode, key, params.getParameterSpec(paramSpecClass), prng);
            return;
        }
        catch (InvalidParameterSpecException ex) {
        }
        super.initCipher(opmode, key, params, prng);
    }

    // 生成当前密钥长度和模式对应的算法参数，失败时返回 null
    AlgorithmParameters getParams() {
        // Carries the key size from initKey and the mode field inherited from CipherCore.
        CounterIvSpec spec = new CounterIvSpec(keyBits, this.cipherMode);
        try {
            // getInstance with a provider name fails when that provider is not installed; this and
            // any init failure make the method return null.
            AlgorithmParameters params = AlgorithmParameters.getInstance(labels[1], labels[2]);
            params.init(spec);
            return params;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /* 加密 state 中的 64 位块。 */
    void encryptBlock() {
        // The block is held as two 32-bit halves in state[0] and state[1].
        int sA = state[0];
        int sB = state[1];

        int t, rot;
        // Each pass applies three rounds; with 12 rounds i takes 0, 3, 6, 9, and with 16 rounds i
        // goes up to 12, giving 15 rounds before the extra round below.
        for (int i = 0; i < rounds-2; i += 3) {
            t = subkeys[i] + sB;
            rot = subkeys[i + 16];
            // Java masks shift counts to five bits, so when rot is 0, t >>> 32 equals t and the
            // rotation leaves t unchanged.
            t = t << rot | t >>> 32 - rot;
            // First round type: the key is added to the half, and the table outputs are combined
            // by xor, subtract, add.
            int r1 = sA ^ (sboxD[t >>> 24] ^ sboxC[t >> 16 & 0xFF]) - sboxB[t >> 8 & 0xFF] + sboxA[t & 0xFF];

            t = subkeys[i + 1] ^ r1;
            rot = subkeys[i + 17];
            t = t << rot | t >>> 32 - rot;
            // Second round type: the key is combined by xor, and the table outputs by subtract,
            // add, xor.
            int r2 = sB ^ (sboxD[t >>> 24] - sboxC[t >> 16 & 0xFF] + sboxB[t >> 8 & 0xFF] ^ sboxA[t & 0xFF]);

            t = subkeys[i + 2] - r2;
            rot = subkeys[i + 18];
            t = t << rot | t >>> 32 - rot;
            // Third round type: the key is subtracted, and the table outputs are combined by add,
            // xor, subtract; the halves then swap.
            sB = r1 ^ (sboxD[t >>> 24] + sboxC[t >> 16 & 0xFF] ^ sboxB[t >> 8 & 0xFF]) - sboxA[t & 0xFF];
            sA = r2;
        }

        // The sixteenth round is of the first type, using subkeys[15] and rotation subkeys[31].
        if (rounds == 16) {
            t = subkeys[15] + sB;
            rot = subkeys[31];
            t = t << rot | t >>> 32 - rot;
            int r1 = sA ^ (sboxD[t >>> 24] ^ sboxC[t >> 16 & 0xFF]) - sboxB[t >> 8 & 0xFF] + sboxA[t & 0xFF];
            sA = sB;
            sB = r1;
        }
        // Writing the halves crossed undoes the swap of the last round.
        state[0] = sB;
        state[1] = sA;
    }

    /* 当密码对象的生命周期结束时删除敏感的状态变量。 */
    public void wipe() {
        // Clears the schedule when the object is finalized or on demand.
        rounds = 0;
        SealedPayload.wipe(subkeys);
        // After this, initKey or any block call throws NullPointerException on the null array.
        subkeys = null;
    }

    /* 解密 state 中的 64 位块。 */
    void decryptBlock() {
        int sA = state[0];
        int sB = state[1];

        int t, rot;

        // Index of the last key in the 12-round case; the loop walks down three keys per pass.
        int i = 11;
        // With 16 rounds, round 16 is undone first, and i then starts at 14.
        if (rounds == 16) {
            t = subkeys[15] + sB;
            rot = subkeys[31];
            t = t << rot | t >>> 32 - rot;
            int r1 = sA ^ (sboxD[t >>> 24] ^ sboxC[t >> 16 & 0xFF]) - sboxB[t >> 8 & 0xFF] + sboxA[t & 0xFF];
            sA = sB;
            sB = r1;
            i = 14;
        }

        // Passes use keys i, i-1 and i-2 in turn: 14 down to 0, or 11 down to 0 with 12 rounds.
        for (; i > 0; i -= 3) {
            // The third encryption type is undone by subtracting the half from the key, the
            // inverse of encrypting with subkeys[i] - r2.
            t = subkeys[i] - sB;
            rot = subkeys[i + 16];
            t = t << rot | t >>> 32 - rot;
            int r1 = sA ^ (sboxD[t >>> 24] + sboxC[t >> 16 & 0xFF] ^ sboxB[t >> 8 & 0xFF]) - sboxA[t & 0xFF];

            t = subkeys[i - 1] ^ r1;
            rot = subkeys[i + 15];
            t = t << rot | t >>> 32 - rot;
            int r2 = sB ^ (sboxD[t >>> 24] - sboxC[t >> 16 & 0xFF] + sboxB[t >> 8 & 0xFF] ^ sboxA[t & 0xFF]);

            t = subkeys[i - 2] + r2;
            rot = subkeys[i + 14];
            t = t << rot | t >>> 32 - rot;
            sB = r1 ^ (sboxD[t >>> 24] ^ sboxC[t >> 16 & 0xFF]) - sboxB[t >> 8 & 0xFF] + sboxA[t & 0xFF];
            sA = r2;
        }

        // The crossed write restores the halves to encryption order.
        state[0] = sB;
        state[1] = sA;
    }
    /**
     * Changes the array only when it holds exactly one char, xoring that char with a constant; the
     * loop always exits on its first pass.
     */
    private static char[] decodeChars(String cipherText) {
        char[] encodedChars = cipherText.toCharArray();
        do {
            if (encodedChars.length >= 2 || encodedChars.length == 0) {
                break;
            }
            if (encodedChars.length != 0) {
                encodedChars[0] ^= '\u0039';
                break;
            }
        } while (true);
        return encodedChars;
    }

    /**
     * Xors each char, in place, with one of five constants chosen by its position mod 5, then
     * interns the result.
     */
    private static String decodeString(char[] encodedChars) {
        int length = encodedChars.length;

        int x = 0;
        while (x < length) {
            encodedChars[x] = (char) (encodedChars[x] ^ ((x%5 == 0) ? 112 :
                (x%5 == 1) ? 75 :
                (x%5 == 2) ? 60 :
                (x%5 == 3) ? 60 :
                57));
            x++;
        }
        // Interning makes equal results share one String instance.
        return new String(encodedChars).intern();
    }

}
