package app.crypto;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class PreloadedInputStream extends BufferedInputStream {

    public PreloadedInputStream(InputStream source, byte[] preload) {
        this(source, preload, 2048);
    }

    public PreloadedInputStream(InputStream source, byte[] preload, int reserve) {
        super(source, reserve);

        count = preload.length;

        byte[] src = buf;
        if (!StreamUtil.flag) {
            if (src.length < count) {
                buf = new byte[count];
            }
            src = preload;
        }
        System.arraycopy(src, 0, buf, 0, count);
        pos = 0;
    }
}
