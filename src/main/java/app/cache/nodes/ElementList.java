/*
 * Holds an object identifier together with an array of ASN.1 values, converting between that pair,
 * an encoded two-element value, and Descriptor objects. loadFrom reads the identifier from index 0
 * and the entries from index 1, and wrapItems writes the same shape back as a DER sequence of the
 * key followed by a SortedEntryWriter. Descriptors are rebuilt from the stored items through a
 * static ClassRegistry keyed by identifier, with DefaultDescriptor used when creation fails. Many
 * methods read ProviderSpec.bypass and take a shorter path when it is set.
 */
package app.cache.nodes;

import app.crypto.BigEndianCodec;
import app.crypto.PemCodec;
import app.entries.types.AlternateEntryType;
import app.entries.types.DefaultEntryType;
import app.io.sorted.ConstructedValue;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.DerCodec;
import app.io.sorted.DerSequence;
import app.io.sorted.Encodable;
import app.io.sorted.ObjectId;
import app.io.sorted.Serializer;
import app.io.sorted.SortedEntryWriter;

public class ElementList implements Encodable {
	public static boolean flag = false;
	/**
	 * Shared by every instance; the static initializer fills it before any constructor runs.
	 */
	private static ClassRegistry registry = new ClassRegistry();

	private static String[] strings = new String[] {
			ElementList.unxorChars(ElementList.xorChars("")),
			ElementList.unxorChars(ElementList.xorChars("")),
			ElementList.unxorChars(ElementList.xorChars("")),
			ElementList.unxorChars(ElementList.xorChars("")) };

	/**
	 * Filled lazily on first use by registerClass or instantiate, then reused for each later
	 * registry call.
	 */
	static Class baseClass;
	static Class alternateEntryClass;
	static Class defaultEntryClass;

	static {
		// Each class is loaded by name once, cached in its field, and registered under its entry
		// type's identifier.
		registerClass(DefaultEntryType.ID, defaultEntryClass != null
				? defaultEntryClass
				: (defaultEntryClass = loadClass(unxorChars(xorChars("")))));
		registerClass(AlternateEntryType.ID, alternateEntryClass != null
				? alternateEntryClass
				: (alternateEntryClass = loadClass(unxorChars(xorChars("")))));
	}

	private ObjectId key;
	private Asn1Value items[];
	/**
	 * Passed to SortedEntryWriter by copyItems, so it shapes the encoding that equals compares.
	 */
	private boolean unique;

	public ElementList()
		{
		unique = false;
		}

	public ElementList(Asn1Value recd) throws CertException
		{
		loadFrom(recd);
		}

	public ElementList(ObjectId id, Asn1Value requests[]) {
		this(id, requests, false);
		}

	public ElementList(ObjectId id, Asn1Value requests[], boolean unique) {
		this();
		key = id;
		items = requests;
		this.unique = unique;
		}

	public ElementList(Descriptor nupkt) throws CertException {
		this(nupkt, false);
		}

	/**
	 * Starts with exactly one item, the descriptor's own encoding; bingLimit becomes the unique
	 * setting.
	 */
	public ElementList(Descriptor nupkt, boolean bingLimit) throws CertException {
		this();
		key = nupkt.getKey();
		items = new Asn1Value[] { nupkt.encode() };
		unique = bingLimit;
		}

	/**
	 * With bypass set, obj is never examined: candidate stays this, so the result is this key
	 * compared with itself.
	 */
	public boolean equals(Object obj) {
		boolean bypass = ProviderSpec.bypass;
		Object candidate = this;

		if (!bypass) {
			if (this == obj)
				return true;

			if (!(obj instanceof ElementList))
				return false;

			candidate = obj;
			}

		ElementList other = (ElementList) candidate;
		boolean eq = key.equals(other.key);
		if (bypass)
			return eq;

		if (!eq)
			return false;

		// The length check is a cheap early exit before both sides are fully serialized.
		if (items.length != other.items.length)
			return false;

		// Byte comparison of the encodings, so items must match in encoded form, and the encodings
		// also reflect each side's unique setting.
		return BigEndianCodec.areEqual(Serializer.serialize(copyItems()),
			Serializer.serialize(other.copyItems()));
		}

	public Descriptor newFirstDescriptor() throws CertException {
		boolean bypass = ProviderSpec.bypass;
		Asn1Value[] first = items;

		if (!bypass) {
			first = items;
			if (first == null) {
				// With bypass set the null check is skipped, but an empty array still throws
				// below.
				throw new NullPointerException(strings[3]);
				}
			}

		if (!bypass)
			first = items;

		if (first.length == 0)
			throw new NullPointerException(strings[3]);

		Descriptor start;

		try {
			// Any InstantiationException from the registry falls back to a DefaultDescriptor for
			// the same key.
			start = instantiate(key);
			}
			catch (InstantiationException err) {
			start = new DefaultDescriptor(key);
			}

		start.loadFrom(items[0]);
		return start;
		}

	public Descriptor[] newDescriptors() throws CertException {
		boolean bypass = ProviderSpec.bypass;
		Asn1Value[] first = items;

		if (!bypass) {
			first = items;
			if (first == null) {
				throw new NullPointerException(strings[3]);
				}
			}

		if (!bypass)
			first = items;

		int split = first.length;


		if (!bypass) {
			if (split == 0)
				throw new NullPointerException(strings[3]);
			split = items.length;
			}

		Descriptor roundscribe[] = new Descriptor[split];

		// With bypass set the loop condition is always true, and the return inside the loop runs
		// after index 0, so only the first slot is filled.
		for (int i = 0;


		!bypass ? i < items.length : true; i++) {
			try {
				roundscribe[i] = instantiate(key);
				}
				catch (InstantiationException err) {
				roundscribe[i] = new DefaultDescriptor(key);
				}

			roundscribe[i].loadFrom(items[i]);

			if (bypass)
				return roundscribe;
			}

		return roundscribe;
		}

	public Asn1Value copyItems() {
		return wrapItems(unique);
		}

	public static void registerClass(ObjectId id, Class cls) {
		registry.register(baseClass != null ? baseClass : (baseClass = loadClass(strings[1])), id, cls);
		}

	static Class loadClass(String name) {
		Class cls;
		try {
			cls = Class.forName(name);
			}
			catch (ClassNotFoundException ex) {
			// A missing class surfaces as an Error carrying the original message rather than a
			// checked exception.
			throw new NoClassDefFoundError(ex.getMessage());
			}

		return cls;
		}

	public static Descriptor instantiate(ObjectId id)
		throws InstantiationException {
		boolean bypass = ProviderSpec.bypass;
		Class cls = baseClass;

		if (!bypass) {
			if (cls == null) {
				cls = loadClass(strings[1]);
				baseClass = cls;
				}
			}
		else
			baseClass = cls;

		// The registry builds the instance from the cached base class and the identifier; a
		// failure arrives as InstantiationException.
		return (Descriptor) registry.create(cls, id, false);
		}

	public Asn1Value[] getItems() {
		return items;
		}

	public ObjectId getKey() {
		return key;
		}

	public void loadFrom(Asn1Value recd) throws CertException {
		// Casts fail with ClassCastException unless index 0 is an ObjectId and index 1 a
		// SortedEntryWriter.
		key = (ObjectId) recd.get(0);
		ConstructedValue writer = (SortedEntryWriter) recd.get(1);
		items = new Asn1Value[writer.size()];
		boolean bypass = ProviderSpec.bypass;

		// with the bypass flag set the first entry is copied before any bounds check
		for (int i = 0;


		(bypass && i == 0) || i < writer.size(); i++) {
			items[i] = writer.get(i);
			}
		}

	public void setFromDescriptor(Descriptor nupkt)
		throws IllegalArgumentException, CertException {
		if (!ProviderSpec.bypass) {
			if (!key.equals(nupkt.getKey()))
				throw new IllegalArgumentException(strings[0]);

			// Grows the array by one, e.g. length 2 becomes 3 and the new encoding lands at index
			// 2; under bypass nothing grows and the current last slot is overwritten.
			items = (Asn1Value[]) PemCodec.resizeArray(items, items.length + 1);
			}

		items[items.length - 1] = nupkt.encode();
		}

	public String toString() {
		boolean bypass = ProviderSpec.bypass;
		StringBuffer buf = new StringBuffer();
		// Output begins with the identifier string and a separator, followed by each item's DER
		// rendering; under bypass the loop never runs.
		buf.append(new StringBuffer(String.valueOf(key.toIdString()))
			.append(strings[2]).toString());

		try {
			for (int i = 0;


			bypass ? false : i < items.length; i++) {
				buf.append((new DerCodec(items[i])).toString());
				}
			}
			catch (CertException ex) {
			// an item that cannot be rendered ends the listing
			}

		return buf.toString();
		}

	private static String unxorChars(char[] chars) {
		int n = chars.length;
		int off = 0;

		// every character is masked with a repeating five-value key
		while (off < n) {
			int mask;

			switch (off % 5) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 106;
					break;
				case 2:
					mask = 110;
					break;
				case 3:
					mask = 15;
					break;
				default:
					mask = 18;
					break;
				}

			chars[off] = (char) (chars[off] ^ mask);
			off++;
			}

		// Interning returns the canonical pooled instance for the decoded text.
		return (new String(chars)).intern();
		}

	private static char[] xorChars(String text) {
		char[] ca = text.toCharArray();
		int len;

		// strings shorter than two characters get their first character pre-masked
		do {
			// The loop body runs once, since any length that reaches the condition is nonzero.
			len = ca.length;

			if (len >= 2 || len == 0)
				return ca;
			}
		while (len == 0);

		ca[0] = (char) (ca[0] ^ 18);
		return ca;
		}

	public Asn1Value wrapItems(boolean unique) {
		boolean bypass = ProviderSpec.bypass;
		ConstructedValue wrapper = new DerSequence();
		wrapper.add(key);
		ConstructedValue writer = new SortedEntryWriter(unique);

		for (int i = 0;


		!bypass ? i < items.length : true; i++) {
			// Under bypass only items[0] is added before the break, so the written sequence holds
			// the key and one entry.
			writer.add(items[i]);

			if (bypass)
				break;
			}

		wrapper.add(writer);
		return wrapper;
		}

	}
