package app.transport;

import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/** Record compression: method 0 is none, method 1 is DEFLATE with one stream per direction. */
public class Header {
    static final int NONE = 0;
    static final int DEFLATE = 1;

    private final int method;
    private Deflater deflater;
    private Inflater inflater;

    Header(int method) {
        this.method = method;
        if (method == DEFLATE) {
            deflater = new Deflater();
            inflater = new Inflater();
        }
    }

    public int getMethod() {
        return method;
    }

    /** Compresses in[off..off+len) to out at outOff (the ranges may overlap); returns the new length. */
    int compress(byte[] in, int off, int len, byte[] out, int outOff) throws DataFormatException {
        if (method == NONE) {
            System.arraycopy(in, off, out, outOff, len);
            return len;
        }
        byte[] copy = new byte[len];
        System.arraycopy(in, off, copy, 0, len);
        deflater.setInput(copy);
        int n = deflater.deflate(out, outOff, out.length - outOff, Deflater.SYNC_FLUSH);
        if (!deflater.needsInput()) {
            throw new DataFormatException("compressed record too long");
        }
        return n;
    }

    /** Decompresses in[off..off+len) to out at outOff; returns the new length. */
    int decompress(byte[] in, int off, int len, byte[] out, int outOff) throws DataFormatException {
        if (method == NONE) {
            System.arraycopy(in, off, out, outOff, len);
            return len;
        }
        byte[] copy = new byte[len];
        System.arraycopy(in, off, copy, 0, len);
        inflater.setInput(copy);
        int total = 0;
        int n;
        do {
            n = inflater.inflate(out, outOff + total, out.length - outOff - total);
            total += n;
        } while (n > 0 && !inflater.needsInput());
        return total;
    }
}
