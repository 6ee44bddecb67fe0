package crypto.cert;

import c.c.b.UnreadableEntry;
import c.c.b.ba;
import c.c.b.bb;
import c.c.b.bc;
import c.c.b.bd;
import c.c.b.be;
import c.c.b.c.a_2;
import c.c.b.c.b_2;
import c.c.b.c.c_2;
import c.c.b.d;
import c.c.b.s;
import c.c.b.t;
import c.c.b.u;
import c.c.b.v;
import c.c.b.w;
import c.c.b.x;
import c.c.b.y;
import c.c.b.z;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.DecodingException;
import app.io.sorted.DerBoolean;
import app.io.sorted.DerSequence;
import app.io.sorted.ObjectId;
import app.io.sorted.SequenceBuilder;
import app.io.sorted.Serializer;
import app.io.sorted.OctetString;
import app.crypto.EncodingException;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * ObjectStore handles the storage and manipulation of the persistent and
 * transient entries of an object database.
 */

public class ObjectStore {
	/**
	 * Persistent entries, keyed by their ObjectId.
	 */
	protected Hashtable persistentData = new Hashtable(20);
	/**
	 * Transient entries, keyed by their ObjectId.
	 */
	protected Hashtable transientData;
	private static EntryFactory factory;
	public static int counter;
	private static String[] encodedStrings = { decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")) };
	static Class baseClass;
	static Class classA_A;
	static Class classB_C;
	static Class classB_B;
	static Class classC_H;
	static Class classC_G;
	static Class classC_F;
	static Class classC_E;
	static Class classC_D;
	static Class classC_C;
	static Class classC_B;
	static Class classC_A;
	static Class classF;
	static Class classT;
	static Class classO;
	static Class classBb;
	static Class classV;
	static Class classL;
	static Class classK;
	static Class classJ;
	static Class classS;
	static Class classR;
	static Class classQ;
	static Class classBd;
	static Class classBe;
	static Class classBc;
	static Class classBa;
	static Class classZ;
	static Class classY;
	static Class classX;
	static Class classW;
	static Class classU;
	static Class classN;
	static Class classI;
	static Class classG;
	static Class classE;
	static Class classD;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException notFound) {
			throw new NoClassDefFoundError(notFound.getMessage());
		}
	}

	/**
	 * Returns a string representation of the contents of the object.
	 * 
	 * @return A string representation of the contents of the object.
	 */
	public String toString() {
		boolean flag = Extension.flag;
		StringBuffer buffer = new StringBuffer();
		Enumeration entries = elements();
		int counter = 1;
		while (true) {
			Object element;
			if (!entries.hasMoreElements()) {
				element = buffer.toString();
				if (!flag) {
					return (String) element;
				}
			} else {
				element = entries.nextElement();
			}
			Extension db = (Extension) element;
			buffer.append(new StringBuffer(encodedStrings[2])
					.append(counter).append(encodedStrings[3]).toString());
			if (!flag) {
				if (db.isPersistent()) {
					buffer.append(encodedStrings[6]);
					if (flag) {
						buffer.append(encodedStrings[5]);
					}

				} else {
					buffer.append(encodedStrings[5]);
				}

			}

			String str = db.getDescription();
			if (!flag) {
				if ((str != null) && (str.trim().length() != 0)) {
					buffer.append(str);
				} else {
					buffer.append(encodedStrings[7]);
				}
			}

			if (flag) {
				buffer.append(str);
			}

			buffer.append("\n");
			buffer.append(new StringBuffer(String.valueOf(db))
					.append(encodedStrings[4]).toString());

			counter++;
		}
	}

	/**
	 * Returns a Asn1Value object containing the persistent and transient
	 * entries.
	 * 
	 * @return A Asn1Value object containing the database.
	 * @exception CertException
	 *                if the database cannot be encoded
	 */
	public Asn1Value toSequence() throws CertException {
		boolean flag = Extension.flag;
		SequenceBuilder dbSequence1 = null;
		SequenceBuilder dbSequence2 = new DerSequence();
		Enumeration keys = this.persistentData.keys();
		while (keys.hasMoreElements()) {
			dbSequence1 = new DerSequence();
			ObjectId objectId = (ObjectId) keys.nextElement();
			dbSequence1.add(objectId);
			dbSequence1.add(new DerBoolean(true));
			byte[] data = (byte[]) this.persistentData.get(objectId);
			if (!flag) {
				if (data == null) {
					throw new EncodingException(encodedStrings[0]);
				}
				dbSequence1.add(new OctetString(data));
			}

			dbSequence2.add(dbSequence1);
		}

		keys = this.transientData.keys();
		if (!flag) {
			while (keys.hasMoreElements()) {
				dbSequence1 = new DerSequence();
				ObjectId objectId = (ObjectId) keys.nextElement();
				dbSequence1.add(objectId);
				byte[] data = (byte[]) this.transientData.get(objectId);
				if (!flag) {
					if (data == null) {
						throw new EncodingException(encodedStrings[0]);
					}
					dbSequence1.add(new OctetString(data));
				}

				dbSequence2.add(dbSequence1);
			}
		}

		return (Asn1Value) dbSequence2;
	}

	/**
	 * Deletes an object from the database.
	 * 
	 * @param objectId
	 *            The objectId of the object to delete.
	 * @return true if the object was present in the database, else false.
	 */
	public boolean remove(ObjectId objectId) {
		Object removed = this.persistentData.remove(objectId);
		if (!Extension.flag) {
			if (removed != null) {
				return true;
			}

			removed = this.transientData.remove(objectId);
		}

		if (removed != null) {
			return true;
		}

		return false;
	}

	/**
	 * Deletes all objects from the database.
	 */
	public void clear() {
		this.persistentData.clear();
		this.transientData.clear();
	}

	/**
	 * Registers an object entry class.
	 * 
	 * @param objectId
	 *            The ObjectId of the class to register.
	 * @param entryClass
	 *            The class to register.
	 */
	public static void register(ObjectId objectId, Class entryClass) {
		factory.register(baseClass != null ? baseClass : (baseClass = loadClass(encodedStrings[1])), objectId, entryClass);
	}

	/**
	 * Loads the entries of a Asn1Value object into this object store.
	 * 
	 * @param sequence
	 *            A Asn1Value object containing the data for the object store.
	 * @exception CertException
	 *                If the Asn1Value object contains invalid data
	 */
	protected void load(Asn1Value sequence) throws CertException {
		boolean flag = Extension.flag;
		try {
			int counter = 0;
			while (counter < sequence.size()) {
				Asn1Value item = sequence.get(counter);
				ObjectId objectId = (ObjectId) item.get(0);
				boolean persistent = false;
				int size = item.size();
				if (!flag) {
					if (size == 3) {
						persistent = ((Boolean) item.get(1).getValue())
								.booleanValue();
					}
				}
				byte[] data = (byte[]) item.get(size - 1).getValue();
				if (!flag) {
					if (!persistent) {
						this.transientData.put(objectId, data);
					} else {
						this.persistentData.put(objectId, data);
					}
				}

				if (flag) {
					this.transientData.put(objectId, data);
				}

				counter++;
			}
		} catch (DecodingException decodingException) {
			throw new CertException(decodingException.getMessage());
		}

	}

	/**
	 * Creates an enumeration of objects in this data store. Entries that
	 * cannot be read are returned as UnreadableEntry objects.
	 */
	public Enumeration elements() {
		boolean flag = Extension.flag;

		Vector entries = new Vector();

		Object keys = this.persistentData.keys();

		while (((Enumeration) keys).hasMoreElements()) {
			ObjectId objectId = (ObjectId) ((Enumeration) keys).nextElement();
			try {
				entries.addElement(read(objectId));
			} catch (EntryReadException readException) {
				entries.addElement(new UnreadableEntry(objectId, true,
						readException.getMessage()));
			}
		}

		keys = this.transientData.keys();
		if (!flag) {
			while (((Enumeration) keys).hasMoreElements()) {
				ObjectId objectId = (ObjectId) ((Enumeration) keys)
						.nextElement();
				try {
					entries.addElement(read(objectId));
				} catch (EntryReadException readException) {
					entries.addElement(new UnreadableEntry(objectId, false,
							readException.getMessage()));
				}
			}
		}

		return entries.elements();
	}

	/**
	 * Checks whether a persistent entry is of an unregistered type or cannot
	 * be read.
	 * 
	 * @return true if such a persistent entry exists, else false.
	 */
	public boolean hasGenericPersistentEntry() {
		boolean flag = Extension.flag;
		try {
			Enumeration keys = this.persistentData.keys();
			while (keys.hasMoreElements()) {
				boolean generic = read((ObjectId) keys.nextElement()) instanceof GenericEntry;
				while (generic) {
					generic = true;
					if (!flag) {
						return generic;
					}
				}
			}

			return false;

		} catch (EntryReadException readException) {
			return true;
		}
	}

	/**
	 * Checks whether the store contains any entries.
	 * 
	 * @return true if the store is not empty, else false.
	 */
	public boolean hasEntries() {
		boolean flag = Extension.flag;
		boolean empty = this.persistentData.isEmpty();
		if (!flag) {
			if (empty) {
				empty = this.transientData.isEmpty();

				if (flag) {
					return empty;
				}

				if (empty) {
					return false;
				}
			}

			empty = true;
		}

		return empty;
	}

	/**
	 * Lists the identifiers of the transient entries.
	 * 
	 * @return A Set of the identifiers of the transient entries.
	 */
	public Set getTransientIds() {
		HashSet ids = new HashSet();
		Enumeration keys = this.transientData.keys();

		while (keys.hasMoreElements()) {
			ObjectId objectId = (ObjectId) keys.nextElement();
			ids.add(objectId.getId());
		}

		return ids;
	}

	/**
	 * Returns the encoded form of the entry stored under the given
	 * identifier.
	 * 
	 * @param id
	 *            The identifier of the entry.
	 * @return The encoded entry, or null if there is no such entry.
	 */
	public byte[] getEncodedEntry(String id) {
		boolean flag = Extension.flag;
		byte[] data = (byte[]) this.persistentData.get(new ObjectId(id));
		if (!flag) {
			if (data == null) {
				data = (byte[]) this.transientData.get(new ObjectId(id));
			}

			if (data == null) {
				return null;
			}

			data = Serializer.encode(new OctetString(data));
		}

		return data;
	}

	/**
	 * Reads an object from the database.
	 * 
	 * @param objectId
	 *            The objectId of the object to read.
	 * @return A copy of the persisted object, or null if there is no such
	 *         object.
	 * @exception EntryReadException
	 *                if the object cannot be regenerated from the database.
	 */
	public Extension read(ObjectId objectId) throws EntryReadException {
		boolean flag = Extension.flag;
		boolean persistent = true;
		byte[] data = (byte[]) this.persistentData.get(objectId);
		if (flag || data == null) {
			if (!flag) {
				data = (byte[]) this.transientData.get(objectId);
			}

			if (data == null) {
				return null;
			}

			persistent = false;
		}

		Extension entry;
		try {
			entry = createEntry(objectId);
		} catch (InstantiationException instantiationException) {
			entry = new GenericEntry(objectId);
		}
		entry.setPersistent(persistent);
		try {
			entry.decode(Serializer.decode(data));
			return entry;
		} catch (CertException certException) {
			throw new EntryReadException(objectId, persistent,
					certException.toString());
		} catch (DecodingException decodingException) {
			throw new EntryReadException(objectId, persistent,
					decodingException.toString());
		}
	}

	/**
	 * Lists the identifiers of the persistent entries.
	 * 
	 * @return A Set of the identifiers of the persistent entries.
	 */
	public Set getPersistentIds() {
		HashSet ids = new HashSet();
		Enumeration keys = this.persistentData.keys();

		while (keys.hasMoreElements()) {
			ObjectId objectId = (ObjectId) keys.nextElement();
			ids.add(objectId.getId());
		}

		return ids;
	}

	/**
	 * Creates a new entry object of the class registered for an ObjectId.
	 * 
	 * @param objectId
	 *            The objectId of the object to create.
	 * @return A new entry object.
	 */
	public static Extension createEntry(ObjectId objectId)
			throws InstantiationException {
		EntryFactory entryFactory = factory;
		Class entryClass = baseClass;

		if (!Extension.flag) {
			if (entryClass == null) {
				entryClass = loadClass(encodedStrings[1]);
				baseClass = entryClass;
			}
		} else {
			baseClass = entryClass;
		}

		return (Extension) entryFactory.create(entryClass,
				objectId, false);
	}

	/**
	 * Returns the number of objects in the database.
	 * 
	 * @return The number of objects in the database.
	 */
	public int size() {
		return this.persistentData.size() + this.transientData.size();
	}

	/**
	 * Saves an object to the database.
	 * 
	 * @param entry
	 *            The object to write.
	 * @return true if the object was present in the database, else false.
	 * @exception CertException
	 *                if the object cannot be encoded
	 */
	public boolean write(Extension entry) throws CertException {
		byte[] data = Serializer.encode(entry.encode());
		Object previous = entry;
		if (!Extension.flag) {
			if (((Extension) previous).isPersistent()) {
				previous = this.persistentData.put(entry.getObjectId(), data);
				if (previous == null) {
					return false;
				}
				return true;
			}

			previous = this.transientData
					.put(entry.getObjectId(), data);
		}

		if (previous == null) {
			return false;
		}

		return true;
	}

	/**
	 * Creates a new object store from a Asn1Value object.
	 * 
	 * @param sequence
	 *            A Asn1Value object containing the data for the object store.
	 * @exception CertException
	 *                If the Asn1Value object contains invalid data
	 */
	public ObjectStore(Asn1Value sequence)
			throws CertException {
		this();
		load(sequence);
	}

	/**
	 * Creates a new object store.
	 */
	public ObjectStore() {
		this.transientData = new Hashtable(20);
	}

	static {
		factory = new EntryFactory();
		register(d.OBJECT_ID, classD != null ? classD : (classD = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.e.OBJECT_ID, classE != null ? classE : (classE = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.g.OBJECT_ID, classG != null ? classG : (classG = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.i.OBJECT_ID, classI != null ? classI : (classI = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.n.OBJECT_ID, classN != null ? classN : (classN = loadClass(decodeString(prepareChars("")))));
		register(u.OBJECT_ID, classU != null ? classU : (classU = loadClass(decodeString(prepareChars("")))));
		register(w.OBJECT_ID, classW != null ? classW : (classW = loadClass(decodeString(prepareChars("")))));
		register(x.OBJECT_ID, classX != null ? classX : (classX = loadClass(decodeString(prepareChars("")))));
		register(y.OBJECT_ID, classY != null ? classY : (classY = loadClass(decodeString(prepareChars("")))));
		register(z.OBJECT_ID, classZ != null ? classZ : (classZ = loadClass(decodeString(prepareChars("")))));
		register(ba.OBJECT_ID, classBa != null ? classBa : (classBa = loadClass(decodeString(prepareChars("")))));
		register(bc.OBJECT_ID, classBc != null ? classBc : (classBc = loadClass(decodeString(prepareChars("")))));
		register(be.OBJECT_ID, classBe != null ? classBe : (classBe = loadClass(decodeString(prepareChars("")))));
		register(bd.OBJECT_ID, classBd != null ? classBd : (classBd = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.q.OBJECT_ID, classQ != null ? classQ : (classQ = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.r.OBJECT_ID, classR != null ? classR : (classR = loadClass(decodeString(prepareChars("")))));
		register(s.OBJECT_ID, classS != null ? classS : (classS = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.j.OBJECT_ID, classJ != null ? classJ : (classJ = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.k.OBJECT_ID, classK != null ? classK : (classK = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.l.OBJECT_ID, classL != null ? classL : (classL = loadClass(decodeString(prepareChars("")))));
		register(v.OBJECT_ID, classV != null ? classV : (classV = loadClass(decodeString(prepareChars("")))));
		register(bb.OBJECT_ID, classBb != null ? classBb : (classBb = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.o.OBJECT_ID, classO != null ? classO : (classO = loadClass(decodeString(prepareChars("")))));
		register(t.OBJECT_ID, classT != null ? classT : (classT = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.f.OBJECT_ID, classF != null ? classF : (classF = loadClass(decodeString(prepareChars("")))));
		register(a_2.OBJECT_ID, classC_A != null ? classC_A : (classC_A = loadClass(decodeString(prepareChars("")))));
		register(b_2.OBJECT_ID, classC_B != null ? classC_B : (classC_B = loadClass(decodeString(prepareChars("")))));
		register(c_2.OBJECT_ID, classC_C != null ? classC_C : (classC_C = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.c.d.OBJECT_ID, classC_D != null ? classC_D : (classC_D = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.c.e.OBJECT_ID, classC_E != null ? classC_E : (classC_E = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.c.f.OBJECT_ID, classC_F != null ? classC_F : (classC_F = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.c.g.OBJECT_ID, classC_G != null ? classC_G : (classC_G = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.c.h.OBJECT_ID, classC_H != null ? classC_H : (classC_H = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.b.b_2.OBJECT_ID, classB_B != null ? classB_B : (classB_B = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.b.c_2.OBJECT_ID, classB_C != null ? classB_C : (classB_C = loadClass(decodeString(prepareChars("")))));
		register(c.c.b.a.a_2.OBJECT_ID, classA_A != null ? classA_A : (classA_A = loadClass(decodeString(prepareChars("")))));
	}

	/**
	 * First step of decoding a string constant: masks a single-character
	 * text, longer texts are returned unchanged.
	 */
	private static char[] prepareChars(String text) {
		char[] chars = text.toCharArray();
		char[] current = chars;
		int length;
		char[] result;
		do {
			length = current.length;
			result = chars;
			if (length >= 2 || length == 0) {
				return result;
			}
			chars = result;
			current = result;
		} while (length == 0);
		result = chars;
		current[0] ^= 0x5d;
		return result;
	}

	/**
	 * Decodes a string constant by XOR-ing each character with a
	 * five-character key.
	 */
	private static String decodeString(char[] chars) {
		int length = chars.length;
		int index = 0;
		boolean checkEnd = length != 1;
		while (true) {
			if (checkEnd) {
				if (length <= index) {
					return new String(chars).intern();
				}
				checkEnd = false;
				continue;
			}
			int position = index;
			while (true) {
				char original = chars[position];
				char key;
				switch (index % 5) {
				case 0:
					key = 's';
					break;
				case 1:
					key = '>';
					break;
				case 2:
					key = '\033';
					break;
				case 3:
					key = 'i';
					break;
				default:
					key = ']';
					break;
				}
				chars[position] = (char) (original ^ key);
				index++;
				if (length != 0) {
					checkEnd = true;
					break;
				}
				position = length;
			}
		}
	}
}
