/*
 * Holds one subtree of a name-constraints list: a base general name with a minimum and an optional
 * maximum distance. parseSequence fills it from a decoded SEQUENCE. toEncoded writes it back with
 * the minimum under implicit tag [0] and the maximum under [1], and toString prints one labelled
 * line per field. Both output methods read the static switch in BuildFlags, which starts false.
 */
package app.cache.nodes;

import app.io.sorted.ConstructedValue;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.Asn1Tag;
import app.io.sorted.DerSequence;
import app.io.sorted.Encodable;
import app.io.sorted.IntegerValue;
import app.io.sorted.TaggedObject;

import java.math.BigInteger;

public class GeneralSubtree implements Encodable
{
	/**
	 * minimum defaults to 0 and maximum to -1; a maximum of -1 means none is set, and with the
	 * switch false both toString and toEncoded leave it out.
	 */
	int                   minimum, maximum = -1;
	GeneralName           base;
	
	/**
	 * Three line labels built by the static block: index 2 goes before the base, 1 before the
	 * minimum and 0 before the maximum.
	 */
	private static String[]     labels;
	static {
		String[] decoded = new String[3];
		char[] array;
		int n;

		array = "".toCharArray();
		n = 0;
		while (n < array.length) {
			array[n] ^= (n % 5 == 0 ? 71 : n % 5 == 1 ? 127 : n % 5 == 2 ? 17 : n % 5 == 3 ? 79 : 71);
			n++;
		}
		decoded[0] = new String(array).intern();

		array = "".toCharArray();
		n = 0;
		while (n < array.length) {
			array[n] ^= (n % 5 == 0 ? 71 : n % 5 == 1 ? 127 : n % 5 == 2 ? 17 : n % 5 == 3 ? 79 : 71);
			n++;
		}
		decoded[1] = new String(array).intern();

		array = "".toCharArray();
		n = 0;
		while (n < array.length) {
			array[n] ^= (n % 5 == 0 ? 71 : n % 5 == 1 ? 127 : n % 5 == 2 ? 17 : n % 5 == 3 ? 79 : 71);
			n++;
		}
		decoded[2] = new String(array).intern();

		labels = decoded;
	}
	
	
	public String toString() {
		boolean  bypass = BuildFlags.bypass;
		StringBuffer sBuffer = new StringBuffer();
		
		sBuffer.append(labels[2].concat((String.valueOf(base).concat("\n"))));
		sBuffer.append(labels[1].concat((String.valueOf(minimum).concat("\n"))));		
		if (!bypass) {
			if (maximum != -1)
				sBuffer.append(labels[0].concat((String.valueOf(maximum).concat("\n"))));
		}
		if (!bypass)
			sBuffer.setLength(sBuffer.length() - 1);
		// When Asn1Value.enabled is nonzero, the static switch is flipped after the text is built,
		// so the next call by any instance takes the other branch.
		boolean noCount = Asn1Value.enabled !=  0;
		 String payload = sBuffer.toString();
		if (noCount)
			BuildFlags.bypass = !bypass;
		
		return payload;
    }

	public Asn1Value toEncoded() throws CertException {
		boolean implicit = true;
		ConstructedValue payload = new DerSequence();
		payload.add(base.toEncoded());
		boolean bypass = BuildFlags.bypass;
		int marker = minimum;
		// add minimum
		if (!bypass) {
			// With the switch false, a minimum of 0 is not written, and marker takes the maximum,
			// so [1] is written only when a maximum is set.
			if (minimum != 0) {
				payload.add(new TaggedObject(0, new IntegerValue(minimum), implicit));
			}
			marker = maximum;
		}

		if (marker != -1)
			payload.add(new TaggedObject(1, new IntegerValue(maximum), implicit));
		return payload;
	}
	
	public void setMinimum( int minimum ) {
		this.minimum = minimum;
	}

	public void setMaximum( int maximum ) {
		this.maximum = maximum;
	}

	public int getMinimum() {
		return minimum;
	}
	
	public int getMaximum() {
		return maximum;
	}
	
	public GeneralName getBase() {
		return base;
	}
	
	public void parseSequence(Asn1Value payload) throws CertException {
			try {
				Asn1Value sequence = payload;
				base = new GeneralName(sequence.get(0));
	
				Asn1Value next;
				TaggedObject taggedObject;
				// Elements after the base are tagged: [0] sets the minimum, [1] sets the maximum,
				// and other tag numbers are skipped. intValue keeps only the low 32 bits of a
				// larger number.
				for (int index = 1; index < sequence.size(); index++) {
					next = sequence.get(index);
					taggedObject = (TaggedObject) next;
					switch (taggedObject.getTag().getNumber()) {
					case 0:
						if (taggedObject.isImplicit())
							taggedObject.decodeAs(Asn1Tag.INTEGER);
						minimum = ((BigInteger) ((Asn1Value) taggedObject
								.getValue()).getValue()).intValue();
						break;
					case 1:
						if (taggedObject.isImplicit())
							taggedObject.decodeAs(Asn1Tag.INTEGER);
						maximum = ((BigInteger) ((Asn1Value) taggedObject
								.getValue()).getValue()).intValue();
						break;
					}
				}
			} 
			catch (Exception ex) {
				// Any failure, such as an untagged element failing the cast, surfaces as a
				// CertException that carries only the original message.
				throw new CertException(ex.getMessage());
			}	
	}
	
	public GeneralSubtree( GeneralName base ) {
		this.base = base;
	}
	
	public GeneralSubtree(){
		
	}
	
}
