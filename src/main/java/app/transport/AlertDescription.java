/*
 * Represents one TLS alert as a protocol version, a level (WARNING 1 or FATAL 2) and a description
 * code. writeTo emits the two alert bytes, and toString renders level, code name and version.
 * Named constants cover some codes; name also recognizes further standard codes written as
 * literals and falls back to "alert N" for any other value.
 */
package app.transport;

import java.io.IOException;

/** An alert record: level 1 warning or 2 fatal, and its description code. */
class AlertDescription {
    static final int WARNING = 1;
    static final int FATAL = 2;

    static final int CLOSE_NOTIFY = 0;
    static final int UNEXPECTED_MESSAGE = 10;
    static final int BAD_RECORD_MAC = 20;
    static final int DECOMPRESSION_FAILURE = 30;
    static final int HANDSHAKE_FAILURE = 40;
    static final int NO_CERTIFICATE = 41;
    static final int BAD_CERTIFICATE = 42;
    static final int UNSUPPORTED_CERTIFICATE = 43;
    static final int CERTIFICATE_UNKNOWN = 46;
    static final int ILLEGAL_PARAMETER = 47;
    static final int DECODE_ERROR = 50;
    static final int DECRYPT_ERROR = 51;
    static final int PROTOCOL_VERSION = 70;
    static final int INTERNAL_ERROR = 80;

    private final int version;
    private final int level;
    private final int description;

    AlertDescription(int version, int level, int description) {
        this.version = version;
        this.level = level;
        this.description = description;
    }

    int getLevel() { return level; }

    int getDescription() { return description; }

    /**
     * Only level 2 counts as fatal; any other level, including unknown values, is non-fatal and
     * printed as "warning".
     */
    boolean isFatal() { return level == FATAL; }

    /** Writes the two alert bytes; the caller flushes them as a record of type 21. */
    void writeTo(PacketWriter out) throws IOException {
        // Level goes first and description second, the order of the two-byte alert body.
        out.writeByte(level);
        out.writeByte(description);
    }

    private static String name(int d) {
        // The literal cases cover codes that have no constant, for example 44 gives
        // certificate_revoked; an unlisted code such as 99 gives "alert 99".
        switch (d) {
            case CLOSE_NOTIFY: return "close_notify";
            case UNEXPECTED_MESSAGE: return "unexpected_message";
            case BAD_RECORD_MAC: return "bad_record_mac";
            case 21: return "decryption_failed";
            case 22: return "record_overflow";
            case DECOMPRESSION_FAILURE: return "decompression_failure";
            case HANDSHAKE_FAILURE: return "handshake_failure";
            case NO_CERTIFICATE: return "no_certificate";
            case BAD_CERTIFICATE: return "bad_certificate";
            case UNSUPPORTED_CERTIFICATE: return "unsupported_certificate";
            case 44: return "certificate_revoked";
            case 45: return "certificate_expired";
            case CERTIFICATE_UNKNOWN: return "certificate_unknown";
            case ILLEGAL_PARAMETER: return "illegal_parameter";
            case 48: return "unknown_ca";
            case 49: return "access_denied";
            case DECODE_ERROR: return "decode_error";
            case DECRYPT_ERROR: return "decrypt_error";
            case 60: return "export_restriction";
            case PROTOCOL_VERSION: return "protocol_version";
            case 71: return "insufficient_security";
            case INTERNAL_ERROR: return "internal_error";
            case 90: return "user_canceled";
            case 100: return "no_renegotiation";
            default: return "alert " + d;
        }
    }

    public String toString() {
        // The major version is the high byte and the minor is the low byte, so
        // AlertDescription(0x0303, 2, 40) prints "fatal handshake_failure (version 3.3)" and
        // version 0x0301 shows as 3.1.
        return (level == FATAL ? "fatal " : "warning ") + name(description)
            + " (version " + (version >> 8) + "." + (version & 0xff) + ")";
    }
}
