/*
 * Wraps one DateTimeValue as an extension value. It is built either from a java.util.Date with
 * Asn1Tag.TIME_TAG set, or from a parsed ASN.1 value in readFrom. toString and toAsn1 delegate to
 * that value, so they need a date set first through a constructor, setDate or readFrom. Only
 * getDate handles an unset value, by returning null.
 */
package app.bundle.asn;

import app.ext.ExtensionException;
import crypto.cert.Extension;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.Asn1Tag;
import app.io.sorted.ObjectId;
import app.cache.nodes.DateTimeValue;

import java.util.Date;

public class SigningTime
	extends Extension {
	
	private DateTimeValue	timestamp;
	public static final ObjectId	OID;
	private static String[]		messages;
	
	static {
		// Same position-modulo-5 XOR as the other extension classes, with its own keys; the two
		// results build OID in array order.
		String[]		aRegring;
		char[]			apcBuffer;
		String[]		encoded = { "", "" };
		int				key;
		
		aRegring = new String[2];
		for(int n = 0 ; n < encoded.length ; n++)
		{
			apcBuffer = encoded[n].toCharArray();
			for(int i = 0 ; i < apcBuffer.length ; i++)
			{
				switch(i % 5)
				{
					case 0:
						key = 76;
						break;
					case 1:
						key = 99;
						break;
					case 2:
						key = 127;
						break;
					case 3:
						key = 34;
						break;
					default:
						key = 9;
				}
				apcBuffer[i] ^= key;
			}
			aRegring[n] = new String(apcBuffer).intern();
		}
		messages = aRegring;
		OID = new ObjectId(messages[0], messages[1]);
	}


	public String toString() {
		return timestamp.toString();
	}

	/* (non Javadoc)
	 * @see crypto.cert.Extension#toAsn1()
	 */
	public Asn1Value toAsn1() {
		return timestamp.getValue();
	}

	/**
	 * Initialise the timestamp.
	 * @param date Target date.
	 ***/
	public void setDate(Date date) {
		timestamp = new DateTimeValue(date);
		// The tag is set right after construction so the encoding from toAsn1 uses TIME_TAG.
		timestamp.setTimeTag(Asn1Tag.TIME_TAG);
	}

	/**
	 * {@inheritDoc}
	 * @see crypto.cert.Extension#readFrom(app.io.sorted.Asn1Value)
	 */
	public void readFrom(Asn1Value seq) throws ExtensionException {
		try {
			// The field is replaced only once the constructor succeeds, so on CertException the
			// earlier timestamp stays.
			timestamp = new DateTimeValue(seq);
		} catch (CertException e) {
			throw new ExtensionException(e.getMessage());
		}
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Depends only on the class id, so every instance hashes the same.
		return OID.hashCode();
	}

	public ObjectId getOid() {
		return OID;
	}

	/**
	 * get the signing time.
	 * @return The signing time.
	 ***/
	public Date getDate() {
		
		return timestamp == null ? null : timestamp.toDate();
	}

	/**
	 * Takes the same two steps as setDate, so both paths give an identically tagged value.
	 */
	public SigningTime(Date date) {
		super();
		timestamp = new DateTimeValue(date);
		timestamp.setTimeTag(Asn1Tag.TIME_TAG);
	}

	public SigningTime() {
		super();
	}

}
