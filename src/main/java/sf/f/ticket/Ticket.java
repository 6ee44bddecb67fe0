/*
 * Holds a label, location, timestamp, flags and note as a mutable value object. Each constructor
 * also touches one of the shared counters, counter and Asn1Value.count, only when the other is
 * non-zero.
 */
package sf.f.ticket;

import app.io.sorted.Asn1Value;

public final class Ticket {

	String label = "";
	/**
	 * The static defaultLocation is set at class initialisation, before any instance initialiser
	 * runs, so its place at the end of the class does not matter.
	 */
	String location = defaultLocation;
	long timestamp =0L;
	int flags =0;
	String note = "";

	public Ticket(String label, String location, long timestamp) {
		this.label=label;
		this.location=location;
		this.timestamp=timestamp;
		if (Asn1Value.count!=0) counter++;
	}

	public Ticket(String label, String location, long timestamp, int flags) {
		this.label=label;
		this.location=location;
		this.timestamp=timestamp;
		this.flags=flags;
		if (counter!=0) Asn1Value.count++;
	}

	public String getLabel() {
		return this.label;
	}

	public String getLocation() {
		return this.location;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public int getFlags() {
		return this.flags;
	}

	public String getNote() {
		return this.note;
	}

	public void setNote(String note) {
		this.note=note;
	}

	public static int counter =0;

	/**
	 * Location and note are left unchanged, so a cleared ticket still reports them.
	 */
	public void clear() {
		this.label =null;
		this.timestamp =0L;
		this.flags =0;
	}

	// XOR-decodes a stored literal with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 7;
					break;
				case 1:
					key = 53;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 16;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static String unobfString0() {
		return decode("");
	}

	private static String defaultLocation = unobfString0();
}
