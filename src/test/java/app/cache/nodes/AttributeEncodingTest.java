/*
 * Round-trip tests for the ASN.1 node classes. Each test builds a value, encodes it to DER with
 * Serializer and decodes it with DerCodec. It then checks the parsed fields and, where shown, that
 * re-encoding gives the same bytes. The cases are an attribute with one printable-string value, a
 * GeneralNames list holding a DNS name (tag 2) and a directory name (tag 4), a GeneralSubtree with
 * a minimum and maximum, and a UTCTime made from a Date and from text.
 */
package app.cache.nodes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.io.sorted.ConstructedValue;
import app.io.sorted.Asn1Value;
import app.io.sorted.DerCodec;
import app.io.sorted.DerSequence;
import app.io.sorted.Asn1Tag;
import app.io.sorted.ObjectId;
import app.io.sorted.Serializer;
import app.io.sorted.StringValue;
import app.io.sorted.TaggedObject;
import java.util.Date;
import java.util.Enumeration;
import javax.security.auth.x500.X500Principal;
import org.junit.Test;

public class AttributeEncodingTest
{
    @Test
    public void attributeKeepsItsTypeAndValues() throws Exception
    {
        ObjectId type = new ObjectId("1.2.840.113549.1.9.7");
        Attribute attribute = new Attribute(type, new TaggedValue[] {
            new TaggedValue(new StringValue(Asn1Tag.PRINTABLE_STRING, "secret")) });
        byte[] der = Serializer.encode(attribute.toDerValue());
        Attribute back = new Attribute(new DerCodec(der).decode());
        assertEquals(type, back.getType());
        assertEquals("secret", back.getValues()[0].toDerValue().getValue());
        // Equal bytes after decoding show the encoding is stable, not only that the fields
        // survive.
        assertArrayEquals(der, Serializer.encode(back.toDerValue()));
    }

    @Test
    public void generalNamesAndSubtreeRoundTrip() throws Exception
    {
        ConstructedValue names = new DerSequence();
        names.add(new TaggedObject(2, new StringValue(Asn1Tag.IA5_STRING, "www.example.org"), true));
        names.add(new TaggedObject(4, new DistinguishedName(new X500Principal("CN=Host").getEncoded()).toDerValue()));
        byte[] der = Serializer.encode(names);

        // The list is parsed from bytes, so its elements come from decoding rather than from the
        // objects built above.
        GeneralNames list = new GeneralNames(new DerCodec(der).decode());
        Enumeration e = list.elements();
        GeneralName dns = (GeneralName) e.nextElement();
        assertEquals(2, dns.getType());
        assertEquals("www.example.org", dns.getValue());
        assertEquals("Host", ((DistinguishedName) ((GeneralName) e.nextElement()).getValue()).getFirstStringValue(new ObjectId("2.5.4.3")));
        assertArrayEquals(der, Serializer.encode(list.toEncoded()));

        GeneralSubtree subtree = new GeneralSubtree(dns);
        subtree.setMinimum(1);
        subtree.setMaximum(5);
        GeneralSubtree parsed = new GeneralSubtree();
        parsed.parseSequence(new DerCodec(Serializer.encode(subtree.toEncoded())).decode());
        assertEquals(1, parsed.getMinimum());
        assertEquals(5, parsed.getMaximum());
        // The parsed base compares equal to the original GeneralName even though it is a different
        // object, so GeneralName equality is by content.
        assertEquals(dns, parsed.getBase());
    }

    @Test
    public void utcTimeKeepsItsTagAndDate() throws Exception
    {
        Date date = new Date(1731674096000L); // 2024-11-15 12:34:56 UTC
        // Built from a Date, the value carries the UTCTime tag and converts back to the same
        // millisecond.
        DateTimeValue fromDate = new DateTimeValue(date);
        assertEquals(Asn1Tag.UTC_TIME, fromDate.getTag());
        assertEquals(date, fromDate.toDate());
        // The text follows the UTCTime form YYMMDDHHMMSSZ and must give the same instant as the
        // Date form.
        DateTimeValue fromText = new DateTimeValue("241115123456Z", Asn1Tag.UTC_TIME);
        assertEquals(Asn1Tag.UTC_TIME, fromText.getTag());
        assertEquals(date, fromText.toDate());
    }
}
