package crypto.cert;

import app.io.sorted.Asn1Value;
import app.io.sorted.ObjectId;

/** An extension with no class of its own: its value is kept as it is. */
public class GenericEntry extends Extension
{
    private final ObjectId oid;
    private Asn1Value value;

    public GenericEntry(ObjectId oid)
    {
        this.oid = oid;
    }

    public ObjectId getOid()
    {
        return oid;
    }

    public Asn1Value toAsn1()
    {
        return value;
    }

    public void readFrom(Asn1Value value)
    {
        this.value = value;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
