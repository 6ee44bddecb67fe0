package app.entries.types;

import app.io.sorted.ObjectId;

/** The attribute type that ElementList registers second; its class is loaded by a hidden name (ElementList l.36). */
public class AlternateEntryType
{
    /** PKCS#9 extensionRequest. */
    public static final ObjectId ID = new ObjectId("1.2.840.113549.1.9.14", "extensionRequest");
}
