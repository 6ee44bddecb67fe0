package app.io.sorted;

import java.nio.charset.StandardCharsets;

/** An ASN.1 UTCTime (YYMMDDhhmmssZ); its value is the String. */
public class UtcTime extends RawValue
{
    public UtcTime(String value)
    {
        super(Asn1Tag.UTC_TIME, false, value.getBytes(StandardCharsets.US_ASCII));
    }

    public Object getValue()
    {
        return new String(content, StandardCharsets.US_ASCII);
    }
}
