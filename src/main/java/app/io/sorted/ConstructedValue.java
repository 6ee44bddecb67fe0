/*
 * Keeps the components of a SEQUENCE or SET in a growing array, in the order they were added;
 * subclasses set the tag and the ready flag. getValue hands out a copy of the filled part of the
 * array, and writing sends the components out last to first, each through Serializer with its own
 * tag and length.
 */
package app.io.sorted;

import java.io.IOException;
import java.io.OutputStream;

/** A constructed value (SEQUENCE or SET) holding its components in order. */
public abstract class ConstructedValue extends SequenceBuilder
{
    protected int count;
    protected Asn1Value[] entries = new Asn1Value[4];
    protected boolean prefixed;
    protected Asn1Tag tag;
    protected boolean ready;

    public void add(Asn1Value component)
    {
        // The array starts at 4 slots and doubles when full, so the fifth add copies into 8 slots.
        if (count == entries.length)
        {
            Asn1Value[] grown = new Asn1Value[count * 2];
            System.arraycopy(entries, 0, grown, 0, count);
            entries = grown;
        }
        entries[count++] = component;
    }

    public int size()
    {
        return count;
    }

    public Asn1Value get(int index) throws CertException
    {
        // An out-of-range index goes to the base class, which throws CertException.
        if (index < 0 || index >= count)
            return super.get(index);
        return entries[index];
    }

    public Asn1Tag getTag()
    {
        return tag;
    }

    public Object getValue()
    {
        Asn1Value[] components = new Asn1Value[count];
        System.arraycopy(entries, 0, components, 0, count);
        return components;
    }

    protected boolean isConstructed()
    {
        return true;
    }

    protected void writeContent(OutputStream out) throws IOException
    {
        // The last component goes first, matching Serializer's order of content, then length, then
        // tag.
        for (int k = count - 1; k >= 0; k--)
            Serializer.write(entries[k], out, false);
    }

    public String toString()
    {
        StringBuffer s = new StringBuffer(getTag().toString()).append(" {");
        for (int i = 0; i < count; i++)
            s.append(i == 0 ? "" : ", ").append(entries[i]);
        return s.append("} ").toString();
    }
}
