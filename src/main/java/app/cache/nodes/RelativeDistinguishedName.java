/*
 * Holds the attribute type-and-value pairs of one RDN, at most one per type as long as they come
 * in through setAva, which replaces by type and otherwise appends. Text forms join the pairs in
 * list order with "+". DER output adds them in list order to a SortedEntryWriter container. equals
 * and hashCode depend on that list order.
 */
package app.cache.nodes;

import app.io.sorted.ConstructedValue;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.Encodable;
import app.io.sorted.ObjectId;
import app.io.sorted.SortedEntryWriter;
import app.crypto.NameException;

import java.util.Enumeration;
import java.util.Vector;

public class RelativeDistinguishedName
    implements Encodable
{

    /**
     * Insertion order is kept; a replaced AVA takes the place of the one it replaces.
     */
    protected Vector avas;

    public String format(boolean multiline)
    {
        StringBuffer s = new StringBuffer();
        Enumeration en = avas.elements();
        // The first AVA gets no prefix and later ones get "+", so three AVAs give "a+b+c" and none
        // gives "".
        if (en.hasMoreElements())
        {
            AttributeTypeAndValue ava = (AttributeTypeAndValue) en.nextElement();
            s.append(ava.format(multiline));
        }
        while (en.hasMoreElements())
        {
            AttributeTypeAndValue ava = (AttributeTypeAndValue) en.nextElement();
            s.append((new StringBuffer("+")).append(ava.format(multiline)).toString());
        }
        return s.toString();
    }

    public String toString()
    {
        return format(false);
    }

    public Asn1Value toDerValue()
    {
        ConstructedValue seq = new SortedEntryWriter();
        for (Enumeration en = avas.elements(); en.hasMoreElements();)
        {
            AttributeTypeAndValue ava = (AttributeTypeAndValue) en.nextElement();
            seq.add(ava.toDerValue());
        }

        return seq;
    }

    public int hashCode()
    {
        // Same rotate-left-7-and-add scheme as DistinguishedName, seeded with the AVA count.
        int result = avas.size();
        for (Enumeration en = avas.elements(); en.hasMoreElements();)
            result = (result << 7 | result >>> 25) + ((AttributeTypeAndValue) en.nextElement()).hashCode();
        return result;
    }

    /**
     * Any AVA's NameException stops the build and is passed on.
     */
    public String toDistinguishedString()
        throws NameException
    {
        StringBuffer s = new StringBuffer();
        Enumeration en = avas.elements();
        if (en.hasMoreElements())
        {
            AttributeTypeAndValue ava = (AttributeTypeAndValue) en.nextElement();
            s.append(ava.toDistinguishedString());
        }
        while (en.hasMoreElements())
        {
            AttributeTypeAndValue ava = (AttributeTypeAndValue) en.nextElement();
            s.append((new StringBuffer("+")).append(ava.toDistinguishedString()).toString());
        }
        return s.toString();
    }

    public AttributeTypeAndValue getAvaByType(ObjectId type)
    {
        for (Enumeration en = avas.elements(); en.hasMoreElements();)
        {
            AttributeTypeAndValue ava = (AttributeTypeAndValue) en.nextElement();
            // Returns the first AVA whose type is equal, or null if none matches.
            if (ava.getType().equals(type))
                return ava;
        }

        return null;
    }

    public AttributeTypeAndValue getFirstAva()
    {
        // Throws ArrayIndexOutOfBoundsException when the RDN has no AVAs.
        return (AttributeTypeAndValue) avas.elementAt(0);
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof RelativeDistinguishedName))
            return false;
        RelativeDistinguishedName rdn = (RelativeDistinguishedName) o;
        int size = avas.size();
        if (size != rdn.avas.size())
            return false;
        // Compared by position, so the same AVAs in a different order are not equal.
        for (int i = 0; i < size; i++)
        {
            AttributeTypeAndValue ava1 = (AttributeTypeAndValue) avas.elementAt(i);
            AttributeTypeAndValue ava2 = (AttributeTypeAndValue) rdn.avas.elementAt(i);
            if (!ava1.equals(ava2))
                return false;
        }
        return true;
    }

    public Enumeration elements()
    {
        return avas.elements();
    }

    public void decode(Asn1Value g)
        throws CertException
    {
        for (int i = 0; i < g.size(); i++)
        {
            AttributeTypeAndValue ava = new AttributeTypeAndValue(g.get(i));
            // Goes through setAva, so when the input repeats a type, the later value replaces the
            // earlier one in the earlier one's slot.
            setAva(ava);
        }

    }

    // Replaces an existing value of the same type, otherwise appends.
    public void setAva(AttributeTypeAndValue ava)
    {
        ObjectId oid = ava.getType();
        int size = avas.size();
        // Linear scan; replacing in place keeps positions, and so keeps equals and hashCode tied
        // to first-insertion order.
        for (int i = 0; i < size;)
        {
            AttributeTypeAndValue candidate = (AttributeTypeAndValue) avas.elementAt(i);
            if (candidate.getType().equals(oid))
            {
                avas.setElementAt(ava, i);
                return;
            }
            i++;
        }

        avas.addElement(ava);
    }

    public void addAttribute(ObjectId type, Object value)
    {
        setAva(new AttributeTypeAndValue(type, value));
    }

    public RelativeDistinguishedName(ObjectId type, Object value)
    {
        this();
        addAttribute(type, value);
    }

    public RelativeDistinguishedName(Asn1Value g)
        throws CertException
    {
        this();
        decode(g);
    }

    public RelativeDistinguishedName()
    {
        avas = new Vector(3);
    }
}
