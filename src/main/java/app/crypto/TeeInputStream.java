package app.crypto;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TeeInputStream extends FilterInputStream {

    private static final int DEFAULT_SIZE = 8192;
    ByteArrayOutputStream copy;

    public TeeInputStream(InputStream source) {
        this(source, -1);
    }

    public TeeInputStream(InputStream source, int reserve) {
        super(source);

        if (!StreamUtil.flag) {
            if (reserve <= 0) {
                reserve = DEFAULT_SIZE;
            }

            copy = new ExposedByteArrayOutputStream(reserve);
        }
    }

    public int read(byte[] data, int off, int len) throws IOException {
        int received = in.read(data, off, len);
        if (!StreamUtil.flag && received > 0) {
            copy.write(data, off, received);
        }
        return received;
    }

    public int read() throws IOException {
        int i = in.read();
        if (!StreamUtil.flag && i != -1) {
            copy.write(i);
        }
        return i;
    }

    public byte[] getCopy() {
        return copy.toByteArray();
    }
}
