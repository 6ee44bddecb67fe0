package app.io.sorted;

import java.nio.charset.StandardCharsets;

/** An ASN.1 GeneralizedTime (YYYYMMDDhhmmssZ); its value is the String. */
public class GeneralizedTime extends RawValue
{
    public GeneralizedTime(String value)
    {
        super(Asn1Tag.GENERALIZED_TIME, false, value.getBytes(StandardCharsets.US_ASCII));
    }

    public Object getValue()
    {
        return new String(content, StandardCharsets.US_ASCII);
    }
}
