/*
 * Drives PacketWriter and RecordReader with AES-CBC and HMAC-SHA1 built from fixed keys, and
 * computes the expected TLS 1.0 record by hand. It checks that a record decrypts back to its text
 * and that one flipped ciphertext bit raises bad_record_mac. It also round-trips an SSL 3.0 record
 * using RC4, the two-pad MD5 MAC and deflate. Finally it feeds the reader raw alert records: a
 * fatal alert must be thrown and close_notify must end the data. The write and read sides each get
 * their own freshly initialised cipher from the same key and IV.
 */
package app.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** PacketWriter, RecordMac and RecordReader with ciphers and MACs that the test makes. */
public class RecordLayerTest {
    /**
     * 16 bytes, so AES-128 and a 128-bit RC4 key; the IV matches the 16-byte AES block.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes();
    private static final byte[] IV = "fedcba9876543210".getBytes();
    /**
     * Twenty bytes, the length of a SHA-1 output.
     */
    private static final byte[] MAC_KEY = "mac-secret-of-twenty".getBytes();

    private static Cipher aes(int mode) throws Exception {
        // NoPadding, because the record layer adds its own padding and must hand the cipher whole
        // blocks.
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return c;
    }

    private static Mac hmac() throws Exception {
        Mac m = Mac.getInstance("HmacSHA1");
        m.init(new SecretKeySpec(MAC_KEY, "HmacSHA1"));
        return m;
    }

    private static TlsEngine engine(ByteArrayOutputStream out, byte[] in) {
        return new TlsEngine(new TlsContext(null), true, new ByteArrayInputStream(in), out, null);
    }

    private static byte[] writeTls(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PacketWriter w = new PacketWriter(engine(out, new byte[0]));
        // Without setVersion, as in the SSL 3.0 test, the header carries 768.
        w.setVersion(769);
        w.configure(aes(Cipher.ENCRYPT_MODE), new RecordMac(hmac()), 2, new Header(Header.NONE));
        w.write(text.getBytes());
        w.flush();
        return out.toByteArray();
    }

    @Test
    public void tlsRecordIsMacedOverItsHeaderThenPaddedAndEncrypted() throws Exception {
        byte[] record = writeTls("hello");

        // The MAC input is the 8-byte sequence number (zero for the first record), then type 23,
        // version 3.1 and length 5, then the text.
        Mac mac = hmac();
        mac.update(new byte[8]);
        mac.update(new byte[] {23, 3, 1, 0, 5});
        mac.update("hello".getBytes());
        // 5 text bytes plus the 20-byte MAC make 25; the next AES block boundary is 32, so 7 bytes
        // of padding follow.
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        plain.write("hello".getBytes());
        plain.write(mac.doFinal());
        for (int i = 0; i < 7; i++) {
            plain.write(6); // six pad bytes and the pad length, all 6 in TLS
        }
        byte[] body = aes(Cipher.ENCRYPT_MODE).doFinal(plain.toByteArray());
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // Header: type, version 3.1 and a two-byte length; 32 fits in the low byte, so the high
        // byte is 0.
        expected.write(new byte[] {23, 3, 1, 0, (byte) body.length});
        expected.write(body);
        // Byte-for-byte equality confirms the MAC-then-pad-then-encrypt order and the header in
        // the MAC input.
        assertArrayEquals(expected.toByteArray(), record);
    }

    private static RecordReader tlsReader(byte[] records) throws Exception {
        TlsEngine engine = engine(new ByteArrayOutputStream(), records);
        RecordReader r = new RecordReader(engine, new ByteArrayInputStream(records), false);
        r.setVersion(769);
        // A decrypting cipher and an HMAC keyed like the writer's, so a record from writeTls
        // verifies.
        r.configure(aes(Cipher.DECRYPT_MODE), new RecordMac(hmac()), true, new Header(Header.NONE));
        return r;
    }

    @Test
    public void readerReturnsWhatTheWriterWroteAndRejectsATamperedRecord() throws Exception {
        // 13 text bytes plus the 20-byte MAC make 33, padded to 48, so the record is a 5-byte
        // header and a 48-byte body.
        byte[] record = writeTls("hello, reader");
        byte[] buf = new byte[64];
        int n = tlsReader(record).readData(buf, 0, buf.length, null);
        assertEquals("hello, reader", new String(buf, 0, n));

        // Byte 7 is in the first ciphertext block; under CBC the flip garbles that plaintext block
        // and flips a bit in the next, so the check fails and must be reported as bad_record_mac.
        record[7] ^= 1;
        try {
            tlsReader(record).readData(buf, 0, buf.length, null);
            fail("tampered record accepted");
        } catch (TlsException e) {
            assertEquals(AlertDescription.BAD_RECORD_MAC, e.alert.getDescription());
        }
    }

    @Test
    public void ssl3RecordsWithTheTwoPadMacAndDeflateRoundTrip() throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        Cipher rc4 = Cipher.getInstance("RC4");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "RC4"));
        // The SSL 3.0 MAC is built from MD5 and two pad strings that KeyDerivation.pad makes from
        // the bytes 0x36 and 0x5c.
        RecordMac mac = new RecordMac(md5, KeyDerivation.pad(0x36, md5), KeyDerivation.pad(0x5c, md5));
        mac.setMacKey(MAC_KEY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PacketWriter w = new PacketWriter(engine(out, new byte[0]));
        // No setVersion call is made, so the header keeps its default, which the assertion below
        // reads as 768.
        w.configure(rc4, mac, 1, new Header(Header.DEFLATE));
        // A highly repetitive text that deflate shrinks, so getting it back depends on
        // decompression on the read side.
        String text = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
        w.write(text.getBytes());
        w.flush();
        byte[] records = out.toByteArray();
        // Header bytes 1 and 2 are the version, big-endian: 3 and 0 give 768.
        assertEquals(768, ((records[1] & 0xff) << 8) | (records[2] & 0xff));

        // RC4 keeps keystream state, so the reader needs its own instance initialised from the
        // key, starting where the writer's started.
        Cipher rc4In = Cipher.getInstance("RC4");
        rc4In.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "RC4"));
        MessageDigest md5In = MessageDigest.getInstance("MD5");
        RecordMac macIn = new RecordMac(md5In, KeyDerivation.pad(0x36, md5In), KeyDerivation.pad(0x5c, md5In));
        macIn.setMacKey(MAC_KEY);
        RecordReader r = new RecordReader(engine(new ByteArrayOutputStream(), records),
            new ByteArrayInputStream(records), false);
        r.setVersion(768);
        r.configure(rc4In, macIn, false, new Header(Header.DEFLATE));
        byte[] buf = new byte[200];
        int n = r.readData(buf, 0, buf.length, null);
        assertEquals(text, new String(buf, 0, n));
    }

    @Test
    public void aFatalAlertFromThePeerIsThrownAndCloseNotifyEndsTheData() throws Exception {
        // One alert record: type 21, version 3.1, length 2, then level 2 (fatal) and description
        // 40 (handshake_failure).
        byte[] alerts = {21, 3, 1, 0, 2, 2, 40};
        RecordReader r = new RecordReader(engine(new ByteArrayOutputStream(), alerts),
            new ByteArrayInputStream(alerts), false);
        try {
            r.readData(new byte[8], 0, 8, null);
            fail("fatal alert ignored");
        } catch (TlsException e) {
            assertEquals(AlertDescription.HANDSHAKE_FAILURE, e.alert.getDescription());
        }
        // Level 1, a warning, with description 0, close_notify.
        byte[] close = {21, 3, 1, 0, 2, 1, 0};
        TlsEngine engine = engine(new ByteArrayOutputStream(), close);
        r = new RecordReader(engine, new ByteArrayInputStream(close), false);
        // close_notify ends the data with -1, as a stream at its end does, and moves the engine
        // into its closing state.
        assertEquals(-1, r.readData(new byte[8], 0, 8, null));
        assertEquals(TlsEngine.ST_CLOSING, engine.state);
    }
}
