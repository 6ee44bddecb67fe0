/*
 * Keeps an ordered list of general names. The list can be read from an ASN.1 value, added to one
 * name at a time, encoded back as a DER SEQUENCE and printed one name per line. addAll, which the
 * encoding constructor uses, appends to whatever the list already holds. equals compares the
 * elements pairwise in order, and hashCode sums the element hashes; the sum ignores order but
 * still agrees with equals.
 */
package app.cache.nodes;

import app.io.sorted.ConstructedValue;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.Asn1Tag;
import app.io.sorted.DerSequence;
import app.io.sorted.Encodable;

import java.util.Enumeration;
import java.util.Vector;

public class GeneralNames implements Encodable
{
	private Vector                      items = new Vector ();
	public static boolean               flag  = false;
	/**
	 * The text that toString returns for an empty list; the static block below builds it once and
	 * interns it.
	 */
	private static String               emptyMarker;
	static
	{
		// Repeating five-value XOR mask
		char[] chars = "".toCharArray ();
		int i = 0;
		while ( i < chars.length )
		{
			int key;
			switch ( i % 5 )
			{
			case 0:
				key = 37;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 34;
				break;
			case 3:
				key = 103;
				break;
			default:
				key = 8;
				break;
			}
			chars[ i ] ^= key;
			i++;
		}
		emptyMarker = new String ( chars ).intern ();
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer ();
		if ( items.isEmpty () )
		{
			buffer.append ( emptyMarker );
			buffer.setLength ( buffer.length () - 1 );
			return buffer.toString ();
		}
		int index = 0;
		Loop: for ( ;; )
		{
			if ( index >= items.size () )
			{
				break Loop;
			}

			// Each item is followed by a newline, and the setLength after the loop removes the
			// last one, e.g. two names A and B give "A\nB".
			final String arg = String.valueOf ( items.elementAt ( index ++ ) ) + "\n";
			buffer.append ( arg );
		}
		buffer.setLength ( buffer.length () - 1 );
		return buffer.toString ();
	}

	public Asn1Value toEncoded() throws CertException
	{
		int index = 0;
		ConstructedValue seq = new DerSequence ();

		Loop: for ( Object item;; )
		{
			if ( index >= items.size () )
			{
				break Loop;
			}
			item = items.elementAt ( index ++ );
			// Each item must be a GeneralName; encoding stops at the first one that throws
			// CertException.
			seq.add ( ( (GeneralName) item ).toEncoded () );
		}
		return seq;
	}

	public void clear()
	{
		items.removeAllElements ();
	}

	public int hashCode()
	{
		int result = 0;
		Enumeration elements = items.elements ();

		Loop: for ( ;; )
		{
			if ( !elements.hasMoreElements () )
			{
				break Loop;
			}
			result += elements.nextElement ().hashCode ();
		}
		return result;
	}

	public Enumeration elements()
	{
		return items.elements ();
	}

	public boolean equals( Object obj )
	{

		if ( ! ( obj instanceof GeneralNames ) )
		{
			return false;
		}

		GeneralNames next = (GeneralNames) obj;

		// The sizes are checked first, so the paired enumeration below cannot run out before this
		// one.
		if ( items.size () != next.items.size () )
		{
			return false;
		}

		Enumeration einstance = items.elements ();
		Enumeration enext = next.items.elements ();

		for ( ;; )
		{
			if ( !einstance.hasMoreElements () )
			{
				return true;
			}

			if ( !einstance.nextElement ().equals ( enext.nextElement () ) )
			{
				return false;
			}
		}
	}

	public void addAll( Asn1Value filter ) throws CertException
	{
		// index also serves as the flag tested below, and when it is zero it is the first child
		// position for the loop.
		int index = filter.hasTag ( Asn1Tag.SINGLE_ITEM ) ? 1 : 0;

		// A single item is kept whole; anything else is split into its children
		if ( index != 0 )
		{
			items.addElement ( new GeneralName ( filter ) );
			return;
		}

		for ( ; index < filter.size (); index ++ )
		{
			GeneralName inner = new GeneralName ( filter.get ( index ) );
			items.addElement ( inner );
		}
	}

	public void add( GeneralName instance )
	{
		items.addElement ( instance );
	}

	public GeneralNames( GeneralName element )
	{
		items.addElement ( element );
	}

	public GeneralNames( Asn1Value encoding ) throws CertException
	{
		addAll ( encoding );
	}

	public GeneralNames()
	{
	}
}
