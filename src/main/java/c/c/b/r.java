package c.c.b;

import app.io.sorted.ObjectId;
import crypto.cert.GenericEntry;

/** An extension class that crypto.cert.ObjectStore registers; its name and identifier are hidden (ObjectStore l.585-620). */
public class r extends GenericEntry
{
    public static final ObjectId OBJECT_ID = new ObjectId("");

    public r()
    {
        super(OBJECT_ID);
    }
}
