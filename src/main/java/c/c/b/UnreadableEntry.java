package c.c.b;

import app.io.sorted.ObjectId;
import crypto.cert.GenericEntry;

/** An extension of the store whose value could not be read; it tells why. */
public class UnreadableEntry extends GenericEntry
{
    private final String reason;

    public UnreadableEntry(ObjectId oid, boolean critical, String reason)
    {
        super(oid);
        setCritical(critical);
        this.reason = reason;
    }

    public String getDescription()
    {
        return reason;
    }
}
