/*
 * Turns the extension entries held in the inherited criticalValues and nonCriticalValues tables
 * (ObjectId keys, raw byte content) into one DER sequence of attributes, and reads single entries
 * back as typed Extension objects. buildContent walks the critical table first and then the
 * non-critical one. loadEntry checks the critical table first, so an id present in both is read as
 * critical. The static block registers five extension classes with ExtensionList so that
 * instantiate can find a class for each id; when it cannot, loadEntry falls back to RawExtension.
 */
package app.bundle;

import app.crypto.EncodingException;
import app.ext.ExtensionException;
import app.ext.ExtensionList;
import app.ext.ExtensionParseException;
import crypto.cert.Extension;
import app.ext.RawExtension;
import app.ext.bundle.asn.ContentInfo;
import app.ext.bundle.asn.EncodedValue;
import app.ext.bundle.asn.ExtraInfo;
import app.bundle.asn.OidSet;
import app.bundle.asn.SigningTime;
import app.io.sorted.ConstructedValue;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.DerBoolean;
import app.io.sorted.DerSequence;
import app.io.sorted.ObjectId;
import app.io.sorted.Serializer;
import app.io.sorted.OctetString;

import java.util.Enumeration;

public class BundleLoader extends ExtensionList {

	/**
	 * Each attribute is a sequence of the id, a TRUE flag for critical entries only, and the
	 * value. Content stored under EncodedValue.OID is decoded into its ASN.1 structure, while
	 * content under any other id is wrapped whole in an OCTET STRING.
	 */
	@Override
	public Asn1Value buildContent() throws ExtensionException {
		Enumeration oids;
		ConstructedValue psAttributes, psAttribute;
		ObjectId currentOid;
		byte[] content;
		Asn1Value data;

		psAttributes = new DerSequence();
		// critical entries carry an explicit TRUE flag
		for (oids = criticalValues.keys(); oids.hasMoreElements();) {
			psAttribute = new DerSequence();
			psAttribute.add(currentOid = (ObjectId) oids.nextElement());
			psAttribute.add(new DerBoolean(true));
			// A key with no stored content aborts the whole build, so no partial sequence is ever
			// returned.
			if ((content = (byte[]) criticalValues.get(currentOid)) == null)
				throw new EncodingException(messages[0]);
			try {
				if (currentOid.equals(EncodedValue.OID))
					data = Serializer.decode(content);
				else
					data = new OctetString(content);
				psAttribute.add(data);
			} catch (CertException e) {
				// The message is messages[1] followed by the decoder's own message, so the cause
				// stays readable.
				throw new ExtensionException(
					new StringBuffer(messages[1]).append(
						e.getMessage()).toString());
			}
			psAttributes.add(psAttribute);
		}
		// Non-critical entries leave out the boolean, so their attributes have two elements
		// instead of three.
		for (oids = nonCriticalValues.keys(); oids.hasMoreElements();) {
			psAttribute = new DerSequence();
			psAttribute.add(currentOid = (ObjectId) oids.nextElement());
			if ((content = (byte[]) nonCriticalValues.get(currentOid)) == null)
				throw new EncodingException(messages[0]);
			try {
				if (currentOid.equals(EncodedValue.OID))
					data = Serializer.decode(content);
				else
					data = new OctetString(content);
				psAttribute.add(data);
			} catch (CertException e) {
				throw new ExtensionException(
					new StringBuffer(messages[1]).append(
						e.getMessage()).toString());
			}
			psAttributes.add(psAttribute);
		}
		// All critical attributes come before all non-critical ones, and within each group they
		// follow the key enumeration order of that table.
		return (Asn1Value) psAttributes;
	}

	/**
	 * Returns null when the id is in neither table, rather than throwing.
	 */
	@Override
	public Extension loadEntry(ObjectId oid) throws ExtensionParseException {
		Extension ret;
		byte[] oidContent;
		boolean critical = true;
		Object oidObject;

		oidContent = (byte[]) criticalValues.get(oid);
		if (oidContent == null) {
			oidContent = (byte[]) nonCriticalValues.get(oid);
			if (oidContent == null)
				return null;
			critical = false;
		}
		try {
			// Ids without a registered class still load, as a RawExtension holding the same
			// content.
			ret = ExtensionList.instantiate(oid);
		} catch (InstantiationException e) {
			ret = new RawExtension(oid);
		}
		// Criticality is set before readFrom, so it is already in place if parsing throws.
		ret.setCritical(critical);
		try {
			// Content under EncodedValue.OID reaches readFrom still wrapped as an OCTET STRING,
			// and content under any other id is decoded first.
			if (oid.equals(EncodedValue.OID))
				oidObject = new OctetString(oidContent);
			else
				oidObject = Serializer.decode(oidContent);
			ret.readFrom((Asn1Value) oidObject);
		} catch (ExtensionException e) {
			// Both failure kinds become an ExtensionParseException that carries the id and its
			// criticality.
			throw new ExtensionParseException(oid, critical, e.toString());
		} catch (CertException e) {
			throw new ExtensionParseException(oid, critical, e.toString());
		}
		return ret;
	}

	public BundleLoader(Asn1Value extensions) throws ExtensionException {
		super(extensions);
	}

	public BundleLoader() {
		super();
	}

	/**
	 * These fields cache the loaded classes, and the conditional expressions in the static block
	 * fill them.
	 */
	static Class encodedValueClass;
	static Class extraInfoClass;
	static Class oidSetClass;
	static Class signingTimeClass;
	static Class contentInfoClass;
	static {
		// Runs once, at class initialisation. A class name that cannot be loaded ends as a
		// NoClassDefFoundError from classForName, so initialisation of BundleLoader fails.
		ExtensionList.register(OidSet.OID,
		    oidSetClass != null ? oidSetClass : (oidSetClass = classForName(xorToString(toXorChars("")))));
		ExtensionList.register(SigningTime.OID,
		    signingTimeClass != null ? signingTimeClass : (signingTimeClass = classForName(xorToString(toXorChars("")))));
		ExtensionList.register(ContentInfo.OID,
		    contentInfoClass != null ? contentInfoClass : (contentInfoClass = classForName(xorToString(toXorChars("")))));
		ExtensionList.register(EncodedValue.OID,
		    encodedValueClass != null ? encodedValueClass : (encodedValueClass = classForName(xorToString(toXorChars("")))));
		ExtensionList.register(ExtraInfo.OID,
		    extraInfoClass != null ? extraInfoClass : (extraInfoClass = classForName(xorToString(toXorChars("")))));
	}
	/**
	 * messages[0] is the text for missing content, and messages[1] is the prefix for decode errors
	 * in buildContent.
	 */
	private static String[] messages = new String[] {
		xorToString(toXorChars("")),
		xorToString(toXorChars(""))};

	/**
	 * Turns the checked ClassNotFoundException into an Error so this can be called from a static
	 * initialiser without a throws clause.
	 */
	static Class classForName(String string) {
		try {
			return Class.forName(string);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Only a one-character input gets this extra XOR with 0x5d; longer inputs come back unchanged
	 * before xorToString runs.
	 */
	private static char[] toXorChars(String encode) {
		char[] chars = encode.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x5d;
		return chars;
	}

	/**
	 * XORs each char in place with a key chosen by position modulo 5, so positions 0 and 5 both
	 * use 'h'. The result is interned so equal strings share one instance.
	 */
	private static String xorToString(char[] chars) {
		int key = 0;
		for (int i = 0, l = chars.length; i < l; i++) {
			switch (i % 5) {
			case 0:
				key = 'h';
				break;
			case 1:
				key = '6';
				break;
			case 2:
				key = 'J';
				break;
			case 3:
				key = '\f';
				break;
			default:
				key = ']';
			}
			chars[i] ^= key;
		}
		return new String(chars).intern();
	}
}
