/*
 * The ASN.1 NULL: it has empty content and a Java value of null.
 */
package app.io.sorted;

/** The ASN.1 NULL. */
public class NullValue extends RawValue
{
    public NullValue()
    {
        super(Asn1Tag.NULL, false, new byte[0]);
    }

    public Object getValue()
    {
        return null;
    }
}
