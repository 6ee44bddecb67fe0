package app.io.sorted;

/** An ASN.1 OCTET STRING; its value is the byte array. */
public class OctetString extends RawValue
{
    public OctetString(byte[] value)
    {
        super(Asn1Tag.OCTET_STRING, false, value);
    }

    public Object getValue()
    {
        return content;
    }
}
