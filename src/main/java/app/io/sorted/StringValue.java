/*
 * Stores a character string's encoded octets and decodes them with a charset chosen by the tag.
 */
package app.io.sorted;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** An ASN.1 character string (UTF8String, PrintableString, IA5String, BMPString ...); its value is a String. */
public class StringValue extends RawValue
{
    public StringValue(Asn1Tag tag, String value)
    {
        super(tag, false, value.getBytes(charset(tag)));
    }

    StringValue(Asn1Tag tag, byte[] content)
    {
        super(tag, false, content);
    }

    private static Charset charset(Asn1Tag tag)
    {
        if (tag.equals(Asn1Tag.UTF8_STRING))
            return StandardCharsets.UTF_8;
        if (tag.equals(Asn1Tag.BMP_STRING))
            return StandardCharsets.UTF_16BE;
        // Every other string tag uses one octet per character; when encoding, characters outside
        // ISO-8859-1 are replaced.
        return StandardCharsets.ISO_8859_1;
    }

    public Object getValue()
    {
        return new String(content, charset(getTag()));
    }
}
