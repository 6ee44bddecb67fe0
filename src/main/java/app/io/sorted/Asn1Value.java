package app.io.sorted;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An ASN.1 value: its tag, its contents and, for constructed values, its components.
 * The static fields are obfuscator switches that the code reads; they start at their Java defaults.
 */
public abstract class Asn1Value
{
    public static int count;
    public static int enabled;
    public static int flowCounter;
    public static int mode;

    public abstract Asn1Tag getTag();

    /** The value in Java form (BigInteger, String, byte[], Boolean, the inner value of a tag...). */
    public abstract Object getValue();

    /** Writes the content octets in chunks, the last chunk first (see ReversingOutputStream). */
    protected abstract void writeContent(OutputStream out) throws IOException;

    protected boolean isConstructed()
    {
        return false;
    }

    public Object getObject()
    {
        return getValue();
    }

    /** The kind of a constructed value by its number of components (an EncryptedPrivateKeyInfo has 2); 0 for a primitive. */
    public int getType()
    {
        return size();
    }

    public int size()
    {
        return 0;
    }

    public Asn1Value get(int index) throws CertException
    {
        throw new CertException("no component " + index + " in " + getTag());
    }

    public Asn1Value getObjectAt(int index) throws CertException
    {
        return get(index);
    }

    public boolean isOfType(Asn1Tag tag)
    {
        return tag.covers(getTag());
    }

    public boolean matches(Asn1Tag tag)
    {
        return isOfType(tag);
    }

    public boolean hasTag(Asn1Tag tag)
    {
        return isOfType(tag);
    }

    public String toString()
    {
        return getTag() + " " + getValue();
    }
}
