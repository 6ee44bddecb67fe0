/*
 * Encodes bytes as lines of printable characters and decodes them back, using two lookup tables
 * built once in the static initializer. encode works out the exact output size first, writes full
 * 45-byte lines, then one last line of 1 to 45 bytes, and checks that it filled the array exactly.
 * decode reads each line's length character, rebuilds that many bytes from groups of four
 * characters, then skips to the next line. The system property name and the error message pieces
 * are stored in strings and passed through decodeString each time they are used.
 */
package com.b.c.hmac;

/**
 * Line-oriented codec using the 64 characters starting at ' '. Every line
 * starts with a character giving its byte count (at most 45) and ends with
 * the separator read from a system property.
 */
public class UuencodeCodec implements TextCodec{

    static private String strings[];

    private static char[] encodeTable = new char[64];
    private static byte[] decodeTable = new byte[128];

    static {
        String[] encoded = {"", "", "", ""};
        // Each character of the four stored texts is XORed with a key picked by its position mod
        // 5; decodeString applies a second key cycle when a text is used.
        for (int n = 0; n < encoded.length; n++) {
            char buf[] = encoded[n].toCharArray();
            for (int i = 0; i < buf.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 106;
                        break;
                    case 1:
                        key = 5;
                        break;
                    case 2:
                        key = 95;
                        break;
                    case 3:
                        key = 67;
                        break;
                    default:
                        key = 78;
                        break;
                }
                buf[i] = (char)(buf[i] ^ key);
            }
            encoded[n] = new String(buf).intern();
        }
        strings = encoded;

        for (int i = 0; i < encodeTable.length; i++) {
            // Entry i is the character ' ' + i, so 0 becomes a space and 63 becomes '_'.
            encodeTable[i] = (char)(i + ' ');
        }
        for (int i = 0; i < encodeTable.length; i++) {
            // This is the inverse of encodeTable, indexed by character code; the 64 other slots
            // stay 0.
            decodeTable[encodeTable[i]] = (byte)i;
        }
    }

    static private String decodeString(String s) {
        char buf[] = s.toCharArray();
        for(int i=0;i<buf.length;i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 126;
                    break;
            }
            buf[i] = (char)(buf[i] ^ key);
        }
        return new String(buf);
    }

    public char[] encode(byte[] data) {
        if (data == null) {
            return null;
        }

        if (data.length == 0) {
            return new char[0];
        }

        int lineLength = 45;

        char[] lineSeparator = System.getProperty(decodeString(strings[0]), "").toCharArray();

        // The output needs 4 characters for each started 3-byte group, plus a length character and
        // a separator for each started 45-byte line. For 50 bytes and a 1-character separator that
        // is 17*4 + 2*2 = 72, which is exactly what the loops below write.
        char[] output = new char[(data.length + 2) / 3 * 4 + (data.length + lineLength - 1) / lineLength * (lineSeparator.length + 1)];

        int inputIndex = 0;
        int outputIndex = 0;

        // full lines; the last line is handled below even when it is full
        while (inputIndex + lineLength < data.length) {
            output[outputIndex++] = encodeTable[lineLength];
            int endIndex = inputIndex + lineLength;

            while (inputIndex < endIndex) {
                // Each 3 bytes become four 6-bit values. The & 0x3f masks remove the sign bits
                // that come in when a negative byte is promoted to int.
                output[outputIndex++] = encodeTable[data[inputIndex] >>> 2 & 0x3f];
                output[outputIndex++] = encodeTable[data[inputIndex + 1] >>> 4 & 0xf | data[inputIndex] << 4 & 0x3f];
                output[outputIndex++] = encodeTable[data[inputIndex + 2] >>> 6 & 3 | data[inputIndex + 1] << 2 & 0x3f];
                output[outputIndex++] = encodeTable[data[inputIndex + 2] & 0x3f];

                inputIndex = inputIndex + 3;
            }

            for (int idx = 0; idx < lineSeparator.length; idx++) {
                output[outputIndex++] = lineSeparator[idx];
            }
        }

        // The length character of the last line holds its real byte count, 1 to 45, even when the
        // last group is padded.
        output[outputIndex++] = encodeTable[data.length - inputIndex];

        while (inputIndex + 2 < data.length) {
            output[outputIndex++] = encodeTable[data[inputIndex] >>> 2 & 0x3f];
            output[outputIndex++] = encodeTable[data[inputIndex + 1] >>> 4 & 0xf | data[inputIndex] << 4 & 0x3f];
            output[outputIndex++] = encodeTable[data[inputIndex + 2] >>> 6 & 3 | data[inputIndex + 1] << 2 & 0x3f];
            output[outputIndex++] = encodeTable[data[inputIndex + 2] & 0x3f];

            inputIndex = inputIndex + 3;
        }

        // With two bytes left, the third value comes from the low 4 bits of the second byte and
        // the fourth is the zero character. With one byte left, two data characters are followed
        // by two zero characters, so each line always holds whole groups of four.
        if (inputIndex < data.length - 1) {
            output[outputIndex++] = encodeTable[data[inputIndex] >>> 2 & 0x3f];
            output[outputIndex++] = encodeTable[data[inputIndex + 1] >>> 4 & 0xf | data[inputIndex] << 4 & 0x3f];
            output[outputIndex++] = encodeTable[data[inputIndex + 1] << 2 & 0x3f];
            output[outputIndex++] = encodeTable[0];
        } else if (inputIndex < data.length) {
            output[outputIndex++] = encodeTable[data[inputIndex] >>> 2 & 0x3f];
            output[outputIndex++] = encodeTable[data[inputIndex] << 4 & 0x3f];
            output[outputIndex++] = encodeTable[0];
            output[outputIndex++] = encodeTable[0];
        }

        int lsIndex = 0;

        while (lsIndex < lineSeparator.length) {
            output[outputIndex++] = lineSeparator[lsIndex];
            lsIndex++;
        }

        // This catches any mismatch between the computed size and the characters written. The
        // message is built from strings 3, 1 and 2.
        if (outputIndex != output.length) {
            throw new Error(decodeString(strings[3]) + output.length
                    + decodeString(strings[1]) + outputIndex
                    + decodeString(strings[2]));
        }

        return output;
    }

    public byte[] decode(char[] raw) {
            if (raw == null) {
                return null;
            }

            // Three bytes for every four characters is an upper bound, because length characters
            // and separators are counted too; the result is trimmed to outputIndex at the end.
            byte[] data = new byte[raw.length / 4 * 3];
            int inputIndex = 0;
            int outputIndex = 0;

            while (inputIndex < raw.length) {
                // The line's length character says how many bytes this line yields; endIndex is
                // where output for the line stops.
                int endIndex = outputIndex + decodeTable[raw[inputIndex++]];

                // Full groups are read while at least three bytes are still due. One or two
                // leftover bytes then come from the first two or three characters of the next
                // group, and inputIndex is not moved past them here.
                while (outputIndex + 2 < endIndex) {
                    byte first = decodeTable[raw[inputIndex]];
                    byte second = decodeTable[raw[inputIndex + 1]];
                    byte third = decodeTable[raw[inputIndex + 2]];
                    byte fourth = decodeTable[raw[inputIndex + 3]];
                    data[outputIndex++] = (byte) (first << 2 & 0xff | second >>> 4 & 3);
                    data[outputIndex++] = (byte) (second << 4 & 0xff | third >>> 2 & 0xf);
                    data[outputIndex++] = (byte) (third << 6 & 0xff | fourth & 0x3f);
                    inputIndex += 4;
                }

                if (outputIndex < endIndex) {
                    byte first = decodeTable[raw[inputIndex]];
                    byte second = decodeTable[raw[inputIndex + 1]];
                    data[outputIndex++] = (byte) (first << 2 & 0xff | second >>> 4 & 3);
                }
                if (outputIndex < endIndex) {
                    byte second = decodeTable[raw[inputIndex + 1]];
                    byte third = decodeTable[raw[inputIndex + 2]];
                    data[outputIndex++] = (byte) (second << 4 & 0xff | third >>> 2 & 0xf);
                }

                // skip the rest of the line and the line breaks after it
                while (inputIndex < raw.length && raw[inputIndex] != 10 && raw[inputIndex] != '\r') {
                    inputIndex++;
                }
                // CR and LF are both skipped in any order or number, so "\n" and "\r\n" separators
                // decode the same way.
                while (inputIndex < raw.length && (raw[inputIndex] == 10 || raw[inputIndex] == 13)) {
                    inputIndex++;
                }
            }

            byte[] result = new byte[outputIndex];

            System.arraycopy(data, 0, result, 0, outputIndex);
            return result;
    }
}
