package app.ext;

import app.io.sorted.ObjectId;
import crypto.cert.GenericEntry;

/** An extension of a list with no class of its own: its value is kept as it is. */
public class RawExtension extends GenericEntry
{
    public RawExtension(ObjectId oid)
    {
        super(oid);
    }
}
