/*
 * Nests one parameterized bag inside a composite bag and encodes it to DER through
 * SafeBag.encodeAll and Serializer. It decodes the result with DerCodec and SafeBag.decodeAll,
 * checks the type and the integer parameter, and requires that re-encoding gives identical bytes.
 */
package app.crypto.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.io.sorted.Asn1Value;
import app.io.sorted.DerCodec;
import app.io.sorted.IntegerValue;
import app.io.sorted.ObjectId;
import app.io.sorted.Serializer;
import org.junit.Test;

public class SafeBagTest
{
    @Test
    public void bagsRoundTripThroughDer() throws Exception
    {
        ObjectId secretType = new ObjectId("1.2.3.4");
        ParameterizedNode secret = new ParameterizedNode(new IntegerValue(42), secretType, "my key", new byte[] { 1, 2, 3 });
        CompositeNode safe = new CompositeNode(new SafeBag[] { secret });
        byte[] der = Serializer.encode(SafeBag.encodeAll(new SafeBag[] { safe }));

        // The casts on the next two lines succeed only if decoding rebuilt the same bag subclasses
        // and the same nesting.
        SafeBag[] back = SafeBag.decodeAll(new DerCodec(der).decode());
        CompositeNode safeBack = (CompositeNode) back[0];
        ParameterizedNode secretBack = (ParameterizedNode) safeBack.getChildren()[0];
        assertEquals(secretType, secretBack.getType());
        assertEquals(42, ((java.math.BigInteger) secretBack.getParams().getValue()).intValue());
        // Byte-for-byte equality shows that decoding also kept the name and payload, which are not
        // asserted directly.
        assertArrayEquals(der, Serializer.encode(SafeBag.encodeAll(back)));
    }
}
