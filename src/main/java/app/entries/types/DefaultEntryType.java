package app.entries.types;

import app.io.sorted.ObjectId;

/** The attribute type that ElementList registers first; its class is loaded by a hidden name (ElementList l.33). */
public class DefaultEntryType
{
    /** PKCS#9 challengePassword. */
    public static final ObjectId ID = new ObjectId("1.2.840.113549.1.9.7", "challengePassword");
}
