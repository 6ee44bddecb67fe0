/*
 * Holds an extension or attribute list as raw encoded values keyed by identifier, in two tables
 * split by criticality, and keeps one static registry mapping identifiers to entry classes. The
 * reading constructor fills the tables; subclasses build the encoded list in buildContent and turn
 * a stored value into an Extension in loadEntry. instantiate creates the class registered for an
 * identifier.
 */
package app.ext;

import app.cache.nodes.ClassRegistry;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.ObjectId;
import app.io.sorted.Serializer;
import app.io.sorted.OctetString;
import crypto.cert.Extension;

import java.util.Hashtable;

/**
 * A list of extensions (or attributes), critical and non-critical, each kept as its encoded value
 * by identifier; subclasses write the list and make the entry objects.
 */
public abstract class ExtensionList
{
    /**
     * One registry shared by every list and subclass, filled through register.
     */
    private static final ClassRegistry registry = new ClassRegistry();

    protected Hashtable criticalValues = new Hashtable();
    protected Hashtable nonCriticalValues = new Hashtable();

    public ExtensionList()
    {
    }

    /** Reads SEQUENCE OF { identifier, critical BOOLEAN optional, value }. */
    public ExtensionList(Asn1Value extensions) throws ExtensionException
    {
        try
        {
            for (int i = 0; i < extensions.size(); i++)
            {
                Asn1Value extension = extensions.get(i);
                int size = extension.size();
                // An entry is critical only when it has three elements and the middle one is TRUE;
                // two-element entries are non-critical.
                boolean critical = size == 3 && Boolean.TRUE.equals(extension.get(1).getValue());
                Asn1Value value = extension.get(size - 1);
                // An OCTET STRING value is unwrapped to its bytes; any other value is encoded
                // again as it stands.
                byte[] content = value instanceof OctetString ? (byte[]) value.getValue() : Serializer.encode(value);
                (critical ? criticalValues : nonCriticalValues).put((ObjectId) extension.get(0), content);
            }
        }
        catch (CertException | ClassCastException e)
        {
            // A first element that is not an ObjectId fails the cast and ends up here too.
            throw new ExtensionException(e.toString());
        }
    }

    public abstract Asn1Value buildContent() throws ExtensionException;

    public abstract Extension loadEntry(ObjectId oid) throws ExtensionParseException;

    public static void register(ObjectId oid, Class entryClass)
    {
        registry.register(Extension.class, oid, entryClass);
    }

    public static Extension instantiate(ObjectId oid) throws InstantiationException
    {
        return (Extension) registry.create(Extension.class, oid, false);
    }
}
