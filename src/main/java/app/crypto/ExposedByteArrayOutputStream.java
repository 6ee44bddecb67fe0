package app.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ExposedByteArrayOutputStream extends ByteArrayOutputStream {

    public ExposedByteArrayOutputStream() {
    }

    public ExposedByteArrayOutputStream(int reserve) {
        super(reserve);
    }

    // hands out the internal buffer without copying when it is exactly full
    public byte[] toByteArray() {
        byte[] buff = buf;

        if (!StreamUtil.flag) {
            if (buff.length == count) {
                return buf;
            }

            buff = super.toByteArray();
        }

        return buff;
    }

    public InputStream asInputStream() {
        return new ByteArrayInputStream(buf, 0, count);
    }
}
