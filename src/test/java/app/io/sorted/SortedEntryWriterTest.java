/*
 * Checks that SortedEntryWriter, used as a SET OF, writes its members in DER canonical order, so
 * that a multi-valued name matches the JDK's X500Principal encoding. It also checks that the
 * decoder returns that class. A second test decodes tagged values, one with a long-form length,
 * and requires identical bytes on re-encoding.
 */
package app.io.sorted;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.security.auth.x500.X500Principal;
import org.junit.Test;

public class SortedEntryWriterTest
{
    @Test
    public void setOfIsWrittenInCanonicalOrder() throws Exception
    {
        // A multi-valued RDN: the JDK writes its SET OF in DER order.
        byte[] expected = new X500Principal("CN=Bob+O=Acme+OU=Zeta").getEncoded();
        SortedEntryWriter set = new SortedEntryWriter(true);
        // The members are added out of order. DER sorts SET OF members by their encodings: CN's
        // sequence starts 30 0A, while O and OU both start 30 0B and then differ at the attribute
        // byte 0A versus 0B. The order is therefore CN, O, OU, which is why CN is first after
        // decoding.
        set.add(ava("2.5.4.11", "Zeta"));
        set.add(ava("2.5.4.3", "Bob"));
        set.add(ava("2.5.4.10", "Acme"));
        ConstructedValue name = new DerSequence();
        name.add(set);
        assertArrayEquals(expected, Serializer.encode(name));

        Asn1Value decoded = Serializer.decode(expected).get(0);
        assertEquals(SortedEntryWriter.class, decoded.getClass());
        assertEquals("2.5.4.3", ((ObjectId) decoded.get(0).get(0)).getId());
    }

    @Test
    public void taggedLongAndImplicitValuesDecode() throws Exception
    {
        ConstructedValue seq = new DerSequence();
        // This is the element the test later reinterprets with decodeAs.
        seq.add(new TaggedObject(0, new IntegerValue(300), true));
        seq.add(new TaggedObject(1, new OctetString(new byte[200])));
        byte[] der = Serializer.encode(seq);
        assertEquals(0x30, der[0] & 0xFF);
        // The 200-byte octet string pushes the content past 127 bytes, so the length needs the
        // long form, 0x81 followed by one length byte.
        assertEquals(0x81, der[1] & 0xFF); // long form length
        Asn1Value back = new DerCodec(der).decode();
        TaggedObject implicit = (TaggedObject) back.get(0);
        // The integer's own type is not seen in the tag, so its value is read only after it is
        // reinterpreted as INTEGER.
        implicit.decodeAs(Asn1Tag.INTEGER);
        assertEquals(300, ((java.math.BigInteger) ((Asn1Value) implicit.getValue()).getValue()).intValue());
        assertEquals(200, ((byte[]) ((Asn1Value) back.get(1).getValue()).getValue()).length);
        assertArrayEquals(der, Serializer.encode(back));
    }

    private static Asn1Value ava(String oid, String value)
    {
        ConstructedValue seq = new DerSequence();
        seq.add(new ObjectId(oid));
        seq.add(new StringValue(Asn1Tag.PRINTABLE_STRING, value));
        return seq;
    }
}
