package app.io.sorted;

import java.math.BigInteger;

/** An ASN.1 INTEGER; its value is a BigInteger. */
public class IntegerValue extends RawValue
{
    public IntegerValue(BigInteger value)
    {
        super(Asn1Tag.INTEGER, false, value.toByteArray());
    }

    public IntegerValue(int value)
    {
        this(BigInteger.valueOf(value));
    }

    public Object getValue()
    {
        return new BigInteger(content);
    }
}
