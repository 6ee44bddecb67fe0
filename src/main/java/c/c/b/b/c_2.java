package c.c.b.b;

import app.io.sorted.ObjectId;
import crypto.cert.GenericEntry;

/** An extension class that crypto.cert.ObjectStore registers; its name and identifier are hidden (ObjectStore l.585-620). */
public class c_2 extends GenericEntry
{
    public static final ObjectId OBJECT_ID = new ObjectId("");

    public c_2()
    {
        super(OBJECT_ID);
    }
}
