package crypto.cert;

import app.io.sorted.ObjectId;

/** An extension whose value cannot be read. */
public class EntryReadException extends Exception
{
    public EntryReadException(ObjectId oid, boolean critical, String message)
    {
        super(oid.getIdString() + (critical ? " (critical): " : ": ") + message);
    }
}
