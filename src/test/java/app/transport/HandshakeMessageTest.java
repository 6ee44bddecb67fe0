/*
 * Checks that each handshake message type encodes and parses back to the same fields. It covers
 * the four-byte-header format, the SSLv2-compatible client hello, and the version-dependent client
 * key exchange encoding. It also checks that a short body is rejected with a decode_error alert.
 * roundTrip encodes, checks the header, strips it and parses the body with the same version and
 * key-exchange kind, so every field assertion also depends on a correct header.
 */
package app.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.util.Arrays;

import org.junit.Test;

public class HandshakeMessageTest {

    /**
     * Encodes m for the given version and key-exchange kind, checks the type byte and the 24-bit
     * length, and parses the body that follows those four bytes.
     */
    private static HandshakeMessage roundTrip(HandshakeMessage m, int version, int kx) throws Exception {
        // Only RSA key exchange sets the encode flag; kx 0 or a DHE kind gives false.
        boolean rsa = kx == CipherSuites.KX_RSA;
        byte[] bytes = m.encode(version, rsa);
        assertEquals(m.type, bytes[0]);
        // The three length bytes are read big-endian; a 70-byte encoding must carry 0, 0, 66.
        assertEquals(bytes.length - 4, ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff));
        return HandshakeMessage.parse(m.type, Arrays.copyOfRange(bytes, 4, bytes.length), version, kx, true);
    }

    private static byte[] filled(int n, int value) {
        byte[] b = new byte[n];
        Arrays.fill(b, (byte) value);
        return b;
    }

    @Test
    public void helloMessagesRoundTripInBothFormats() throws Exception {
        HandshakeMessage hello = new HandshakeMessage(HandshakeMessage.CLIENT_HELLO);
        // 769 is wire value 0x0301, TLS 1.0; the 768 used below is 0x0300, SSL 3.0.
        hello.version = 769;
        hello.random = filled(32, 9);
        hello.sessionId = filled(32, 4);
        hello.suites = new int[] {0x002F, 0x000A};
        // One compression method byte, value zero.
        hello.compressions = new byte[1];
        HandshakeMessage back = roundTrip(hello, 769, 0);
        assertEquals(769, back.version);
        assertArrayEquals(hello.random, back.random);
        assertArrayEquals(hello.sessionId, back.sessionId);
        assertArrayEquals(hello.suites, back.suites);

        // The SSLv2-format round trip uses an empty session id and checks only the suites and the
        // random.
        hello.sessionId = new byte[0];
        HandshakeMessage v2 = HandshakeMessage.parseV2(hello.encodeV2());
        // parseV2 sets v2 on its result, recording the older format it came in.
        assertTrue(v2.v2);
        assertArrayEquals(hello.suites, v2.suites);
        assertArrayEquals(hello.random, v2.random);

        // A server hello carries one chosen suite rather than a list, and its 16-byte session id
        // shows that shorter ids round-trip too.
        HandshakeMessage sh = new HandshakeMessage(HandshakeMessage.SERVER_HELLO);
        sh.version = 768;
        sh.random = filled(32, 2);
        sh.sessionId = filled(16, 3);
        sh.suite = 0x0005;
        back = roundTrip(sh, 768, 0);
        assertEquals(0x0005, back.suite);
        assertArrayEquals(sh.sessionId, back.sessionId);
    }

    @Test
    public void serverAndClientKeyMessagesRoundTrip() throws Exception {
        HandshakeMessage cert = new HandshakeMessage(HandshakeMessage.CERTIFICATE);
        // 300 exceeds 255, so the first certificate's length needs more than its lowest byte.
        cert.certificates = new byte[][] {filled(300, 1), filled(5, 2)};
        assertArrayEquals(cert.certificates, roundTrip(cert, 769, 0).certificates);

        HandshakeMessage ske = new HandshakeMessage(HandshakeMessage.SERVER_KEY_EXCHANGE);
        // Parameters of three, one and one bytes; decoded under DHE_DSS, where the signature that
        // follows must also survive.
        ske.params = new BigInteger[] {BigInteger.valueOf(0xfffff1), BigInteger.valueOf(2), BigInteger.valueOf(255)};
        ske.signature = filled(40, 7);
        HandshakeMessage back = roundTrip(ske, 769, CipherSuites.KX_DHE_DSS);
        assertArrayEquals(ske.params, back.params);
        assertArrayEquals(ske.signature, back.signature);

        HandshakeMessage request = new HandshakeMessage(HandshakeMessage.CERTIFICATE_REQUEST);
        // Two certificate type bytes and one 20-byte authority name.
        request.certTypes = new byte[] {1, 2};
        request.authorities = new byte[][] {filled(20, 5)};
        back = roundTrip(request, 769, 0);
        assertArrayEquals(request.certTypes, back.certTypes);
        assertArrayEquals(request.authorities, back.authorities);

        HandshakeMessage cke = new HandshakeMessage(HandshakeMessage.CLIENT_KEY_EXCHANGE);
        // The rsa flag and the version change the body: 4 + 64 = 68 bytes under SSL 3.0, and 4 + 2
        // + 64 = 70 under TLS.
        cke.data = filled(64, 8);
        assertEquals(4 + 64, cke.encode(768, true).length);     // SSL 3.0 RSA: no length
        assertEquals(4 + 66, cke.encode(769, true).length);     // TLS RSA: 16-bit length
        // The DHE_RSA round trip encodes with the rsa flag false, a different path from both RSA
        // encodings checked above.
        assertArrayEquals(cke.data, roundTrip(cke, 768, CipherSuites.KX_RSA).data);
        assertArrayEquals(cke.data, roundTrip(cke, 769, CipherSuites.KX_DHE_RSA).data);

        HandshakeMessage verify = new HandshakeMessage(HandshakeMessage.CERTIFICATE_VERIFY);
        verify.signature = filled(128, 6);
        assertArrayEquals(verify.signature, roundTrip(verify, 769, 0).signature);
        HandshakeMessage fin = new HandshakeMessage(HandshakeMessage.FINISHED);
        fin.data = filled(12, 1);
        assertArrayEquals(fin.data, roundTrip(fin, 769, 0).data);
        // A server hello done has an empty body, so only the four header bytes remain.
        assertEquals(4, new HandshakeMessage(HandshakeMessage.SERVER_HELLO_DONE).encode(769, false).length);
    }

    @Test
    public void aTruncatedMessageIsADecodeError() throws Exception {
        // One 30-byte certificate; dropping the last body byte leaves the declared lengths longer
        // than the data.
        HandshakeMessage cert = new HandshakeMessage(HandshakeMessage.CERTIFICATE);
        cert.certificates = new byte[][] {filled(30, 1)};
        byte[] bytes = cert.encode(769, false);
        try {
            HandshakeMessage.parse(HandshakeMessage.CERTIFICATE, Arrays.copyOfRange(bytes, 4, bytes.length - 1),
                769, 0, true);
            fail("truncated certificate accepted");
        } catch (TlsException e) {
            // The failure must be a TlsException carrying decode_error, not an index or other
            // runtime exception.
            assertEquals(AlertDescription.DECODE_ERROR, e.alert.getDescription());
        }
    }
}
