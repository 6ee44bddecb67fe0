/*
 * Computes a 32-byte digest over 64-byte blocks on top of BlockDigest, which supplies the shared
 * buffer, byteCount, padding and engineUpdate. processBlock folds one block into the eight-word
 * hashState: it loads sixteen big-endian words, expands them to sixty-four schedule words, runs
 * sixty-four rounds in eight passes and adds the result back into hashState. finishDigest feeds
 * padding and the message bit length through engineUpdate, writes hashState big-endian into the
 * caller's array, then calls engineReset so the instance can take a new message. Each loop
 * alternates a boolean between a bound test and one step of work; the paths described are those
 * taken when Options.flag is zero.
 */
package app.crypto.sha256;

import app.crypto.BigEndianCodec;

/**
 * Cloneable is met by clone building a fresh instance and copying state into it, not by calling
 * Object.clone.
 */
public class Sha256Digest extends BlockDigest implements Cloneable {
    /**
     * Read once per round with the running round index, next to messageSchedule; static, so every
     * instance shares the same array.
     */
    private static final int[] roundConstants;
    /**
     * Set once during class loading and passed to the superclass constructor of every instance.
     */
    private static String algorithmName;

    static {
        // The name is built by XOR-ing each char of this array with a repeating five-entry key,
        // indexed by position modulo 5.
        char[] arr = "".toCharArray();
        for (int i2 = 0; i2 < arr.length; i2++) {
            arr[i2] = (char) (arr[i2] ^ new int[]{12, 10, 95, 12, 36}[i2 % 5]);
        }
        // Interning makes every instance share one String object for the name.
        String intern = new String(arr).intern();
        algorithmName = intern;
        roundConstants = new int[]{};
    }

    /**
     * Eight-word chaining state: engineReset sets it, processBlock adds each block's result into
     * it, and finishDigest serializes it as the output.
     */
    private int[] hashState;
    /**
     * Scratch space for the 8-byte big-endian bit count; transient because finishDigest rewrites
     * all eight bytes before each use.
     */
    transient byte[] lengthBuffer;
    /**
     * Scratch space for one block: processBlock writes entries 0 to 15 and then 16 to 63 before
     * reading any, so nothing carries over between blocks.
     */
    private transient int[] messageSchedule;

    public Sha256Digest() {
        // 32 matches the bytes finishDigest writes and 64 matches the bytes processBlock reads
        // from each block.
        super(algorithmName, 32, 64);
        messageSchedule = new int[64];
        lengthBuffer = new byte[8];
        hashState = new int[8];
        // Must come after the arrays are allocated, because engineReset writes into hashState.
        engineReset();
    }

    /**
     * Only buffer, byteCount and hashState are copied; messageSchedule and lengthBuffer are
     * overwritten in full before they are read, so the copy's fresh arrays give the same results.
     */
    public Object clone() {
        Sha256Digest copy = new Sha256Digest();
        System.arraycopy(buffer, 0, copy.buffer, 0, 64);
        // Keeping byteCount lets the copy pad with the right length and continue hashing from the
        // same point.
        copy.byteCount = byteCount;
        System.arraycopy(hashState, 0, copy.hashState, 0, 8);
        return copy;
    }

    /**
     * Loads the eight fixed starting words of the chaining state and empties the partial block, so
     * the next byte starts a new message.
     */
    public void engineReset() {
        hashState[0] = 1779033703;
        hashState[1] = -1150833019;
        hashState[2] = 1013904242;
        hashState[3] = -1521486534;
        hashState[4] = 1359893119;
        hashState[5] = -1694144372;
        hashState[6] = 528734635;
        hashState[7] = 1541459225;
        BigEndianCodec.clear(buffer);
        byteCount = 0;
    }

    void finishDigest(byte[] out, int offset) {
        int flag = Options.flag;
        // Bytes times eight gives the bit length; it is taken before padding and length are fed
        // in, so it counts message bytes only, and counts of 2^61 bytes or more wrap.
        long size = byteCount << 3;
        int i = 0;
        boolean checkLength = flag == 0;
        // Each pass either tests i against 8 or stores one length byte; for i from 0 to 7 the
        // shift is 56 down to 0, so lengthBuffer[0] gets the most significant byte.
        while (true) {
            if (checkLength) {
                if (i < 8) {
                    checkLength = false;
                    continue;
                }
                // Position of the next byte inside the current 64-byte block.
                int modBits = (int) (byteCount & 63);
                if (flag == 0) {
                    // Pad up to 56 bytes modulo 64, leaving room for the bit length.
                    int currPos;
                    if (flag == 0) {
                        // Below 56 the current block still has room for the 8 length bytes;
                        // otherwise padding runs into the next block. Example: modBits 60 gives 60
                        // pad bytes, reaching 120, which is 56 modulo 64; modBits 0 gives 56.
                        if (modBits < 56) {
                            currPos = 56 - modBits;
                        } else {
                            currPos = 120 - modBits;
                        }
                    } else {
                        currPos = modBits - 56;
                    }
                    // The first currPos bytes of the superclass padding array are fed as message
                    // data.
                    engineUpdate(padding, 0, currPos);
                    // Fed last, the length fills bytes 56 to 63, so the stream ends exactly on a
                    // block boundary.
                    engineUpdate(lengthBuffer, 0, 8);
                    int word = 0;
                    int i2 = 0;
                    boolean checkOutput = flag == 0;
                    // i2 steps 0, 4, ..., 28 while word goes 0 to 7, so out must have room for 32
                    // bytes from offset.
                    while (true) {
                        if (checkOutput) {
                            if (i2 < 32) {
                                checkOutput = false;
                                continue;
                            }
                            // Reset follows output so the finished state cannot leak into the next
                            // message.
                            engineReset();
                            if (flag == 0) {
                                return;
                            }
                        } else {
                            // Most significant byte of each word first.
                            out[offset + i2] = (byte) (hashState[word] >> 24);
                            out[offset + i2 + 1] = (byte) (hashState[word] >> 16);
                            out[offset + i2 + 2] = (byte) (hashState[word] >> 8);
                            out[offset + i2 + 3] = (byte) hashState[word];
                            word++;
                        }
                        i2 += 4;
                        checkOutput = true;
                    }
                }
            } else {
                int shift = (7 - i) * 8;
                // Example: byteCount 3 gives size 24, so bytes 0 to 6 are zero and lengthBuffer[7]
                // is 24.
                lengthBuffer[i] = (byte) ((int) (size >>> shift));
            }
            i++;
            checkLength = true;
        }
    }

    /**
     * buf must hold 64 readable bytes from ptr; the first loop reads sixteen 4-byte words.
     */
    void processBlock(byte[] buf, int ptr) {
        int flag = Options.flag;
        int i = 0;
        boolean checkLoad = flag == 0;
        while (true) {
            if (checkLoad) {
                if (i < 16) {
                    checkLoad = false;
                    continue;
                }
                // The sixteen loaded words become a sliding window of locals; each expansion pass
                // overwrites all sixteen with the next sixteen schedule words.
                int w0 = messageSchedule[0];
                int w1 = messageSchedule[1];
                int w2 = messageSchedule[2];
                int w3 = messageSchedule[3];
                int w4 = messageSchedule[4];
                int w5 = messageSchedule[5];
                int w6 = messageSchedule[6];
                int w7 = messageSchedule[7];
                int w8 = messageSchedule[8];
                int w9 = messageSchedule[9];
                int w10 = messageSchedule[10];
                int w11 = messageSchedule[11];
                int w12 = messageSchedule[12];
                int w13 = messageSchedule[13];
                int w14 = messageSchedule[14];
                int w15 = messageSchedule[15];
                int index = 16;
                if (flag == 0) {
                    // Expand the 16 message words into the 64-word schedule.
                    boolean checkSchedule = flag == 0;
                    // Three passes of sixteen words each take index from 16 to 64.
                    while (true) {
                        if (checkSchedule) {
                            if (index < 64) {
                                checkSchedule = false;
                                continue;
                            }
                            // Working variables start from the current chaining state.
                            int a = hashState[0];
                            int b = hashState[1];
                            int c = hashState[2];
                            int d = hashState[3];
                            int e = hashState[4];
                            int f = hashState[5];
                            int g = hashState[6];
                            int h = hashState[7];
                            index = 0;
                            if (flag == 0) {
                                // Eight compression rounds per pass.
                                boolean checkRounds = flag == 0;
                                // A pass starts while index is at most 56, so passes begin at 0,
                                // 8, ..., 56, giving 64 rounds.
                                while (true) {
                                    if (checkRounds) {
                                        if (index <= 56) {
                                            checkRounds = false;
                                            continue;
                                        }
                                        // The compressed values are added back into the chaining
                                        // state, wrapping modulo 2^32.
                                        hashState[0] += a;
                                        hashState[1] += b;
                                        hashState[2] += c;
                                        hashState[3] += d;
                                        hashState[4] += e;
                                        hashState[5] += f;
                                        hashState[6] += g;
                                        hashState[7] += h;
                                        if (flag == 0) {
                                            return;
                                        }
                                    } else {
                                        // Each round stores its new values in fresh locals instead
                                        // of shifting eight variables; after eight rounds the
                                        // roles line up with a to h again. This round's new e is
                                        // e1 and its new a is a1.
                                        int t1 = h + (((e >>> 6 | e << 26) ^ (e >>> 11 | e << 21)
                                                ^ (e >>> 25 | e << 7)) + (e & f ^ ~e & g) + roundConstants[index]
                                                + messageSchedule[index++]);
                                        int e1 = d + t1;
                                        int a1 = t1 + (((a >>> 2 | a << 30) ^ (a >>> 13 | a << 19)
                                                ^ (a >>> 22 | a << 10)) + (a & b ^ a & c ^ b & c));
                                        int t2 = g + (((e1 >>> 6 | e1 << 26) ^ (e1 >>> 11 | e1 << 21)
                                                ^ (e1 >>> 25 | e1 << 7)) + (e1 & e ^ ~e1 & f) + roundConstants[index]
                                                + messageSchedule[index++]);
                                        int e2 = c + t2;
                                        int a2 = t2 + (((a1 >>> 2 | a1 << 30) ^ (a1 >>> 13 | a1 << 19)
                                                ^ (a1 >>> 22 | a1 << 10)) + (a1 & a ^ a1 & b ^ a & b));
                                        int t3 = f + (((e2 >>> 6 | e2 << 26) ^ (e2 >>> 11 | e2 << 21)
                                                ^ (e2 >>> 25 | e2 << 7)) + (e2 & e1 ^ ~e2 & e) + roundConstants[index]
                                                + messageSchedule[index++]);
                                        int e3 = b + t3;
                                        int a3 = t3 + (((a2 >>> 2 | a2 << 30) ^ (a2 >>> 13 | a2 << 19)
                                                ^ (a2 >>> 22 | a2 << 10)) + (a2 & a1 ^ a2 & a ^ a1 & a));
                                        int t4 = e + (((e3 >>> 6 | e3 << 26) ^ (e3 >>> 11 | e3 << 21)
                                                ^ (e3 >>> 25 | e3 << 7)) + (e3 & e2 ^ ~e3 & e1) + roundConstants[index]
                                                + messageSchedule[index++]);
                                        int e4 = a + t4;
                                        int a4 = t4 + (((a3 >>> 2 | a3 << 30) ^ (a3 >>> 13 | a3 << 19)
                                                ^ (a3 >>> 22 | a3 << 10)) + (a3 & a2 ^ a3 & a1 ^ a2 & a1));
                                        int t5 = e1 + (((e4 >>> 6 | e4 << 26) ^ (e4 >>> 11 | e4 << 21)
                                                ^ (e4 >>> 25 | e4 << 7)) + (e4 & e3 ^ ~e4 & e2) + roundConstants[index]
                                                + messageSchedule[index++]);
                                        h = a1 + t5;
                                        d = t5 + (((a4 >>> 2 | a4 << 30) ^ (a4 >>> 13 | a4 << 19)
                                                ^ (a4 >>> 22 | a4 << 10)) + (a4 & a3 ^ a4 & a2 ^ a3 & a2));
                                        int t6 = e2 + (((h >>> 6 | h << 26) ^ (h >>> 11 | h << 21)
                                                ^ (h >>> 25 | h << 7)) + (h & e4 ^ ~h & e3) + roundConstants[index]
                                                + messageSchedule[index++]);
                                        g = a2 + t6;
                                        c = t6 + (((d >>> 2 | d << 30) ^ (d >>> 13 | d << 19)
                                                ^ (d >>> 22 | d << 10)) + (d & a4 ^ d & a3 ^ a4 & a3));
                                        int t7 = e3 + (((g >>> 6 | g << 26) ^ (g >>> 11 | g << 21)
                                                ^ (g >>> 25 | g << 7)) + (g & h ^ ~g & e4) + roundConstants[index]
                                                + messageSchedule[index++]);
                                        f = a3 + t7;
                                        b = t7 + (((c >>> 2 | c << 30) ^ (c >>> 13 | c << 19)
                                                ^ (c >>> 22 | c << 10)) + (c & d ^ c & a4 ^ d & a4));
                                        // In the eighth round a first holds only the e-side sum,
                                        // and e takes a4 plus that sum; the a-side terms are added
                                        // after the else branch.
                                        a = e4 + (((f >>> 6 | f << 26) ^ (f >>> 11 | f << 21)
                                                ^ (f >>> 25 | f << 7)) + (f & g ^ ~f & h) + roundConstants[index]
                                                + messageSchedule[index++]);
                                        e = a4 + a;
                                    }
                                    // Finishes the eighth round's a with the rotations of b and
                                    // the majority of b, c and d; the continue in the bound test
                                    // skips this line.
                                    a += ((b >>> 2 | b << 30) ^ (b >>> 13 | b << 19)
                                            ^ (b >>> 22 | b << 10)) + (b & c ^ b & d ^ c & d);
                                    checkRounds = true;
                                }
                            }
                        } else {
                            // New word = word 16 back (w0) + word 7 back (w9) + small sigma-1 of
                            // word 2 back (w14) + small sigma-0 of word 15 back (w1).
                            messageSchedule[index++] = w0 = w0
                                    + (w9 + ((w14 >>> 17 | w14 << 15) ^ (w14 >>> 19 | w14 << 13) ^ w14 >>> 10))
                                    + ((w1 >>> 7 | w1 << 25) ^ (w1 >>> 18 | w1 << 14) ^ w1 >>> 3);
                            messageSchedule[index++] = w1 = w1
                                    + (w10 + ((w15 >>> 17 | w15 << 15) ^ (w15 >>> 19 | w15 << 13) ^ w15 >>> 10))
                                    + ((w2 >>> 7 | w2 << 25) ^ (w2 >>> 18 | w2 << 14) ^ w2 >>> 3);
                            messageSchedule[index++] = w2 = w2
                                    + (w11 + ((w0 >>> 17 | w0 << 15) ^ (w0 >>> 19 | w0 << 13) ^ w0 >>> 10))
                                    + ((w3 >>> 7 | w3 << 25) ^ (w3 >>> 18 | w3 << 14) ^ w3 >>> 3);
                            messageSchedule[index++] = w3 = w3
                                    + (w12 + ((w1 >>> 17 | w1 << 15) ^ (w1 >>> 19 | w1 << 13) ^ w1 >>> 10))
                                    + ((w4 >>> 7 | w4 << 25) ^ (w4 >>> 18 | w4 << 14) ^ w4 >>> 3);
                            messageSchedule[index++] = w4 = w4
                                    + (w13 + ((w2 >>> 17 | w2 << 15) ^ (w2 >>> 19 | w2 << 13) ^ w2 >>> 10))
                                    + ((w5 >>> 7 | w5 << 25) ^ (w5 >>> 18 | w5 << 14) ^ w5 >>> 3);
                            messageSchedule[index++] = w5 = w5
                                    + (w14 + ((w3 >>> 17 | w3 << 15) ^ (w3 >>> 19 | w3 << 13) ^ w3 >>> 10))
                                    + ((w6 >>> 7 | w6 << 25) ^ (w6 >>> 18 | w6 << 14) ^ w6 >>> 3);
                            messageSchedule[index++] = w6 = w6
                                    + (w15 + ((w4 >>> 17 | w4 << 15) ^ (w4 >>> 19 | w4 << 13) ^ w4 >>> 10))
                                    + ((w7 >>> 7 | w7 << 25) ^ (w7 >>> 18 | w7 << 14) ^ w7 >>> 3);
                            messageSchedule[index++] = w7 = w7
                                    + (w0 + ((w5 >>> 17 | w5 << 15) ^ (w5 >>> 19 | w5 << 13) ^ w5 >>> 10))
                                    + ((w8 >>> 7 | w8 << 25) ^ (w8 >>> 18 | w8 << 14) ^ w8 >>> 3);
                            messageSchedule[index++] = w8 = w8
                                    + (w1 + ((w6 >>> 17 | w6 << 15) ^ (w6 >>> 19 | w6 << 13) ^ w6 >>> 10))
                                    + ((w9 >>> 7 | w9 << 25) ^ (w9 >>> 18 | w9 << 14) ^ w9 >>> 3);
                            messageSchedule[index++] = w9 = w9
                                    + (w2 + ((w7 >>> 17 | w7 << 15) ^ (w7 >>> 19 | w7 << 13) ^ w7 >>> 10))
                                    + ((w10 >>> 7 | w10 << 25) ^ (w10 >>> 18 | w10 << 14) ^ w10 >>> 3);
                            messageSchedule[index++] = w10 = w10
                                    + (w3 + ((w8 >>> 17 | w8 << 15) ^ (w8 >>> 19 | w8 << 13) ^ w8 >>> 10))
                                    + ((w11 >>> 7 | w11 << 25) ^ (w11 >>> 18 | w11 << 14) ^ w11 >>> 3);
                            messageSchedule[index++] = w11 = w11
                                    + (w4 + ((w9 >>> 17 | w9 << 15) ^ (w9 >>> 19 | w9 << 13) ^ w9 >>> 10))
                                    + ((w12 >>> 7 | w12 << 25) ^ (w12 >>> 18 | w12 << 14) ^ w12 >>> 3);
                            messageSchedule[index++] = w12 = w12
                                    + (w5 + ((w10 >>> 17 | w10 << 15) ^ (w10 >>> 19 | w10 << 13) ^ w10 >>> 10))
                                    + ((w13 >>> 7 | w13 << 25) ^ (w13 >>> 18 | w13 << 14) ^ w13 >>> 3);
                            messageSchedule[index++] = w13 = w13
                                    + (w6 + ((w11 >>> 17 | w11 << 15) ^ (w11 >>> 19 | w11 << 13) ^ w11 >>> 10))
                                    + ((w14 >>> 7 | w14 << 25) ^ (w14 >>> 18 | w14 << 14) ^ w14 >>> 3);
                            messageSchedule[index++] = w14 = w14
                                    + (w7 + ((w12 >>> 17 | w12 << 15) ^ (w12 >>> 19 | w12 << 13) ^ w12 >>> 10))
                                    + ((w15 >>> 7 | w15 << 25) ^ (w15 >>> 18 | w15 << 14) ^ w15 >>> 3);
                            // The last word is split across two statements: this one adds w8 and
                            // the sigma-1 of the new w13.
                            w15 += w8 + ((w13 >>> 17 | w13 << 15) ^ (w13 >>> 19 | w13 << 13) ^ w13 >>> 10);
                        }
                        // Adds the sigma-0 of the new w0, which is 15 words back from w15, and
                        // stores it; the continue in the bound test skips this line.
                        messageSchedule[index++] = w15 += (w0 >>> 7 | w0 << 25) ^ (w0 >>> 18 | w0 << 14) ^ w0 >>> 3;
                        checkSchedule = true;
                    }
                }
            } else {
                // Big-endian load; buf[ptr] needs no mask because the shift by 24 drops its
                // sign-extended bits.
                messageSchedule[i] = buf[ptr + 3] & 0xff | (buf[ptr + 2] & 0xff) << 8 | (buf[ptr + 1] & 0xff) << 16 | buf[ptr] << 24;
                i++;
            }
            // Runs only after a load, because the continue in the bound test skips it, so ptr
            // advances 4 bytes per word.
            ptr += 4;
            checkLoad = true;
        }
    }
}
