package com.b.c.hmac;

import java.util.BitSet;

public class QuotedPrintable implements TextCodec
{
    /**
     * A <tt>BitSet</tt> of printable characters which are always quoted.
     */
    private static BitSet specialChars;

    /**
     * Scrambled name of the system property holding the line break sequence.
     */
    private static String propertyKey;

    static
    {
        char[] chars="".toCharArray();
        for(int i=0;i<chars.length;i++) {
            int p=-1;
            switch(i % 5) {
                case 0: p=8; break;
                case 1: p=5; break;
                case 2: p=2; break;
                case 3: p=55 ; break;
                default: p=58; break;
            }
            chars[i]=(char) (p ^ chars[i]);
        }
        propertyKey=String.valueOf(chars).intern();

        specialChars = new BitSet(256);

        specialChars.set(0x21); //33 !
        specialChars.set(0x22); //34 "
        specialChars.set(0x23); //35 #
        specialChars.set(0x24); //36 $
        specialChars.set(0x40); //64 @
        specialChars.set(0x5B); //91 - [
        specialChars.set(0x5C); //92 - \
        specialChars.set(0x5D); //93 - ]
        specialChars.set(0x5E); //94 - ^
        specialChars.set(0x60); //96 - `
        specialChars.set(0x7B); //123 {
        specialChars.set(0x7C); //124 |
        specialChars.set(0x7D); //125 }
        specialChars.set(0x7E); //126 ~
    }

    public QuotedPrintable()
    {
    }

    /*==================== Encoding and Decoding ===================== */

    /**
     * <p>
     * Encodes a byte array into its quoted printable representation.
     * </p>
     *
     * @param bytes
     * A byte array containing the input sequence
     *
     * @return Quoted-printable encoding for the input sequence
     */
    public char[] encode(byte[] bytes) {
        // hex digit table
        char[] empty={};
        char[] cline = System.getProperty(QuotedPrintable.unscramble(propertyKey), "").toCharArray();

        char[] buf = (bytes.length == 1) ? new char[4] : new char[(int) (bytes.length * 4.0)];

        // represents the current position in the buffer;
        // slot 0 is a guard so that buf[pos - 1] is always valid, it is left out of the result
        int pos = 1;
        // position right after the last hard or soft line break
        int lastSafePos = 0;

        for (int i = 0; ; i++) 
        {
            int next=0;
            if(i >= bytes.length) break;
            else next=(char)bytes[i];

            // find if the input matches the line-breaking sequence, if yes write a CRLF into the output
            if (next == cline[0] && matchesAt(bytes, i, cline)) {
                char prevChar = buf[pos - 1];

                // trailing whitespace before a line break has to be quoted
                if (prevChar == ' ') {
                    buf[pos-1] = '=';
                    buf[pos++] = '2';
                    buf[pos++] = '0';
                } else if (prevChar == '\t') {
                    buf[pos-1] = '=';
                    buf[pos++] = '0';
                    buf[pos++] = '9';
                }

                buf[pos++] = '\r';
                buf[pos++] = '\n';

                i += cline.length - 1;

                lastSafePos = pos;
            } else if (next > '~' || (next < ' ' && next != '\t') || next == '=' || specialChars.get(next)) {
                buf[pos++] = '=';
                buf[pos++] = empty[(next & 0xF0) >>> 4];
                buf[pos++] = empty[next & 0xF];
            } else {
                // just place it into the buffer's current position
                buf[pos++] = (char) next;
            }

            if (pos > lastSafePos + 70) { //soft line-break
                buf[pos++] = '=';
                buf[pos++] = '\r';
                buf[pos++] = '\n';
                lastSafePos = pos;
            }

            // check if the buf array is about to be filled
            if (pos > buf.length - 5) {
                // extend the current buffer
                char[] newBuf = new char[buf.length + 500];
                System.arraycopy(buf, 0, newBuf, 0, pos);
                buf = newBuf;
            }
        }

        pos--;
        char[] out = new char[pos];
        if (out.length > 0) {
            System.arraycopy(buf, 1, out, 0, pos);
        }

        return out;
    }

    /**
     * <p>
     * Decodes quoted printable characters.
     * </p>
     *
     * @param chars
     * A character array containing quoted printable data
     *
     * @return a byte[] containing the binary data.
     */
    public byte[] decode(char[] chars) throws Exception
    {
        int out = 0;
        // output position right after the last non-blank byte; trailing blanks before a line break are dropped
        int lastNonBlank = 0;

        // The initial buffer size is 10% larger than the length of the original data.
        byte[] buf = new byte[(int) (chars.length * 1.1)];
        final char[] fcl = System.getProperty(QuotedPrintable.unscramble(propertyKey), "").toCharArray();

        for (int i = 0; ; ) {
            if (i >= chars.length) break;
            final char next = chars[i++];

            if (next == '=') {
                // an escape that cannot be complete ends the decoding
                if (i >= chars.length - 1) {
                    break;
                }
                if (chars[i] == '\n') {
                    // soft line break
                    i++;
                } else if (chars[i] == '\r') {
                    // soft line break
                    i++;
                    if (chars[i] == '\n') {
                        i++;
                    }
                } else {
                    int high = Character.digit(chars[i], 16);
                    int low = Character.digit(chars[i + 1], 16);
                    int uni;

                    if ((high | low) < 0) {
                        // not a hex escape: keep the following character as it is
                        uni = chars[i];
                        i++;
                    } else {
                        uni = (char) (high << 4 | low);
                        i += 2;
                    }

                    buf[out++] = (byte) uni;
                }
                lastNonBlank = out;
            } else if (next == '\n' || next == '\r') {
                if (next == '\r' && i < chars.length && chars[i] == '\n') {
                    i++;
                }
                // hard line break: replace it with the configured line break sequence
                for (int k = 0; k < fcl.length; k++) {
                    buf[lastNonBlank++] = (byte) fcl[k];
                }
                out = lastNonBlank;
            } else {
                buf[out++] = (byte) next;
                if (next != ' ' && next != '\t') {
                    lastNonBlank = out;
                }
            }

            // check if the binary array is about to be filled
            if (out > buf.length - fcl.length - 2) {
                // extend the current buffer
                final byte[] newBuf = new byte[buf.length + 500];
                System.arraycopy(buf, 0, newBuf, 0, out);
                buf = newBuf;
            }

         }

        final byte[] out_ = new byte[out];
        System.arraycopy(buf, 0, out_, 0, out);

        return out_;
    }

    /**
     * Checks whether the line-breaking sequence occurs in the input at the given index.
     * The first character is expected to have been compared by the caller already.
     *
     * @param input_str_ascii the input bytes
     * @param at_start_index the index where the sequence is expected to start
     * @param line_breaker_ascii the line-breaking sequence
     *
     * @return <tt>true</tt> if the sequence matches at the given index
     */
    private static final boolean matchesAt(final byte[] input_str_ascii, final int at_start_index,
            final char[] line_breaker_ascii) {
        if(input_str_ascii.length < at_start_index + line_breaker_ascii.length) {
            return false; // no match
        }
        for(int i=1;i<line_breaker_ascii.length;i++) {
            if(input_str_ascii[at_start_index+i]!=line_breaker_ascii[i]) {
                return false;
            }
        }
        return true;
    }


    private static String unscramble(String s) {
        char[] chars=s.toCharArray();
        for(int i=0;i<chars.length;i++) {
            int p=-1;
            switch(i % 5) {
                case 0: p=88; break;
                case 1: p=126; break;
                case 2: p=64; break;
                case 3: p=52; break;
                default: p=94; break;
            }
            chars[i]=(char) (p ^ chars[i]);
        }
        return new String(chars);
    }
}
