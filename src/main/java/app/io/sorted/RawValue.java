/*
 * Stores a tag, a constructed flag and the content octets as given, and writes the octets back
 * unchanged; the typed subclasses only change how getValue reads them.
 */
package app.io.sorted;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/** A value kept as its tag and content octets; the base of the primitive types. */
class RawValue extends Asn1Value
{
    private final Asn1Tag tag;
    private final boolean constructed;
    protected final byte[] content;

    RawValue(Asn1Tag tag, boolean constructed, byte[] content)
    {
        this.tag = tag;
        this.constructed = constructed;
        this.content = content;
    }

    public Asn1Tag getTag()
    {
        return tag;
    }

    public Object getValue()
    {
        // Returns a copy, so callers cannot change the stored octets.
        return content.clone();
    }

    protected boolean isConstructed()
    {
        return constructed;
    }

    protected void writeContent(OutputStream out) throws IOException
    {
        out.write(content);
    }

    public boolean equals(Object o)
    {
        // Equality uses the tag and the content; the constructed flag is not compared.
        return o instanceof RawValue && ((RawValue) o).tag.equals(tag) && Arrays.equals(((RawValue) o).content, content);
    }

    public int hashCode()
    {
        return tag.hashCode() ^ Arrays.hashCode(content);
    }
}
