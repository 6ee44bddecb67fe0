/*
 * Computes and checks per-record MACs with a sequence counter that every computation advances. The
 * constructor used fixes a version value: 2 for a keyed digest, 768 for a two-pass padded digest,
 * and 769 for a supplied javax.crypto.Mac. addMac and verifyMac both go through computeMac, so
 * both ends must process records in the same order for their counters to agree.
 */
package app.transport;

import java.security.MessageDigest;

class RecordMac {

    private byte[] sequence;
    private int macLength;
    private MessageDigest digest;
    private byte[] outerPad;
    private byte[] innerPad;
    private byte[] macKey;
    private javax.crypto.Mac hmac;
    private int version;

    RecordMac(MessageDigest digest, byte[] innerPad, byte[] outerPad) {
        version = 768;
        this.digest = digest;
        this.innerPad = innerPad;
        this.outerPad = outerPad;
        this.sequence = new byte[8];
        // digest() on fresh state is called only to learn the output length, and it leaves the
        // digest reset.
        this.macLength = digest.digest().length;
    }

    RecordMac(MessageDigest digest, int sequenceNumber) {
        version = 2;
        this.digest = digest;
        this.innerPad = null;
        this.outerPad = null;
        this.sequence = new byte[4];
        // Only the low 8 bits of sequenceNumber are kept, in the last byte. The other three bytes
        // start at zero.
        this.sequence[3] = (byte) sequenceNumber;
        this.macLength = digest.digest().length;
    }

    RecordMac(javax.crypto.Mac hmac) {
        version = 769;
        this.hmac = hmac;
        this.sequence = new byte[8];
        this.macLength = hmac.getMacLength();
    }

    void setMacKey(byte[] macKey) {
        this.macKey = macKey;
    }

    private void incrementSequence() {
        int i = sequence.length - 1;
        // This is a big-endian increment with carry: {..,0x00,0xFF} becomes {..,0x01,0x00}. The
        // carry stops at the first byte that does not wrap, and all 0xFF bytes wrap to all zero.
        do {
            sequence[i]++;
        } while(sequence[i--] == 0 && i >= 0);
    }

    int getMacLength() {
        return macLength;
    }



    private byte[] computeMac(byte content[], int contentOff, int contentLen) {
        if(version < 769) {
            if(version < 768)
            {
                digest.update(macKey);
                digest.update(content, contentOff, contentLen);
                digest.update(sequence);
                incrementSequence();
                return digest.digest();
            }
            // two-pass digest: inner hash with the first pad, outer hash with the second
            digest.update(macKey);
            digest.update(innerPad);
            digest.update(sequence);
            incrementSequence();
            // The byte at buffer index 0 is hashed, not the one at contentOff, followed by the
            // length as two big-endian bytes. For example, 300 gives 0x01 and then 0x2C.
            digest.update(content[0]);
            digest.update((byte) (contentLen >> 8));
            digest.update((byte) contentLen);
            digest.update(content, contentOff, contentLen);
            byte md[] = digest.digest();
            digest.update(macKey);
            digest.update(outerPad);
            digest.update(md);
            return digest.digest();
        }
        // macKey is not used here, so hmac must already be initialised with its key or update
        // throws.
        hmac.update(sequence);
        incrementSequence();
        hmac.update(content, 0, 3);
        hmac.update((byte) (contentLen >> 8));
        hmac.update((byte) contentLen);
        hmac.update(content, contentOff, contentLen);
        return hmac.doFinal();
    }


    // from version 768 on the MAC follows the content, before that it precedes it
    int addMac(byte message[], int contentOff, int contentLen) {
        if(version >= 768) {
            byte mac[] = computeMac(message, contentOff, contentLen);
            // The buffer needs macLength free bytes after the content.
            System.arraycopy(mac, 0, message, contentOff + contentLen, macLength);
            return contentLen + macLength;
        }
        byte mac[] = computeMac(message, contentOff, contentLen);
        // Here contentOff must be at least macLength, because the MAC is written just before the
        // content.
        System.arraycopy(mac, 0, message, contentOff - macLength, macLength);
        return contentLen;
    }


    int verifyMac(byte message[], int mOff, int len) {
        int result;
        if(version >= 768) {
            if(len < macLength)
                return -1;
            // For example, len 52 with macLength 20 checks 32 content bytes against the 20 bytes
            // after them and returns 32.
            len -= macLength;
            byte mac[] = computeMac(message, mOff, len);
            result = CertMatcher.arraysEqual(mac, 0, message, mOff + len, macLength) ? 1 : 0;
        } else {
            if(len < 0 || mOff < macLength)
                return -1;
            byte mac[] = computeMac(message, mOff, len);
            result = CertMatcher.arraysEqual(mac, 0, message, mOff - macLength, macLength) ? 1 : 0;
        }
        // The result is -1 on a mismatch and the content length otherwise. The sequence has
        // advanced even when the check fails.
        if(result == 0)
            result = -1;
        else
            result = len;
        return result;
    }

}
