/*
 * Holds an array of object identifiers as an extension value and converts it to and from a DER
 * sequence whose elements follow the array order. Its id and text strings are built once in the
 * static block. The array may be null, which toAsn1 writes as an empty sequence and containsOid
 * treats as matching every id.
 */
package app.bundle.asn;

import app.ext.ExtensionException;
import crypto.cert.Extension;
import app.io.sorted.ConstructedValue;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.DerSequence;
import app.io.sorted.ObjectId;

/** Represents a list of oids, encoded as a sequence of object identifiers.
 ***/
public class OidSet
	extends Extension {
	
	/** Current list of oids. 
	 ***/	
	private ObjectId[]			oids;
	/** Id of class. 
	 ***/	
	public static final ObjectId	OID;
	private static String[]		messages;
	
	static {
		// Each char of each entry is XORed with a key chosen by its position modulo 5. messages[0]
		// heads toString, and messages[2] and messages[1], in that order, build OID.
		String[]	aRegring;
		char[]		apcBuffer;
		String[]	encoded = { "", "", "" };
		int			key;
		
		aRegring = new String[3];
		for(int n = 0 ; n < encoded.length ; n++)
		{
			apcBuffer = encoded[n].toCharArray();
			for(int i = 0 ; i < apcBuffer.length ; i++)
			{
				switch(i % 5)
				{
					case 0:
						key = 92;
						break;
					case 1:
						key = 76;
						break;
					case 2:
						key = 50;
						break;
					case 3:
						key = 91;
						break;
					default:
						key = 18;
				}
				apcBuffer[i] ^= key;
			}
			aRegring[n] = new String(apcBuffer).intern();
		}
		messages = aRegring;
		OID = new ObjectId(messages[2], messages[1]);
	}


	/**
	 * Gives the header, then one line per id from describe. A null array gives the header alone.
	 */
	public String toString() {
		StringBuffer	aThariam;
		
		aThariam = new StringBuffer(
			messages[0]
		);
		if(oids != null)
		{
			for(int i = 0 ;; i++)
			{
				if(i < oids.length)
					aThariam.append(
						"\n" + oids[i].describe()
					);
				else
					break;
			}
		}
		return aThariam.toString();
	}

	/* (non Javadoc)
	 * @see crypto.cert.Extension#toAsn1()
	 */
	public Asn1Value toAsn1() {
		ConstructedValue	aCObject;
		
		// A null array yields an empty sequence, so reading that output back gives a zero-length
		// array rather than null.
		aCObject = new DerSequence();
		if(oids != null)
		{
			for(int i = 0 ;; i++)
			{
				if(i < oids.length)
					aCObject.add(oids[i]);
				else
					break;
			}
		}
		return aCObject;
	}

	/** Initialise with oid set.
	 ***/
	public void setOids(ObjectId[] oids) {
		// Keeps the caller's array reference, so later changes the caller makes to it show here.
		this.oids = oids;
	}

	/**
	 * Check applicability of parameter to the current oid set. <br>
	 ***/
	public boolean containsOid(ObjectId oid) {
		// Null means unrestricted, while an empty array matches nothing.
		if(oids == null)
			return true;
		for(int i = 0 ;; i++)
		{
			if(i < oids.length)
			{
				// Null elements are skipped instead of failing the comparison.
				if(oids[i] != null && oids[i].equals(oid))
					return true;
			}
			else
				return false;
		}
	}

	/**
	 * {@inheritDoc}
	 * @see crypto.cert.Extension#readFrom(app.io.sorted.Asn1Value)
	 */
	public void readFrom(Asn1Value seq) throws ExtensionException {
		int i, l;

		try {
			// The array is sized from seq.size(), so an empty sequence gives an empty array, and
			// each element is cast to ObjectId.
			oids = new ObjectId[l = seq.size()];
			for(i = 0 ;; i++)
			{
				if(i < l)
					oids[i] = (ObjectId) seq.get(i);
				else
					break;
			}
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

	/** Return set of oid.
	 ***/
	public ObjectId[] getOids() {
		return oids;
	}

	public OidSet(ObjectId[] oids) {
		super();
		this.oids = oids;
	}

	public OidSet() {
		super();
	}
}
