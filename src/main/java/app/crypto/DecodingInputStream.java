package app.crypto;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Base64;

/** Reads the bytes of Base64 text, skipping line breaks. */
public class DecodingInputStream extends FilterInputStream
{
    public DecodingInputStream(InputStream in)
    {
        super(Base64.getMimeDecoder().wrap(in));
    }
}
