package app.crypto;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

/** Writes Base64 in lines of 64 characters; flush() writes the last group. */
public class EncodingOutputStream extends FilterOutputStream
{
    private final OutputStream target;

    public EncodingOutputStream(OutputStream out)
    {
        this(out, Base64.getMimeEncoder(64, "\n".getBytes()).wrap(new NonClosing(out)));
    }

    private EncodingOutputStream(OutputStream target, OutputStream encoder)
    {
        super(encoder);
        this.target = target;
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        out.write(b, off, len);
    }

    /** Ends the Base64 text: a later write starts a new one. */
    public void flush() throws IOException
    {
        out.close();
        out = Base64.getMimeEncoder(64, "\n".getBytes()).wrap(new NonClosing(target));
        target.flush();
    }

    private static class NonClosing extends FilterOutputStream
    {
        NonClosing(OutputStream out)
        {
            super(out);
        }

        public void write(byte[] b, int off, int len) throws IOException
        {
            out.write(b, off, len);
        }

        public void close()
        {
        }
    }
}
