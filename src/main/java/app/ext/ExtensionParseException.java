package app.ext;

import app.io.sorted.ObjectId;

/** An extension of a list whose value cannot be read. */
public class ExtensionParseException extends ExtensionException
{
    public ExtensionParseException(ObjectId oid, boolean critical, String message)
    {
        super(oid.getIdString() + (critical ? " (critical): " : ": ") + message);
    }
}
