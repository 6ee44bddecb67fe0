/*
 * Checks that TeeInputStream keeps a copy of every byte read through it, and that
 * PreloadedInputStream replays that copy ahead of the rest of the underlying stream. It also
 * checks that ExposedByteArrayOutputStream returns what was written both as an array and as an
 * input stream.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import org.junit.Test;

public class StreamCopyTest
{
    @Test
    public void teeCopiesWhatIsReadAndPreloadReplaysIt() throws Exception
    {
        byte[] data = "header,body of the message".getBytes("US-ASCII");
        TeeInputStream tee = new TeeInputStream(new ByteArrayInputStream(data), 4);
        byte[] head = new byte[6];
        assertEquals(6, tee.read(head, 0, 6));
        assertEquals(',', tee.read());
        assertArrayEquals("header,".getBytes("US-ASCII"), java.util.Arrays.copyOf(tee.getCopy(), 7));
        // The copy's length equals the count read so far: 6 bytes from the array read plus 1 from
        // the single read.
        assertEquals(7, tee.getCopy().length);

        // the bytes already read are put back in front of the rest
        InputStream replay = new PreloadedInputStream(tee, tee.getCopy());
        // The tee has already consumed 7 of the 26 bytes, so the full data comes back only if the
        // preloaded 7 are emitted before the remaining 19.
        assertArrayEquals(data, replay.readAllBytes());

        ExposedByteArrayOutputStream out = new ExposedByteArrayOutputStream(data.length);
        out.write(data);
        assertArrayEquals(data, out.toByteArray());
        assertArrayEquals(data, out.asInputStream().readAllBytes());
    }
}
