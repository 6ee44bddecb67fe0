/*
 * Turns the raw input stream into records for the engine. readRecord reads one record into a fixed
 * buffer, decrypts it in place, strips block padding, checks and strips the MAC and decompresses,
 * leaving the content in data[pos..end). readHandshake gathers handshake records into whole
 * messages and reports ChangeCipherSpec, while readData hands out application data afterwards.
 * Alerts are handled inside readRecord and can set the shared engine state to closing or throw.
 * The cipher state stays empty until configure is called after the peer's ChangeCipherSpec, and
 * setVersion pins the record version once negotiated.
 */
package app.transport;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;

import javax.crypto.Cipher;

/**
 * Reads records: SSL 3.0 and TLS 1.0 records, and an SSLv2-format ClientHello. Decrypts,
 * checks the MAC, removes padding and decompresses, and turns alerts into TlsException.
 */
class RecordReader {
    /**
     * The largest record body accepted: 16384 plaintext bytes plus 2048 for MAC, padding and
     * compression growth, 18432 in all.
     */
    static final int MAX_RECORD = 16384 + 2048;

    private final TlsEngine engine;
    private final InputStream in;
    /**
     * Holds the 5-byte header and the body; decryption works in place in this array.
     */
    private final byte[] buffer = new byte[5 + MAX_RECORD];
    /**
     * Decompressed output goes here instead of into buffer.
     */
    private byte[] plain = new byte[16384 + 1024];

    private Cipher cipher;
    private RecordMac mac;
    private boolean blockCipher;
    private Header decompressor;
    private int version; // the negotiated version, 0 while not yet known

    private boolean v2Allowed; // the first record may be an SSLv2-format ClientHello

    // The current record
    int type;
    /**
     * Points to buffer or to plain, depending on whether the record was decompressed; pos..end is
     * the part not yet consumed.
     */
    private byte[] data;
    private int pos;
    private int end;

    // Handshake bytes not yet returned as messages
    private byte[] handshake = new byte[0];

    RecordReader(TlsEngine engine, InputStream in, boolean v2Allowed) {
        this.engine = engine;
        this.in = in;
        this.v2Allowed = v2Allowed;
    }

    /** The cipher, MAC and decompressor for the records after a ChangeCipherSpec. */
    void configure(Cipher cipher, RecordMac mac, boolean blockCipher, Header decompressor) {
        this.cipher = cipher;
        this.mac = mac;
        this.blockCipher = blockCipher;
        this.decompressor = decompressor;
    }

    void setVersion(int version) {
        this.version = version;
    }

    private void readFully(byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0) {
                throw new EOFException("connection closed by peer");
            }
            off += n;
            len -= n;
        }
    }

    /**
     * The alert is built with version 0; its description is what the engine sends back when the
     * handshake fails.
     */
    static TlsException fatal(int description, String text) {
        return new TlsException(text, new AlertDescription(0, AlertDescription.FATAL, description));
    }

    /**
     * Reads the next record into data[pos..end). Returns false at the end of the stream
     * between records.
     */
    boolean readRecord() throws IOException {
        // End of stream is clean only between records; an EOF inside a record throws EOFException
        // from readFully.
        int first = in.read();
        if (first < 0) {
            return false;
        }
        buffer[0] = (byte) first;
        // An SSLv2 header is recognised only on the first record, and only when v2Allowed was set;
        // both paths clear the flag. The 15-bit length follows the high bit, so bytes 0x80 0x2E
        // give 46.
        if (v2Allowed && (first & 0x80) != 0) {
            v2Allowed = false;
            readFully(buffer, 1, 1);
            int length = ((first & 0x7f) << 8) | (buffer[1] & 0xff);
            if (length < 9 || length > MAX_RECORD) {
                throw fatal(AlertDescription.DECODE_ERROR, "bad SSLv2 record length " + length);
            }
            readFully(buffer, 2, length);
            type = 0x80; // marks the SSLv2 hello
            data = buffer;
            pos = 2;
            end = 2 + length;
            return true;
        }
        v2Allowed = false;
        readFully(buffer, 1, 4);
        type = first;
        int recordVersion = ((buffer[1] & 0xff) << 8) | (buffer[2] & 0xff);
        int length = ((buffer[3] & 0xff) << 8) | (buffer[4] & 0xff);
        // The major version byte must be 3, and once setVersion has run the record version must
        // match exactly.
        if ((recordVersion >> 8) != 3 || (version != 0 && recordVersion != version)) {
            throw fatal(AlertDescription.PROTOCOL_VERSION, "record version " + Integer.toHexString(recordVersion));
        }
        // Only content types 20 to 23 are accepted.
        if (length > MAX_RECORD || type < 20 || type > 23) {
            throw fatal(AlertDescription.UNEXPECTED_MESSAGE, "bad record type " + type + " or length " + length);
        }
        readFully(buffer, 5, length);
        if (cipher != null) {
            int n;
            try {
                // Decrypts in place. A block cipher holds back a trailing partial block, so fewer
                // output bytes than input means the record was not a whole number of blocks.
                n = cipher.update(buffer, 5, length, buffer, 5);
            } catch (javax.crypto.ShortBufferException e) {
                throw fatal(AlertDescription.INTERNAL_ERROR, e.toString());
            }
            if (n != length) {
                throw fatal(AlertDescription.BAD_RECORD_MAC, "record not a whole number of blocks");
            }
            if (blockCipher) {
                // The last plaintext byte gives the pad length, and the pad bytes plus that byte
                // must leave room for the MAC. For example, length 48, MAC 20 and pad 7 give 8 <=
                // 28; the record shrinks to 40 bytes, and to 20 after the MAC.
                int pad = buffer[5 + length - 1] & 0xff;
                if (pad + 1 > length - mac.getMacLength()) {
                    throw fatal(AlertDescription.BAD_RECORD_MAC, "bad padding");
                }
                // Only TLS requires every pad byte to equal the pad length; SSL 3.0 leaves their
                // content unchecked.
                if (version >= 769) {
                    for (int i = 0; i < pad; i++) {
                        if ((buffer[5 + length - 2 - i] & 0xff) != pad) {
                            throw fatal(AlertDescription.BAD_RECORD_MAC, "bad padding");
                        }
                    }
                }
                length -= pad + 1;
            }
        }
        if (mac != null) {
            // verifyMac returns the content length without the MAC, or a negative value on a
            // mismatch.
            length = mac.verifyMac(buffer, 5, length);
            if (length < 0) {
                throw fatal(AlertDescription.BAD_RECORD_MAC, "bad record MAC");
            }
        }
        if (decompressor != null && decompressor.getMethod() != Header.NONE) {
            try {
                length = decompressor.decompress(buffer, 5, length, plain, 0);
            } catch (DataFormatException e) {
                throw fatal(AlertDescription.DECOMPRESSION_FAILURE, e.toString());
            }
            data = plain;
            pos = 0;
            end = length;
        } else {
            data = buffer;
            pos = 5;
            end = 5 + length;
        }
        // Alerts are handled here, so callers find the record already consumed and simply read the
        // next one.
        if (type == 21) {
            handleAlert();
        }
        return true;
    }

    /** An alert: close_notify closes, a fatal one is thrown, a warning is logged. */
    private void handleAlert() throws IOException {
        // An alert is exactly two bytes: level and description.
        if (end - pos != 2) {
            throw fatal(AlertDescription.DECODE_ERROR, "bad alert record");
        }
        AlertDescription alert = new AlertDescription(version, data[pos], data[pos + 1]);
        pos = end;
        engine.log("received " + alert);
        // close_notify sets the shared engine state to closing instead of throwing, and readers
        // then see end of data.
        if (alert.getDescription() == AlertDescription.CLOSE_NOTIFY) {
            engine.state = TlsEngine.ST_CLOSING;
        } else if (alert.isFatal()) {
            // A fatal alert closes the engine without sending anything, and received stops the
            // engine from answering with an alert of its own.
            engine.close(false, false);
            TlsException e = new TlsException("peer sent " + alert, alert);
            e.received = true;
            throw e;
        }
    }

    /**
     * The next handshake message (or a CHANGE_CIPHER_SPEC marker), read as records
     * arrive. keyExchange and signed tell the shape of key exchange messages.
     */
    HandshakeMessage readHandshake(int protocolVersion, int keyExchange, boolean signed) throws IOException {
        while (true) {
            // A message has a 4-byte header: a type byte and a 24-bit body length. The buffer may
            // hold several messages or part of one, so a message is returned only when complete; a
            // type byte followed by 00 00 00 is already a whole 4-byte message with an empty body.
            if (handshake.length >= 4) {
                int length = ((handshake[1] & 0xff) << 16) | ((handshake[2] & 0xff) << 8) | (handshake[3] & 0xff);
                if (handshake.length >= 4 + length) {
                    byte[] body = new byte[length];
                    System.arraycopy(handshake, 4, body, 0, length);
                    byte[] raw = new byte[4 + length];
                    System.arraycopy(handshake, 0, raw, 0, raw.length);
                    byte[] rest = new byte[handshake.length - raw.length];
                    System.arraycopy(handshake, raw.length, rest, 0, rest.length);
                    handshake = rest;
                    HandshakeMessage m = HandshakeMessage.parse(raw[0] & 0xff, body, protocolVersion,
                        keyExchange, signed);
                    // The raw bytes, header included, are kept for the handshake hashes.
                    m.raw = raw;
                    return m;
                }
            }
            // A close_notify during the handshake also ends it as EOF.
            if (!readRecord() || engine.state == TlsEngine.ST_CLOSING) {
                throw new EOFException("connection closed during handshake");
            }
            // The SSLv2 hello comes in a single record and is parsed on its own.
            if (type == 0x80) {
                return HandshakeMessage.parseV2(take());
            }
            if (type == 20) {
                // ChangeCipherSpec must be the single byte 1 and may not split a handshake
                // message, since the keys change right after it.
                if (handshake.length != 0 || end - pos != 1 || data[pos] != 1) {
                    throw fatal(AlertDescription.UNEXPECTED_MESSAGE, "bad change cipher spec");
                }
                pos = end;
                return new HandshakeMessage(HandshakeMessage.CHANGE_CIPHER_SPEC);
            }
            // Handshake records are appended to the buffer. A warning alert, already handled,
            // falls through, and the loop reads on.
            if (type == 22) {
                handshake = KeyDerivation.concat(handshake, take());
            } else if (type == 23) {
                throw fatal(AlertDescription.UNEXPECTED_MESSAGE, "application data during handshake");
            }
        }
    }

    private byte[] take() {
        // Copies the unread rest of the current record and marks it consumed.
        byte[] r = new byte[end - pos];
        System.arraycopy(data, pos, r, 0, r.length);
        pos = end;
        return r;
    }

    /**
     * Reads application data; -1 once the peer has closed. A HelloRequest is declined
     * with a warning, since this engine does not renegotiate.
     */
    int readData(byte[] b, int off, int len, PacketWriter writer) throws IOException {
        // Loops until an application data record has unread bytes; a closing or closed engine or
        // the end of the stream gives -1.
        while (type != 23 || pos >= end) {
            if (engine.state >= TlsEngine.ST_CLOSING || !readRecord()) {
                return -1;
            }
            // A handshake record after the handshake is dropped. TLS answers it with a warning
            // alert, while SSL 3.0 sends nothing.
            if (type == 22) {
                pos = end;
                if (version >= 769) {
                    writer.writeAlert(AlertDescription.WARNING, 100);
                }
            } else if (type == 20) {
                throw fatal(AlertDescription.UNEXPECTED_MESSAGE, "change cipher spec after the handshake");
            }
        }
        // Returns at most the rest of one record: asking for 100 bytes with 30 left gives 30.
        int n = Math.min(len, end - pos);
        System.arraycopy(data, pos, b, off, n);
        pos += n;
        return n;
    }

    int available() {
        // Counts only the unread application bytes of the current record and never reads the
        // stream.
        return type == 23 && pos < end ? end - pos : 0;
    }
}
