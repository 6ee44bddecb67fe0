/*
 * Holds an ordered list of relative distinguished names in encoding order. DER output and the
 * lookup methods walk that list from front to back, while the text forms walk it backwards so the
 * last stored RDN is printed first. equals and hashCode both compare RDNs position by position.
 * decode, the add methods and removeAttribute are the only ways to change the list; decode appends
 * and never clears.
 */
package app.cache.nodes;

import app.crypto.EncodingException;
import app.crypto.NameException;
import app.io.sorted.ConstructedValue;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.Asn1Tag;
import app.io.sorted.DerCodec;
import app.io.sorted.DerSequence;
import app.io.sorted.Encodable;
import app.io.sorted.ObjectId;

import java.security.Principal;
import java.util.Enumeration;
import java.util.Vector;

public class DistinguishedName
    implements Encodable, Principal
{

    /**
     * Index 0 is the first RDN in the DER form and the last in the text form.
     */
    private Vector rdns = new Vector();
    public static boolean enabled;

    public String format(boolean multiline)
    {
        StringBuffer s = new StringBuffer();
        // Reverse walk: RDNs stored as a, b, c give "c,b,a"; in multiline mode every RDN,
        // including the last, is followed by a newline, and the comma comes before it.
        for (int i = rdns.size() - 1; i >= 0; i--)
        {
            RelativeDistinguishedName rdn = (RelativeDistinguishedName) rdns.elementAt(i);
            s.append(rdn.format(multiline));
            if (i > 0)
                s.append(",");
            if (multiline)
                s.append("\n");
        }

        return s.toString();
    }

    public String toString()
    {
        return format(false);
    }

    public Asn1Value toDerValue()
    {
        ConstructedValue seq = new DerSequence();
        // Forward order, so encoding gives back the order that decode read.
        for (int i = 0; i < rdns.size(); i++)
        {
            RelativeDistinguishedName rdn = (RelativeDistinguishedName) rdns.elementAt(i);
            seq.add(rdn.toDerValue());
        }

        return seq;
    }

    public boolean removeAttribute(ObjectId ava)
    {
        boolean removed = false;
        for (int i = 0; i < rdns.size(); i++)
        {
            RelativeDistinguishedName rdn = (RelativeDistinguishedName) rdns.elementAt(i);
            if (rdn.getAvaByType(ava) != null)
            {
                // Removes the whole RDN, including any other AVAs in it; the i-- makes the loop
                // check again the element that shifted into slot i.
                rdns.removeElementAt(i--);
                removed = true;
            }
        }

        return removed;
    }

    public boolean isEmpty()
    {
        return rdns.isEmpty();
    }

    public int hashCode()
    {
        int size = rdns.size();
        // Seeds with the count, then for each RDN rotates left by 7 bits and adds that RDN's hash,
        // so order matters, as it does in equals.
        int result = size;
        for (int i = 0; i < size; i++)
            result = (result << 7 | result >>> 25) + ((RelativeDistinguishedName) rdns.elementAt(i))
                    .hashCode();

        return result;
    }

    /**
     * Same reverse, comma-joined walk as format(false), but uses each RDN's distinguished string
     * and passes on its NameException.
     */
    public String toDistinguishedString()
        throws NameException
    {
        StringBuffer s = new StringBuffer();
        for (int i = rdns.size() - 1; i >= 0; i--)
        {
            RelativeDistinguishedName rdn = (RelativeDistinguishedName) rdns.elementAt(i);
            s.append(rdn.toDistinguishedString());
            if (i > 0)
                s.append(",");
        }

        return s.toString();
    }

    public String[] getValuesOfType(ObjectId ava)
    {
        Vector v = new Vector();
        Enumeration en = rdns.elements();
        do
        {
            if (!en.hasMoreElements())
                break;
            RelativeDistinguishedName rdn = (RelativeDistinguishedName) en.nextElement();
            AttributeTypeAndValue match = rdn.getAvaByType(ava);
            if (match != null)
                v.addElement((String) match.getValue());
        } while (true);
        String result[] = new String[v.size()];
        // Returns null, not an empty array, when no RDN has the type.
        if (result.length == 0)
            return null;
        v.copyInto(result);
        return result;
    }

    public Object[] getObjectValues(ObjectId ava)
    {
        Vector v = new Vector();
        Enumeration en = rdns.elements();
        do
        {
            if (!en.hasMoreElements())
                break;
            RelativeDistinguishedName rdn = (RelativeDistinguishedName) en.nextElement();
            AttributeTypeAndValue match = rdn.getAvaByType(ava);
            if (match != null)
                v.addElement(match.getValue());
        } while (true);
        Object result[] = new Object[v.size()];
        // Same null-on-no-match rule as getValuesOfType, but values keep their own types.
        if (result.length == 0)
            return null;
        v.copyInto(result);
        return result;
    }

    public Object getFirstValue(ObjectId ava)
    {
        // Returns the match from the first stored RDN, which format prints last.
        for (Enumeration en = rdns.elements(); en.hasMoreElements();)
        {
            RelativeDistinguishedName rdn = (RelativeDistinguishedName) en.nextElement();
            AttributeTypeAndValue match = rdn.getAvaByType(ava);
            if (match != null)
                return match.getValue();
        }

        return null;
    }

    public String getFirstStringValue(ObjectId ava)
    {
        for (Enumeration en = rdns.elements(); en.hasMoreElements();)
        {
            RelativeDistinguishedName rdn = (RelativeDistinguishedName) en.nextElement();
            AttributeTypeAndValue match = rdn.getAvaByType(ava);
            if (match != null)
                return (String) match.getValue();
        }

        return null;
    }

    public String getName()
    {
        return format(false);
    }

    public byte[] getEncoded()
    {
        try
        {
            // Any failure comes out as an EncodingException carrying only the original exception's
            // text.
            return (new DerCodec(toDerValue())).encode();
        }
        catch (Exception exc)
        {
            throw new EncodingException(exc.toString());
        }
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof DistinguishedName))
            return false;
        DistinguishedName name = (DistinguishedName) o;
        int size = rdns.size();
        if (size != name.rdns.size())
            return false;
        // i advances only on a match, so a name is equal only with the same count and
        // pairwise-equal RDNs in the same order.
        for (int i = 0; i < size;)
        {
            RelativeDistinguishedName rdn1 = (RelativeDistinguishedName) rdns.elementAt(i);
            RelativeDistinguishedName rdn2 = (RelativeDistinguishedName) name.rdns.elementAt(i);
            if (rdn1.equals(rdn2))
                i++;
            else
                return false;
        }

        return true;
    }

    public Enumeration elements()
    {
        return rdns.elements();
    }

    public void decode(Asn1Value c)
        throws CertException
    {
        // A single SET is one RDN; otherwise each element is an RDN.
        if (c.isOfType(Asn1Tag.SET))
        {
            // A SET is decoded as one RDN; any other container has each child decoded as an RDN,
            // and both cases append to the current list.
            RelativeDistinguishedName rdn = new RelativeDistinguishedName(c);
            rdns.addElement(rdn);
        } else
        {
            for (int i = 0; i < c.size(); i++)
            {
                RelativeDistinguishedName rdn = new RelativeDistinguishedName(c.get(i));
                rdns.addElement(rdn);
            }

        }
    }

    public void addRdn(RelativeDistinguishedName rdn)
    {
        rdns.addElement(rdn);
    }

    /**
     * Always adds a new single-AVA RDN at the end, even if an RDN with that type already exists.
     */
    public void addAttribute(ObjectId type, Object value)
    {
        rdns.addElement(new RelativeDistinguishedName(type, value));
    }

    public DistinguishedName(byte buf[])
        throws CertException
    {
        // Parses the bytes with DerCodec, then takes the same path as the Asn1Value constructor.
        this((new DerCodec(buf)).decode());
    }

    public DistinguishedName(Asn1Value c)
        throws CertException
    {
        decode(c);
    }

    public DistinguishedName()
    {
    }

}
