/*
 * Checks DistinguishedName against the JDK's X500Principal. A two-part name parsed from DER
 * re-encodes identically, formats as expected and returns its values. A name built attribute by
 * attribute encodes to the same bytes and compares equal.
 */
package app.cache.nodes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.io.sorted.ObjectId;
import javax.security.auth.x500.X500Principal;
import org.junit.Test;

public class DistinguishedNameTest
{
    private static final ObjectId CN = new ObjectId("2.5.4.3", "CN");
    private static final ObjectId O = new ObjectId("2.5.4.10", "O");

    @Test
    public void twoRdnNameRoundTripsThroughDer() throws Exception
    {
        // The escaped plus keeps "Example + Co" as one value instead of splitting the name part in
        // two.
        X500Principal jdk = new X500Principal("CN=Alice Example, O=Example \\+ Co");
        DistinguishedName name = new DistinguishedName(jdk.getEncoded());
        assertArrayEquals(jdk.getEncoded(), name.getEncoded());
        assertEquals("CN=Alice Example,O=Example + Co", name.format(false));
        assertEquals(jdk.getName(X500Principal.RFC2253), name.toDistinguishedString());
        assertEquals("Alice Example", name.getFirstStringValue(CN));
        // A type absent from the name gives null rather than an empty result.
        assertNull(name.getValuesOfType(ObjectId.NAME_ATTRIBUTE));

        DistinguishedName built = new DistinguishedName();
        // O is added before CN because DER stores the parts in reverse of the written string, in
        // which the JDK name puts CN first.
        built.addAttribute(O, "Example + Co");
        built.addAttribute(CN, "alice example");
        assertArrayEquals(new X500Principal("CN=alice example, O=Example \\+ Co").getEncoded(), built.getEncoded());
        // Equality and hashCode ignore case in values: Alice Example and alice example compare
        // equal.
        assertEquals(name, built);
        assertEquals(name.hashCode(), built.hashCode());
    }
}
