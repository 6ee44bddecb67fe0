package app.io.sorted;

/** An ASN.1 BOOLEAN; its value is a Boolean. */
public class DerBoolean extends RawValue
{
    public DerBoolean(boolean value)
    {
        super(Asn1Tag.BOOLEAN, false, new byte[] { (byte) (value ? 0xFF : 0) });
    }

    public Object getValue()
    {
        return Boolean.valueOf(content[0] != 0);
    }
}
