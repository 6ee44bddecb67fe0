/*
 * Holds one ASN.1 UTCTime or GeneralizedTime value and converts it to and from java.util Date and
 * Calendar. A constructor either takes an existing ASN.1 element or string with its tag, or
 * encodes a Date through encodeCalendar. parseCalendar reads the stored text back, field by field,
 * into a Gregorian calendar in the class's fixed zone. toDate and toString both go through that
 * parser. setTimeTag parses the value and then encodes it again under the new tag, replacing the
 * held value.
 */
package app.cache.nodes;

import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.Asn1Tag;
import app.io.sorted.GeneralizedTime;
import app.io.sorted.UtcTime;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateTimeValue
{
	public static int         instanceCount = 0;
	private static final TimeZone utcZone   = TimeZone.getTimeZone (
			fromScrambledChars (
					toScrambledChars (
							"" ) ) );
	/**
	 * Every method reads or replaces this value, and each constructor either sets it or throws.
	 */
	private Asn1Value          time;
	private static String[]   messages =
	{
		fromScrambledChars (
				toScrambledChars (
						"" ) ),
		fromScrambledChars (
				toScrambledChars (
						"" ) ),
		fromScrambledChars (
				toScrambledChars (
						"" ) ),
		fromScrambledChars (
				toScrambledChars (
						"" ) )
	};

	@Override
	public String toString()
	{
		return ( toDate ().toString () );
	}

	public Asn1Value getValue()
	{
		return time;
	}

	public void setTimeTag( Asn1Tag timeTag ) throws IllegalArgumentException
	{
		// An equal tag leaves the value untouched; any other tag makes the value go through a
		// parse and then an encode.
		if ( !timeTag.equals ( getTag () ) )
		{
			encodeCalendar ( parseCalendar (), timeTag );
		}
	}

	private Calendar parseCalendar() throws IllegalArgumentException
	{
		int  pos = 0, part;
		Calendar calendar;
		String value = (String) time.getValue ();
		Asn1Tag tag = time.getTag ();
		int    index = 0;
		calendar = new GregorianCalendar ( utcZone );
		calendar.clear ();
		try
		{

			// Each pass handles one field, chosen by index, and moves pos past that field. For UTC
			// "991231235959Z", case 0 gives 1999, then month 12, day 31, 23:59:59. pos then
			// reaches 12, the last character, so the loop stops.
			while ( pos < value.length () - 1 )
			{

				switch ( index++ )
				{

				case 0:

					if ( tag.equals ( Asn1Tag.UTC_TIME ) )
					{
						// Two-digit year: 50 and above belong to the 1900s
						part = Integer.parseInt ( value.substring ( pos, pos += 2 ) );
						// The year window works like this: 49 becomes 2049 and 50 becomes 1950.
						calendar.set ( Calendar.YEAR, part + ( ( part >= 50 ) ? 1900 : 2000 ) );
					}
					else
					{
						// Four-digit year
						part = new Integer ( value.substring ( pos, pos += 4 ) ).intValue ();
						calendar.set ( Calendar.YEAR, part );
					}
					break;

				case 1:
					// Parse month
					part = new Integer ( value.substring ( pos, pos += 2 ) ).intValue ();
					// Calendar months are zero-based, so text "12" is stored as 11.
					calendar.set ( Calendar.MONTH, part - 1 );
					break;

				case 2:
					// Parse day
					part = new Integer ( value.substring ( pos, pos += 2 ) ).intValue ();
					calendar.set ( Calendar.DAY_OF_MONTH, part );
					break;

				case 3:
					// Parse hour
					part = new Integer ( value.substring ( pos, pos += 2 ) ).intValue ();
					calendar.set ( Calendar.HOUR_OF_DAY, part );
					break;

				case 4:
					// Parse minute
					part = new Integer ( value.substring ( pos, pos += 2 ) ).intValue ();
					calendar.set ( Calendar.MINUTE, part );
					break;

				case 5:
					// Parse second
					part = new Integer ( value.substring ( pos, pos += 2 ) ).intValue ();
					calendar.set ( Calendar.SECOND, part );
					break;

				case 6:

					// Shift an explicit offset back to UTC
					switch ( value.charAt ( pos ) )
					{
					case '+':
						pos++;
						// A positive offset means local time is ahead of UTC, so it is subtracted.
						// For example, 10:00+0130 becomes 08:30.
						calendar.add ( Calendar.HOUR_OF_DAY, -new Integer ( value.substring ( pos, pos += 2 ) ).intValue () );
						calendar.add ( Calendar.MINUTE, -new Integer ( value.substring ( pos, pos += 2 ) ).intValue () );
						break;

					case '-':
						pos++;
						calendar.add ( Calendar.HOUR_OF_DAY, new Integer ( value.substring ( pos, pos += 2 ) ).intValue () );
						calendar.add ( Calendar.MINUTE, new Integer ( value.substring ( pos, pos += 2 ) ).intValue () );
						break;
					}
					// Jumping pos to the end stops the loop once the offset has been applied.
					pos = value.length ();
					break;

				case 7:
					pos = value.length ();
					break;
				}

			}

			return ( calendar );
		}

		catch ( NumberFormatException ex )
		{
			// pos has already moved past the field that failed to parse, because it advances
			// inside the substring call before parsing.
			throw new IllegalArgumentException ( messages[ 0 ].concat ( String.valueOf ( ( pos ) ) ) );
		}
	}

	private static String twoDigits( int value )
	{
		String output = new String ( "" );
		output = output.concat ( String.valueOf ( value ) );
		// Keeps the last two characters of the number, so 2024 gives "24" and 12 gives "12".
		return output.substring ( output.length () - 2 );
	}

	public Asn1Tag getTag()
	{
		return time.getTag ();
	}

	public Date toDate()
	{
		Calendar calendar = parseCalendar ();
		return ( calendar.getTime () );
	}

	private void encodeCalendar( Calendar calendar, Asn1Tag timeTag )
	{
		String str = new String ();
		// GeneralizedTime gets the full year, while UTCTime gets only its last two digits.
		str = str.concat ( ( !timeTag.equals ( Asn1Tag.UTC_TIME ) ) ? String.valueOf ( calendar.get ( ( Calendar.YEAR ) ) ) : twoDigits ( calendar.get ( Calendar.YEAR ) ) );
		str = str.concat ( twoDigits ( calendar.get ( Calendar.MONTH ) + 1 ) );
		str = str.concat ( twoDigits ( calendar.get ( Calendar.DAY_OF_MONTH ) ) );
		str = str.concat ( twoDigits ( calendar.get ( Calendar.HOUR_OF_DAY ) ) );
		str = str.concat ( twoDigits ( calendar.get ( Calendar.MINUTE ) ) );
		str = str.concat ( twoDigits ( calendar.get ( Calendar.SECOND ) ) );
		str = str.concat ( "" );
		time = ( timeTag.equals ( Asn1Tag.UTC_TIME ) ? (Asn1Value)
				new UtcTime ( str ) : (Asn1Value)
						new GeneralizedTime ( str ) );
	}

	public DateTimeValue( Date date, boolean generalized )
	{
		Calendar calendar = new GregorianCalendar ( utcZone );
		calendar.setTime ( date );
		// GeneralizedTime is chosen only when generalized is true and the year is 2050 or later.
		// For example, 2049 stays UTCTime even with the flag set.
		encodeCalendar ( calendar, ( generalized ? ( calendar.get ( Calendar.YEAR ) >= 2050 ? Asn1Tag.GENERALIZED_TIME : Asn1Tag.UTC_TIME ) : Asn1Tag.UTC_TIME ) );
	}

	public DateTimeValue( Date date )
	{
		this ( date, false );
	}

	public DateTimeValue( String value, Asn1Tag timeTag ) throws ParseException
	{
		if ( timeTag.equals ( Asn1Tag.UTC_TIME ) )
		{
			time = new UtcTime ( value );
		}
		else if ( timeTag.equals ( Asn1Tag.GENERALIZED_TIME ) )
		{
			time = new GeneralizedTime ( value );
		}
		else
		{
			// Any tag other than the two time tags is rejected.
			throw new IllegalArgumentException ( ( messages[ 3 ] ) + timeTag + ( messages[ 2 ] ) );
		}
	}

	public DateTimeValue( Asn1Value element ) throws CertException
	{
		Asn1Tag timeTag = element.getTag ();
		if ( timeTag.equals ( Asn1Tag.UTC_TIME ) || timeTag.equals ( Asn1Tag.GENERALIZED_TIME ) )
		{
			// The element is stored without checking its text; parsing happens only on toDate,
			// toString or setTimeTag.
			this.time = element;
		}
		else
		{
			throw new CertException ( messages[ 1 ] );
		}
	}

	public DateTimeValue()
	{
		this ( new Date (), false );
	}

	/**
	 * Each character is XORed, in place in the given array, with a value picked by its index mod
	 * 5, and the result is interned.
	 */
	static private String fromScrambledChars( char[] chars )
	{
		// Repeating five-value XOR mask
		int i = 0;
		while ( i < chars.length )
		{
			int saltChar;
			switch ( i % 5 )
			{
			case 0:
				saltChar = 52;
				break;
			case 1:
				saltChar = 21;
				break;
			case 2:
				saltChar = 98;
				break;
			case 3:
				saltChar = 61;
				break;
			default:
				saltChar = 62;
				break;
			}
			chars[ i ] ^= saltChar;
			i++;
		}
		return ( new String ( chars ).intern () );
	}

	static private char[] toScrambledChars( String string )
	{
		// Only a one-character array gets masked, with 0x3e; the break means the loop runs at most
		// once. Longer or empty strings pass through unchanged.
		char[] tempChars = string.toCharArray ();
		// A single character is masked
		while ( tempChars.length == 1 )
		{
			if ( tempChars.length != 0 )
			{
				tempChars[ 0 ] ^= 0x3e;
				break;
			}
		}
		return ( tempChars );
	}

}
