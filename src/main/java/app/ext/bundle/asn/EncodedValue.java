package app.ext.bundle.asn;

import app.ext.RawExtension;
import app.io.sorted.ObjectId;

/** An attribute class that app.bundle.BundleLoader registers; its name and identifier are hidden (BundleLoader l.124-133). */
public class EncodedValue extends RawExtension
{
    public static final ObjectId OID = new ObjectId("");

    public EncodedValue()
    {
        super(OID);
    }
}
