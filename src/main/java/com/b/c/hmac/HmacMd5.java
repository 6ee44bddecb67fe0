/*
 * Computes MD5 digests and HMAC-MD5 codes; every result is produced in a constructor and read back
 * afterwards as 32 hex characters through digestHex or toString. Each hash runs padAndLoad, which
 * pads the input and resets the four state words, and then processBlocks, which folds every
 * 64-byte block into that state through four round methods. The keyed constructors reuse this
 * shared state three times in a row (long key, inner message, outer message), so only the last
 * hash survives in the fields. Hex output from one hash is turned back into bytes with decodeHex
 * to feed the next one.
 */
package com.b.c.hmac;

public class HmacMd5 {
    /**
     * The four chaining words; padAndLoad resets them and processBlocks updates them, so after a
     * constructor they hold the digest of the last message hashed.
     */
    int stateA;
    int stateB;
    int stateC;
    int stateD;
    /**
     * Number of 32-bit words in schedule, always a multiple of 16 because the padded length is a
     * multiple of 64 bytes.
     */
    int wordCount;
    /**
     * Padded message as little-endian words, read by the round methods at index block*16 plus a
     * word offset.
     */
    int[] schedule;

    byte[] dataBytes;
    /**
     * Inner and outer pad bytes XORed over the 64-byte key block to build the two HMAC messages.
     */
    byte innerPadByte = 0x36;
    byte outerPadByte = 0x5C;
    /**
     * Key block; at least 64 bytes, and only its first 64 bytes are used for the pads.
     */
    byte[] paddedKey;
    byte[] innerBuffer;
    byte[] innerDigest;
    byte[] outerBuffer;

    public HmacMd5(String data) {
        // Each char keeps only its low 8 bits, so U+00E9 becomes 0xE9 and U+0141 becomes 0x41.
        byte[] bytes = new byte[data.length()];
        for (int i = 0; i < data.length(); i++) {
            bytes[i] = (byte) (data.charAt(i) & 0xFF);
        }
        padAndLoad(bytes);
        processBlocks();
    } // default MD5 constructor

    /**
     * Plain MD5 of the given bytes, with no key.
     */
    public HmacMd5(byte[] data) {
        padAndLoad(data);
        processBlocks();
    } // default constructor (for anything except strings)

    /**
     * A null key gives plain MD5 of the data; otherwise the final state holds MD5((K^0x36 pad) ||
     * data) run through the outer MD5 with (K^0x5C pad).
     */
    public HmacMd5(String data, String key) {
        dataBytes = new byte[data.length()];
        innerBuffer = new byte[64 + data.length()];
        for (int i = 0; i < data.length(); i++) {
            dataBytes[i] = (byte) (data.charAt(i) & 0xFF);
        }

        if (key != null) {
            // A key longer than 64 chars gets an array of its own length, so the whole key can be
            // hashed before being cut down to its digest.
            paddedKey = new byte[(key.length() > 64) ? key.length() : 64];

            if (key.length() > 64) {
                for (int i = 0; i < key.length(); i++)
                    paddedKey[i] = (byte) (key.charAt(i) & 0xFF);

                // Hashing the key overwrites the shared state; the digest is taken out at once,
                // before the inner hash resets it again.
                padAndLoad(paddedKey);
                processBlocks();

                // The 32 hex characters round-trip to the 16 digest bytes that replace the start
                // of the key block.
                byte[] hashedKey = decodeHex(digestHex());
                for (int i = 0; i < hashedKey.length; i++)
                    paddedKey[i] = hashedKey[i];
            } else {
                for (int i = 0; i < key.length(); i++)
                    paddedKey[i] = (byte) (key.charAt(i) & 0xFF);
            }

            // a hashed long key keeps only its 16-byte digest
            for (int i = (key.length() > 64) ? 16 : key.length(); i < 64; i++)
                paddedKey[i] = 0;

            // Only the first 64 key bytes are XORed, so a long key contributes nothing beyond its
            // 16-byte digest and the zero fill.
            for (int i = 0; i < 64; i++)
                innerBuffer[i] = (byte) (paddedKey[i] ^ innerPadByte);

            // Data starts at offset 64, directly after the inner pad block.
            for (int i = 64; i < 64 + dataBytes.length; i++)
                innerBuffer[i] = dataBytes[i - 64];

            // Inner hash over pad block plus data; its digest is needed before the outer message
            // can be built.
            padAndLoad(innerBuffer);
            processBlocks();

            innerDigest = new byte[16];
            // Inner digest as 16 raw bytes for the outer message.
            innerDigest = decodeHex(digestHex());

            // Outer message is 64 pad bytes plus the 16-byte inner digest, hence 80 bytes.
            outerBuffer = new byte[80];
            for (int i = 0; i < 64; i++)
                outerBuffer[i] = (byte) (paddedKey[i] ^ outerPadByte);

            for (int i = 64; i < 80; i++)
                outerBuffer[i] = innerDigest[i - 64];

            // Last hash of the sequence; its state is the HMAC result that digestHex reports.
            padAndLoad(outerBuffer);
            processBlocks();
        } else {
            padAndLoad(dataBytes);
            processBlocks();
        }
    } // constructor for data and key strings

    /**
     * Same HMAC steps as the String version, but a key that is null or of length zero falls back
     * to plain MD5 of data.
     */
    public HmacMd5(byte[] data, byte[] key) {
        dataBytes = new byte[data.length];
        innerBuffer = new byte[64 + data.length];
        if (key != null && key.length != 0) {
            paddedKey = new byte[(key.length > 64) ? key.length : 64];

            if (key.length > 64) {
                // A long key is hashed straight from the caller's array rather than from the
                // copied key block.
                padAndLoad(key);
                processBlocks();

                byte[] hashedKey = decodeHex(digestHex());
                for (int i = 0; i < hashedKey.length; i++)
                    paddedKey[i] = hashedKey[i];

            } else {
                for (int i = 0; i < key.length; i++)
                    paddedKey[i] = (byte) (key[i] & 0xFF);
            }

            // a hashed long key keeps only its 16-byte digest
            for (int i = (key.length > 64) ? 16 : key.length; i < 64; i++)
                paddedKey[i] = 0;

            for (int i = 0; i < 64; i++)
                innerBuffer[i] = (byte) (paddedKey[i] ^ innerPadByte);

            // Data bytes are read from the argument directly.
            for (int i = 64; i < 64 + data.length; i++)
                innerBuffer[i] = data[i - 64];

            padAndLoad(innerBuffer);
            processBlocks();

            innerDigest = new byte[16];
            innerDigest = decodeHex(digestHex());

            outerBuffer = new byte[80];

            for (int i = 0; i < 64; i++)
                outerBuffer[i] = (byte) (paddedKey[i] ^ outerPadByte);

            for (int i = 64; i < 80; i++)
                outerBuffer[i] = innerDigest[i - 64];

            // The outer hash runs last, leaving the HMAC in the state words.
            padAndLoad(outerBuffer);
            processBlocks();
        } else {
            padAndLoad(data);
            processBlocks();
        }
    } // constructor for byte arrays instead of strings

    /**
     * Reads pairs of hex digits, high nibble first, so "0aFf" gives the bytes 0x0A and 0xFF; case
     * is ignored.
     */
    public byte[] decodeHex(String hexString) {
        int length = hexString.length();
        // An odd length cannot form whole bytes and raises IllegalArgumentException with the first
        // stored message.
        if ((length & 1) != 0) {
            throw new IllegalArgumentException(unmaskString(messages[0]));
        }
        int byteLength = length / 2;
        byte[] output = new byte[byteLength];
        int k = 0;
        for (int i = 0; i < length; i += 2) {
            byte nibble = (byte) (hexDigitValue(hexString.charAt(i)) << 4 | hexDigitValue(hexString.charAt(i + 1)));
            output[k++] = nibble;
        }
        return output;
    } // convert hex to binary

    /**
     * Maps one hex digit to 0 to 15, for example 'b' to 11; any other char throws with the second
     * stored message followed by that char.
     */
    private static int hexDigitValue(char c) {
        if ('0' <= c && c <= '9')
            return c - '0';
        if ('a' <= c && c <= 'f')
            return c - 'a' + 10;
        if ('A' <= c && c <= 'F')
            return c - 'A' + 10;
        throw new IllegalArgumentException(unmaskString(messages[1]) + c);
    }

    /**
     * Bitwise select: each result bit comes from c where b has a 1 and from d where b has a 0.
     */
    private static int roundF(int b, int c, int d) {
        return (b & c) | (~b & d);
    } //round 1

    /**
     * Bitwise select keyed on d: bits of b where d is 1, bits of c where d is 0.
     */
    private static int roundG(int b, int c, int d) {
        return (d & b) | (c & ~d);
    }  //round 2

    /**
     * Bitwise parity of the three words.
     */
    private static int roundH(int b, int c, int d) {
        return b ^ c ^ d;
    }  //round 3

    /**
     * Mixes c with b OR the complement of d, bit by bit.
     */
    private static int roundI(int b, int c, int d) {
        return c ^ (b | ~d);
    }   //round 4

    /**
     * Unsigned shift on the right half keeps the bits rotating rather than sign-filling; callers
     * pass amounts from 4 to 23.
     */
    private static int rotateLeft(int x, int n) {
        return ((x << n) | (x >>> (32 - n)));
    }

    /**
     * Must run before processBlocks, since it both builds schedule and resets the state words that
     * processBlocks accumulates into.
     */
    private void padAndLoad(byte[] msg) {
        long bitLength = msg.length * 8;
        int mod = (msg.length % 64);
    	/* pad to a multiple of 64 bytes, keeping the last 8 bytes
        	for the bit length */

        int newLength = 0;

        // Room is always left for the 0x80 byte and the 8 length bytes: 3 bytes gives 64, 56 bytes
        // gives 56 + 72 = 128, and 64 bytes gives 128.
        if (mod < 56)
            newLength = msg.length + (64 - mod);
        else
            newLength = msg.length + (128 - mod);

        byte[] padded = new byte[newLength];

        for (int i = 0; i < msg.length; i++) {
            padded[i] = msg[i];
        }

        // The byte 0x80 marks the end of the message with a single 1 bit followed by zeros.
        padded[msg.length] = (byte) -128; //first bit of "1" pad set

        for (int i = msg.length + 1; i < padded.length - 8; i++) {
            padded[i] = 0;
        }

        // Bit length is stored low byte first; a 3-byte message has length 24, so byte 56 becomes
        // 0x18 and the rest stay 0.
        for (int i = 0; i < 8; i++) {
            padded[padded.length - 8 + i] = (byte) (bitLength & 0xff);
            bitLength >>= 8;
        }

        // Standard MD5 starting state, set anew for every message so hashes don't carry over.
        stateA = 0x67452301;
        stateB = 0xefcdab89;
        stateC = 0x98badcfe;
        stateD = 0x10325476;

        wordCount = padded.length / 4;
        schedule = new int[wordCount];

        // Four bytes form one word with the first byte lowest, so 01 02 03 04 becomes 0x04030201.
        for (int i = 0; i < padded.length; i += 4) {
            schedule[i / 4] = (padded[i] & 0xff) + ((padded[i + 1] & 0xff) << 8) + ((padded[i + 2] & 0xff) << 16) + ((padded[i + 3] & 0xff) << 24);
        }
    } //pad message and load it as little-endian words

    /**
     * The hex text from toString: 32 characters, four state words in order A, B, C, D.
     */
    public String digestHex() {
        return toString();
    } //return digest as hex

    private void processBlocks() {
        // One pass per 64-byte block; 128 padded bytes give 32 words and so 2 passes.
        for (int i = 0; i < wordCount / 16; i++) {
            // State is saved so it can be added back after the four rounds of this block.
            int preA = stateA;
            int preB = stateB;
            int preC = stateC;
            int preD = stateD;

            transformRound1(i);
            transformRound2(i);
            transformRound3(i);
            transformRound4(i);

            // Adding the saved state back links each block's result to the ones before it; int
            // overflow wraps, which is the modulo 2^32 sum MD5 needs.
            stateA += preA;
            stateB += preB;
            stateC += preC;
            stateD += preD;
        }
    } //MD5 block by block transform

    /**
     * Sixteen steps, each updating one word in the order A, D, C, B with roundF, a message word,
     * an additive constant and left rotations of 7, 12, 17 and 22; words are used in order 0 to
     * 15, and constants above 0x7FFFFFFF appear as negative ints.
     */
    private void transformRound1(int i) {
        stateA = rotateLeft((stateA + roundF(stateB, stateC, stateD) + schedule[i * 16] - 680876936), 7) + stateB;
        stateD = rotateLeft((stateD + roundF(stateA, stateB, stateC) + schedule[i * 16 + 1] - 389564586), 12) + stateA;
        stateC = rotateLeft((stateC + roundF(stateD, stateA, stateB) + schedule[i * 16 + 2] + 606105819), 17) + stateD;
        stateB = rotateLeft((stateB + roundF(stateC, stateD, stateA) + schedule[i * 16 + 3] - 1044525330), 22) + stateC;
        stateA = rotateLeft((stateA + roundF(stateB, stateC, stateD) + schedule[i * 16 + 4] - 176418897), 7) + stateB;
        stateD = rotateLeft((stateD + roundF(stateA, stateB, stateC) + schedule[i * 16 + 5] + 1200080426), 12) + stateA;
        stateC = rotateLeft((stateC + roundF(stateD, stateA, stateB) + schedule[i * 16 + 6] - 1473231341), 17) + stateD;
        stateB = rotateLeft((stateB + roundF(stateC, stateD, stateA) + schedule[i * 16 + 7] - 45705983), 22) + stateC;
        stateA = rotateLeft((stateA + roundF(stateB, stateC, stateD) + schedule[i * 16 + 8] + 1770035416), 7) + stateB;
        stateD = rotateLeft((stateD + roundF(stateA, stateB, stateC) + schedule[i * 16 + 9] - 1958414417), 12) + stateA;
        stateC = rotateLeft((stateC + roundF(stateD, stateA, stateB) + schedule[i * 16 + 10] - 42063), 17) + stateD;
        stateB = rotateLeft((stateB + roundF(stateC, stateD, stateA) + schedule[i * 16 + 11] - 1990404162), 22) + stateC;
        stateA = rotateLeft((stateA + roundF(stateB, stateC, stateD) + schedule[i * 16 + 12] + 1804603682), 7) + stateB;
        stateD = rotateLeft((stateD + roundF(stateA, stateB, stateC) + schedule[i * 16 + 13] - 40341101), 12) + stateA;
        stateC = rotateLeft((stateC + roundF(stateD, stateA, stateB) + schedule[i * 16 + 14] - 1502002290), 17) + stateD;
        stateB = rotateLeft((stateB + roundF(stateC, stateD, stateA) + schedule[i * 16 + 15] + 1236535329), 22) + stateC;
    }

    /**
     * Uses roundG and rotations 5, 9, 14, 20; the word offset starts at 1 and steps by 5 modulo 16
     * (1, 6, 11, 0, ...).
     */
    private void transformRound2(int i) {
        stateA = rotateLeft((stateA + roundG(stateB, stateC, stateD) + schedule[i * 16 + 1] - 165796510), 5) + stateB;
        stateD = rotateLeft((stateD + roundG(stateA, stateB, stateC) + schedule[i * 16 + 6] - 1069501632), 9) + stateA;
        stateC = rotateLeft((stateC + roundG(stateD, stateA, stateB) + schedule[i * 16 + 11] + 643717713), 14) + stateD;
        stateB = rotateLeft((stateB + roundG(stateC, stateD, stateA) + schedule[i * 16] - 373897302), 20) + stateC;
        stateA = rotateLeft((stateA + roundG(stateB, stateC, stateD) + schedule[i * 16 + 5] - 701558691), 5) + stateB;
        stateD = rotateLeft((stateD + roundG(stateA, stateB, stateC) + schedule[i * 16 + 10] + 38016083), 9) + stateA;
        stateC = rotateLeft((stateC + roundG(stateD, stateA, stateB) + schedule[i * 16 + 15] - 660478335), 14) + stateD;
        stateB = rotateLeft((stateB + roundG(stateC, stateD, stateA) + schedule[i * 16 + 4] - 405537848), 20) + stateC;
        stateA = rotateLeft((stateA + roundG(stateB, stateC, stateD) + schedule[i * 16 + 9] + 568446438), 5) + stateB;
        stateD = rotateLeft((stateD + roundG(stateA, stateB, stateC) + schedule[i * 16 + 14] - 1019803690), 9) + stateA;
        stateC = rotateLeft((stateC + roundG(stateD, stateA, stateB) + schedule[i * 16 + 3] - 187363961), 14) + stateD;
        stateB = rotateLeft((stateB + roundG(stateC, stateD, stateA) + schedule[i * 16 + 8] + 1163531501), 20) + stateC;
        stateA = rotateLeft((stateA + roundG(stateB, stateC, stateD) + schedule[i * 16 + 13] - 1444681467), 5) + stateB;
        stateD = rotateLeft((stateD + roundG(stateA, stateB, stateC) + schedule[i * 16 + 2] - 51403784), 9) + stateA;
        stateC = rotateLeft((stateC + roundG(stateD, stateA, stateB) + schedule[i * 16 + 7] + 1735328473), 14) + stateD;
        stateB = rotateLeft((stateB + roundG(stateC, stateD, stateA) + schedule[i * 16 + 12] - 1926607734), 20) + stateC;
    }

    /**
     * Uses roundH and rotations 4, 11, 16, 23; the word offset starts at 5 and steps by 3 modulo
     * 16 (5, 8, 11, 14, ...).
     */
    private void transformRound3(int i) {
        stateA = rotateLeft((stateA + roundH(stateB, stateC, stateD) + schedule[i * 16 + 5] - 378558), 4) + stateB;
        stateD = rotateLeft((stateD + roundH(stateA, stateB, stateC) + schedule[i * 16 + 8] - 2022574463), 11) + stateA;
        stateC = rotateLeft((stateC + roundH(stateD, stateA, stateB) + schedule[i * 16 + 11] + 1839030562), 16) + stateD;
        stateB = rotateLeft((stateB + roundH(stateC, stateD, stateA) + schedule[i * 16 + 14] - 35309556), 23) + stateC;
        stateA = rotateLeft((stateA + roundH(stateB, stateC, stateD) + schedule[i * 16 + 1] - 1530992060), 4) + stateB;
        stateD = rotateLeft((stateD + roundH(stateA, stateB, stateC) + schedule[i * 16 + 4] + 1272893353), 11) + stateA;
        stateC = rotateLeft((stateC + roundH(stateD, stateA, stateB) + schedule[i * 16 + 7] - 155497632), 16) + stateD;
        stateB = rotateLeft((stateB + roundH(stateC, stateD, stateA) + schedule[i * 16 + 10] - 1094730640), 23) + stateC;
        stateA = rotateLeft((stateA + roundH(stateB, stateC, stateD) + schedule[i * 16 + 13] + 681279174), 4) + stateB;
        stateD = rotateLeft((stateD + roundH(stateA, stateB, stateC) + schedule[i * 16] - 358537222), 11) + stateA;
        stateC = rotateLeft((stateC + roundH(stateD, stateA, stateB) + schedule[i * 16 + 3] - 722521979), 16) + stateD;
        stateB = rotateLeft((stateB + roundH(stateC, stateD, stateA) + schedule[i * 16 + 6] + 76029189), 23) + stateC;
        stateA = rotateLeft((stateA + roundH(stateB, stateC, stateD) + schedule[i * 16 + 9] - 640364487), 4) + stateB;
        stateD = rotateLeft((stateD + roundH(stateA, stateB, stateC) + schedule[i * 16 + 12] - 421815835), 11) + stateA;
        stateC = rotateLeft((stateC + roundH(stateD, stateA, stateB) + schedule[i * 16 + 15] + 530742520), 16) + stateD;
        stateB = rotateLeft((stateB + roundH(stateC, stateD, stateA) + schedule[i * 16 + 2] - 995338651), 23) + stateC;
    }

    /**
     * Uses roundI and rotations 6, 10, 15, 21; the word offset starts at 0 and steps by 7 modulo
     * 16 (0, 7, 14, 5, ...).
     */
    private void transformRound4(int i) {
        stateA = rotateLeft((stateA + roundI(stateB, stateC, stateD) + schedule[i * 16] - 198630844), 6) + stateB;
        stateD = rotateLeft((stateD + roundI(stateA, stateB, stateC) + schedule[i * 16 + 7] + 1126891415), 10) + stateA;
        stateC = rotateLeft((stateC + roundI(stateD, stateA, stateB) + schedule[i * 16 + 14] - 1416354905), 15) + stateD;
        stateB = rotateLeft((stateB + roundI(stateC, stateD, stateA) + schedule[i * 16 + 5] - 57434055), 21) + stateC;
        stateA = rotateLeft((stateA + roundI(stateB, stateC, stateD) + schedule[i * 16 + 12] + 1700485571), 6) + stateB;
        stateD = rotateLeft((stateD + roundI(stateA, stateB, stateC) + schedule[i * 16 + 3] - 1894986606), 10) + stateA;
        stateC = rotateLeft((stateC + roundI(stateD, stateA, stateB) + schedule[i * 16 + 10] - 1051523), 15) + stateD;
        stateB = rotateLeft((stateB + roundI(stateC, stateD, stateA) + schedule[i * 16 + 1] - 2054922799), 21) + stateC;
        stateA = rotateLeft((stateA + roundI(stateB, stateC, stateD) + schedule[i * 16 + 8] + 1873313359), 6) + stateB;
        stateD = rotateLeft((stateD + roundI(stateA, stateB, stateC) + schedule[i * 16 + 15] - 30611744), 10) + stateA;
        stateC = rotateLeft((stateC + roundI(stateD, stateA, stateB) + schedule[i * 16 + 6] - 1560198380), 15) + stateD;
        stateB = rotateLeft((stateB + roundI(stateC, stateD, stateA) + schedule[i * 16 + 13] + 1309151649), 21) + stateC;
        stateA = rotateLeft((stateA + roundI(stateB, stateC, stateD) + schedule[i * 16 + 4] - 145523070), 6) + stateB;
        stateD = rotateLeft((stateD + roundI(stateA, stateB, stateC) + schedule[i * 16 + 11] - 1120210379), 10) + stateA;
        stateC = rotateLeft((stateC + roundI(stateD, stateA, stateB) + schedule[i * 16 + 2] + 718787259), 15) + stateD;
        stateB = rotateLeft((stateB + roundI(stateC, stateD, stateA) + schedule[i * 16 + 9] - 343485551), 21) + stateC;
    } //(i*16+x) x is the index of the word within block i

    /**
     * Writes the word lowest byte first, each byte as high nibble then low nibble, so 0x12345678
     * gives "78563412"; the 0xf masks keep each digit correct even though the right shift extends
     * the sign.
     */
    private static String wordToHex(int y) {
        String wordHex = "";
        for (int i = 0; i <= 3; i++) {
            wordHex = wordHex + Integer.toString((y >> 4) & 0xf, 16) + Integer.toString(y & 0xf, 16);
            y = y >> 8;
        }
        return wordHex;
    }

    /**
     * Concatenates four 8-character words into the 32-character digest.
     */
    public String toString() {
        return (wordToHex(stateA) + wordToHex(stateB) + wordToHex(stateC) + wordToHex(stateD));
    }

    /**
     * Exception messages, filled once by the static block before any method can throw them.
     */
    private static String[] messages;

    /**
     * XORs each char with a key chosen by its position modulo 5; XOR is its own inverse, so
     * applying the same keys again gives the input back.
     */
    private static String unmaskString(String masked) {
        char[] maskedChars = masked.toCharArray();
        int length = maskedChars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 31;
                    break;
            }
            maskedChars[i] = (char) (maskedChars[i] ^ key);
        }

        String result = new String(maskedChars);
        return result;
    }

    static {
        // messages are stored masked with a second XOR key
        String[] masked = {"", ""};
        // Applies a different five-key XOR cycle to each stored string; unmaskString then applies
        // its own cycle when a message is thrown.
        String[] decoded = new String[2];
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 95;
                        break;
                    case 1:
                        key = 31;
                        break;
                    case 2:
                        key = 52;
                        break;
                    case 3:
                        key = 12;
                        break;
                    default:
                        key = 80;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interned so the decoded text is shared with equal string constants.
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
    }
}
