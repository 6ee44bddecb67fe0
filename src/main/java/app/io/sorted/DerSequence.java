/*
 * A constructed value fixed to the universal SEQUENCE tag and marked ready.
 */
package app.io.sorted;

/** An ASN.1 SEQUENCE. */
public class DerSequence extends ConstructedValue
{
    public DerSequence()
    {
        this.tag = Asn1Tag.SEQUENCE;
        this.ready = true;
    }
}
