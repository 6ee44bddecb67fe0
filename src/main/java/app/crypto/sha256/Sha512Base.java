/*
 * Implements a SHA-512-style block digest on top of BlockDigest. processBlock reads one 128-byte
 * block as sixteen big-endian 64-bit words, expands them into an 80-word schedule and runs 80
 * rounds that are added into the eight-word state. finishDigest pads the stream, appends the bit
 * length, writes the state big-endian into the caller's array and then resets. Subclasses supply
 * the name, output length, block size and starting state through the constructor, and engineReset
 * restores that state between messages. Every loop, and the reset at the end of finishDigest, runs
 * only while Options.flag is zero.
 */
package app.crypto.sha256;

import app.crypto.BigEndianCodec;
import app.crypto.EncodingException;

public abstract class Sha512Base extends BlockDigest implements Cloneable {

    /**
     * Scratch space for the message length in bits, stored as eight big-endian bytes and fed in as
     * the last bytes of the padded stream.
     */
    transient byte[] lengthBuffer = new byte[8];
    /**
     * Holds the 80 schedule words for one block: slots 0 to 15 come straight from the block and
     * slots 16 to 79 are expanded from them.
     */
    private transient long[] schedule = new long[80];

    /**
     * Holds eighty round constants, one per round, read in order by the round counter s from 0 to
     * 79.
     */
    private static final long[] ROUND_CONSTANTS = {4794697086780616226L, 8158064640168781261L, -5349999486874862801L,
            -1606136188198331460L, 4131703408338449720L, 6480981068601479193L, -7908458776815382629L,
            -6116909921290321640L, -2880145864133508542L, 1334009975649890238L, 2608012711638119052L,
            6128411473006802146L, 8268148722764581231L, -9160688886553864527L, -7215885187991268811L,
            -4495734319001033068L, -1973867731355612462L, -1171420211273849373L, 1135362057144423861L,
            2597628984639134821L, 3308224258029322869L, 5365058923640841347L, 6679025012923562964L,
            8573033837759648693L, -7476448914759557205L, -6327057829258317296L, -5763719355590565569L,
            -4658551843659510044L, -4116276920077217854L, -3051310485924567259L, 489312712824947311L,
            1452737877330783856L, 2861767655752347644L, 3322285676063803686L, 5560940570517711597L,
            5996557281743188959L, 7280758554555802590L, 8532644243296465576L, -9096487096722542874L,
            -7894198246740708037L, -6719396339535248540L, -6333637450476146687L, -4446306890439682159L,
            -4076793802049405392L, -3345356375505022440L, -2983346525034927856L, -860691631967231958L,
            1182934255886127544L, 1847814050463011016L, 2177327727835720531L, 2830643537854262169L,
            3796741975233480872L, 4115178125766777443L, 5681478168544905931L, 6601373596472566643L,
            7507060721942968483L, 8399075790359081724L, 8693463985226723168L, -8878714635349349518L,
            -8302665154208450068L, -8016688836872298968L, -6606660893046293015L, -4685533653050689259L,
            -4147400797238176981L, -3880063495543823972L, -3348786107499101689L, -1523767162380948706L,
            -757361751448694408L, 500013540394364858L, 748580250866718886L, 1242879168328830382L, 1977374033974150939L,
            2944078676154940804L, 3659926193048069267L, 4368137639120453308L, 4836135668995329356L,
            5532061633213252278L, 6448918945643986474L, 6902733635092675308L, 7801388544844847127L};

    /**
     * Holds the eight chaining words, which carry the running hash from one block to the next and
     * are also the source of the output bytes.
     */
    long[] state;

    /**
     * Holds the starting chaining words for this variant; engineReset copies them into state.
     */
    private final long[] initialState;

    /**
     * Starts a new message by restoring the starting words, zeroing the partial-block buffer and
     * setting the byte count back to zero.
     */
    public void engineReset() {
        System.arraycopy(initialState, 0, state, 0, initialState.length);
        BigEndianCodec.clear(buffer);
        byteCount = 0;
    }

    /**
     * Adds the padding and length to the stream, then writes digestLength bytes taken from the
     * state words, most significant byte first.
     */
    void finishDigest(byte[] output, int outOffset) {
        // Reads byteCount before any padding is fed in, so the length covers only message bytes.
        // Shifting by three turns bytes into bits; for counts above 2^61 - 1 the top bits drop out
        // and only the low 64 bits remain.
        long bits = byteCount << 3;
        for (int i = 0; i < 8; i++)
            lengthBuffer[7 - i] = (byte) (bits >>> (8 * i));

        // Uses byteCount & 127 as the position within the current 128-byte block. For example,
        // position 100 gives 12, so 20 padding bytes are fed, reaching 120, and the length bytes
        // complete the block at 128. Position 115 gives 125, so 133 padding bytes reach 248 and
        // the length bytes end a second block at 256.
        int padding = (int) (byteCount & 127) < 112 ? 112 - (int) (byteCount & 127) : 240 - (int) (byteCount & 127);
        // The extra 8 bytes on top of padding fill the upper half of the 16-byte length field that
        // ends the last block. Only the low 8 bytes are written separately, from lengthBuffer.
        engineUpdate(BlockDigest.padding, 0, padding + 8);
        engineUpdate(lengthBuffer, 0, 8);

        int i=0, outIndex = 0;
        // Each pass writes one state word as 8 big-endian bytes, splitting it into high and low
        // ints first. A digestLength of 64 writes all eight words, and 48 writes the first six.
        while (Options.flag == 0 & i < digestLength) {
            long w = state[outIndex++];
            int h = (int)(w >>> 32);
            int l = (int)w;
            output[outOffset + i++] = (byte)(h >>> 24);
            output[outOffset + i++] = (byte)(h >>> 16);
            output[outOffset + i++] = (byte)(h >>> 8);
            output[outOffset + i++] = (byte)h;
            output[outOffset + i++] = (byte)(l >>> 24);
            output[outOffset + i++] = (byte)(l >>> 16);
            output[outOffset + i++] = (byte)(l >>> 8);
            output[outOffset + i++] = (byte)l;
        }
        // Resets right after output, so the object is ready for a new message without an explicit
        // reset call.
        if (Options.flag==0) { engineReset(); }
    }

    /**
     * Compresses 128 bytes starting at offset into the state. Any exception, such as running off
     * the end of a short block, is rethrown wrapped in EncodingException.
     */
    void processBlock(byte[] block, int offset) {
        try {
            // Builds each schedule word from eight bytes: the first four become the high int and
            // the next four the low int. Masking low with 0xffffffffL keeps its sign bit from
            // filling the upper 32 bits.
            for (int i = 0, init = offset; i < 16; i++) {
                int a = block[init++] & 0xFF;
                int b = block[init++] & 0xFF;
                int c = block[init++] & 0xFF;
                int d = block[init++] & 0xFF;

                int high = (a << 24) | (b << 16) | (c << 8) | d;

                a = block[init++] & 0xFF;
                b = block[init++] & 0xFF;
                c = block[init++] & 0xFF;
                d = block[init++] & 0xFF;

                int low = (a << 24) | (b << 16) | (c << 8) | d;
                schedule[i] = (((long) high) << 32L) | (low & 0xffffffffL);
            }

            // Keeps the latest sixteen schedule words in locals as a sliding window. Each
            // expansion step overwrites the oldest word with the new one.
            long w0 = schedule[0];
            long w1 = schedule[1];
            long w2 = schedule[2];
            long w3 = schedule[3];
            long w4 = schedule[4];
            long w5 = schedule[5];
            long w6 = schedule[6];
            long w7 = schedule[7];
            long w8 = schedule[8];
            long w9 = schedule[9];
            long w10 = schedule[10];
            long w11 = schedule[11];
            long w12 = schedule[12];
            long w13 = schedule[13];
            long w14 = schedule[14];
            long w15 = schedule[15];

            // message schedule expansion, sixteen words per pass
            final int ROUNDS = 80;
            int j = 16;
            // Runs four passes of sixteen words, filling slots 16 to 79. In the first statement at
            // j = 16, w14, w9, w1 and w0 hold words 14, 9, 1 and 0. The new word is sigma1 of word
            // j-2, plus word j-7, plus sigma0 of word j-15, plus word j-16.
            while (Options.flag == 0 & j < ROUNDS) {
                long t;
                t = Long.rotateRight(w14, 19) ^ Long.rotateRight(w14, 61) ^ w14 >>> 6;
                w0 += t + w9 + (Long.rotateRight(w1, 1) ^ Long.rotateRight(w1, 8) ^ w1 >>> 7);
                schedule[j++] = w0;

                t = Long.rotateRight(w15, 19) ^ Long.rotateRight(w15, 61) ^ w15 >>> 6;
                w1 += t + w10 + (Long.rotateRight(w2, 1) ^ Long.rotateRight(w2, 8) ^ w2 >>> 7);
                schedule[j++] = w1;

                t = Long.rotateRight(w0, 19) ^ Long.rotateRight(w0, 61) ^ w0 >>> 6;
                w2 += t + w11 + (Long.rotateRight(w3, 1) ^ Long.rotateRight(w3, 8) ^ w3 >>> 7);
                schedule[j++] = w2;

                t = Long.rotateRight(w1, 19) ^ Long.rotateRight(w1, 61) ^ w1 >>> 6;
                w3 += t + w12 + (Long.rotateRight(w4, 1) ^ Long.rotateRight(w4, 8) ^ w4 >>> 7);
                schedule[j++] = w3;

                t = Long.rotateRight(w2, 19) ^ Long.rotateRight(w2, 61) ^ w2 >>> 6;
                w4 += t + w13 + (Long.rotateRight(w5, 1) ^ Long.rotateRight(w5, 8) ^ w5 >>> 7);
                schedule[j++] = w4;

                t = Long.rotateRight(w3, 19) ^ Long.rotateRight(w3, 61) ^ w3 >>> 6;
                w5 += t + w14 + (Long.rotateRight(w6, 1) ^ Long.rotateRight(w6, 8) ^ w6 >>> 7);
                schedule[j++] = w5;

                t = Long.rotateRight(w4, 19) ^ Long.rotateRight(w4, 61) ^ w4 >>> 6;
                w6 += t + w15 + (Long.rotateRight(w7, 1) ^ Long.rotateRight(w7, 8) ^ w7 >>> 7);
                schedule[j++] = w6;

                t = Long.rotateRight(w5, 19) ^ Long.rotateRight(w5, 61) ^ w5 >>> 6;
                w7 += t + w0 + (Long.rotateRight(w8, 1) ^ Long.rotateRight(w8, 8) ^ w8 >>> 7);
                schedule[j++] = w7;

                t = Long.rotateRight(w6, 19) ^ Long.rotateRight(w6, 61) ^ w6 >>> 6;
                w8 += t + w1 + (Long.rotateRight(w9, 1) ^ Long.rotateRight(w9, 8) ^ w9 >>> 7);
                schedule[j++] = w8;

                t = Long.rotateRight(w7, 19) ^ Long.rotateRight(w7, 61) ^ w7 >>> 6;
                w9 += t + w2 + (Long.rotateRight(w10, 1) ^ Long.rotateRight(w10, 8) ^ w10 >>> 7);
                schedule[j++] = w9;

                t = Long.rotateRight(w8, 19) ^ Long.rotateRight(w8, 61) ^ w8 >>> 6;
                w10 += t + w3 + (Long.rotateRight(w11, 1) ^ Long.rotateRight(w11, 8) ^ w11 >>> 7);
                schedule[j++] = w10;

                t = Long.rotateRight(w9, 19) ^ Long.rotateRight(w9, 61) ^ w9 >>> 6;
                w11 += t + w4 + (Long.rotateRight(w12, 1) ^ Long.rotateRight(w12, 8) ^ w12 >>> 7);
                schedule[j++] = w11;

                t = Long.rotateRight(w10, 19) ^ Long.rotateRight(w10, 61) ^ w10 >>> 6;
                w12 += t + w5 + (Long.rotateRight(w13, 1) ^ Long.rotateRight(w13, 8) ^ w13 >>> 7);
                schedule[j++] = w12;

                t = Long.rotateRight(w11, 19) ^ Long.rotateRight(w11, 61) ^ w11 >>> 6;
                w13 += t + w6 + (Long.rotateRight(w14, 1) ^ Long.rotateRight(w14, 8) ^ w14 >>> 7);
                schedule[j++] = w13;

                t = Long.rotateRight(w12, 19) ^ Long.rotateRight(w12, 61) ^ w12 >>> 6;
                w14 += t + w7 + (Long.rotateRight(w15, 1) ^ Long.rotateRight(w15, 8) ^ w15 >>> 7);
                schedule[j++] = w14;

                t = Long.rotateRight(w13, 19) ^ Long.rotateRight(w13, 61) ^ w13 >>> 6;
                w15 += t + w8 + (Long.rotateRight(w0, 1) ^ Long.rotateRight(w0, 8) ^ w0 >>> 7);
                schedule[j++] = w15;
            }

            // Loads the working variables a to h from the chaining state, so the state stays
            // unchanged until the feed-forward after all rounds.
            long a = state[0];
            long b = state[1];
            long c = state[2];
            long d = state[3];
            long e = state[4];
            long f = state[5];
            long g = state[6];
            long h = state[7];

            // s indexes both the schedule and the round constants. It rises by eight per pass, so
            // the checks at 0, 8, ... 72 give ten passes and 80 rounds. Within each round the word
            // being updated first gets K + W + Sigma1 + Ch and is added into the word acting as d.
            // It then gets Sigma0 + Maj, taking the role of the new a, so the variables never have
            // to be shifted.
            int s = 0;

            // eighty rounds, unrolled by eight with the working variables rotating roles
            while (Options.flag == 0 & s <= 72) {
                h += ROUND_CONSTANTS[s] + schedule[s++] + (Long.rotateRight(e, 14) ^ Long.rotateRight(e, 18) ^ Long.rotateRight(e, 41)) + (e & f ^ ~e & g);
                d += h;
                h += (Long.rotateRight(a, 28) ^ Long.rotateRight(a, 34) ^ Long.rotateRight(a, 39)) + (a & b ^ a & c ^ b & c);

                g += ROUND_CONSTANTS[s] + schedule[s++] + (Long.rotateRight(d, 14) ^ Long.rotateRight(d, 18) ^ Long.rotateRight(d, 41)) + (d & e ^ ~d & f);
                c += g;
                g += (Long.rotateRight(h, 28) ^ Long.rotateRight(h, 34) ^ Long.rotateRight(h, 39)) + (h & a ^ h & b ^ a & b);

                f += ROUND_CONSTANTS[s] + schedule[s++] + (Long.rotateRight(c, 14) ^ Long.rotateRight(c, 18) ^ Long.rotateRight(c, 41)) + (c & d ^ ~c & e);
                b += f;
                f += (Long.rotateRight(g, 28) ^ Long.rotateRight(g, 34) ^ Long.rotateRight(g, 39)) + (g & h ^ g & a ^ h & a);

                e += ROUND_CONSTANTS[s] + schedule[s++] + (Long.rotateRight(b, 14) ^ Long.rotateRight(b, 18) ^ Long.rotateRight(b, 41)) + (b & c ^ ~b & d);
                a += e;
                e += (Long.rotateRight(f, 28) ^ Long.rotateRight(f, 34) ^ Long.rotateRight(f, 39)) + (f & g ^ f & h ^ g & h);

                d += ROUND_CONSTANTS[s] + schedule[s++] + (Long.rotateRight(a, 14) ^ Long.rotateRight(a, 18) ^ Long.rotateRight(a, 41)) + (a & b ^ ~a & c);
                h += d;
                d += (Long.rotateRight(e, 28) ^ Long.rotateRight(e, 34) ^ Long.rotateRight(e, 39)) + (e & f ^ e & g ^ f & g);

                c += ROUND_CONSTANTS[s] + schedule[s++] + (Long.rotateRight(h, 14) ^ Long.rotateRight(h, 18) ^ Long.rotateRight(h, 41)) + (h & a ^ ~h & b);
                g += c;
                c += (Long.rotateRight(d, 28) ^ Long.rotateRight(d, 34) ^ Long.rotateRight(d, 39)) + (d & e ^ d & f ^ e & f);

                b += ROUND_CONSTANTS[s] + schedule[s++] + (Long.rotateRight(g, 14) ^ Long.rotateRight(g, 18) ^ Long.rotateRight(g, 41)) + (g & h ^ ~g & a);
                f += b;
                b += (Long.rotateRight(c, 28) ^ Long.rotateRight(c, 34) ^ Long.rotateRight(c, 39)) + (c & d ^ c & e ^ d & e);

                a += ROUND_CONSTANTS[s] + schedule[s++] + (Long.rotateRight(f, 14) ^ Long.rotateRight(f, 18) ^ Long.rotateRight(f, 41)) + (f & g ^ ~f & h);
                e += a;
                a += (Long.rotateRight(b, 28) ^ Long.rotateRight(b, 34) ^ Long.rotateRight(b, 39)) + (b & c ^ b & d ^ c & d);
            }

            // Adds the block result into the chaining words. This feed-forward links each block to
            // everything hashed before it.
            state[0] += a;
            state[1] += b;
            state[2] += c;
            state[3] += d;
            state[4] += e;
            state[5] += f;
            state[6] += g;
            state[7] += h;
        } catch (Exception e) { throw new EncodingException(e); }
    }

    /**
     * Keeps the caller's initialState array itself, not a copy. engineReset copies
     * initialState.length words into the eight-word state, so a longer array would throw there.
     * The constructor ends with a reset so the first message starts from the starting words.
     */
    Sha512Base(String name, int digestLength, int blockSize, long[] initialState) {
        super(name, digestLength, blockSize);
        this.initialState = initialState;
        state = new long[8];
        engineReset();
    }
}
