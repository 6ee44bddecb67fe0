package app.cache.nodes;

import app.io.sorted.ObjectId;

import java.util.Hashtable;

/** Classes registered per base class and object identifier, and made on demand. */
public class ClassRegistry
{
    private final Hashtable classes = new Hashtable();

    public void register(Class base, ObjectId id, Class cls)
    {
        classes.put(base.getName() + '/' + id.getIdString(), cls);
    }

    /** A new instance of the class registered for the id; null when none is and orNull is set. */
    public Object create(Class base, ObjectId id, boolean orNull) throws InstantiationException
    {
        Class cls = (Class) classes.get(base.getName() + '/' + id.getIdString());
        if (cls == null)
        {
            if (orNull)
                return null;
            throw new InstantiationException("no class registered for " + id.getIdString());
        }
        try
        {
            return cls.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new InstantiationException(cls.getName() + ": " + e);
        }
    }
}
