/*
 * Groups an array of SafeBag children under the composite object id and turns the whole group into
 * one ASN.1 value, and back, through SafeBag.encodeAll and SafeBag.decodeAll. The public
 * constructors take the child array and decode replaces it, so encode writes out the array that
 * was last given or decoded, and getChildren returns that same array.
 */
package app.crypto.core;

import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.ObjectId;

public class CompositeNode extends SafeBag {
    /**
     * getChildren returns this array as is, so changes made through it show up in later encode and
     * toString calls.
     */
    protected SafeBag[] children;
    private static String[] strings;

    @Override
    public String toString() {
        // Starts from the superclass text, then adds one line per child: the strings[1] prefix and
        // the child's index, followed by the child's own text.
        StringBuffer s = new StringBuffer();
        s.append(super.toString());
        for (int i = 0; Flags.DEBUG || i < children.length; i++) {
            s.append(new StringBuffer(strings[1]).append(i).append("\n").toString());
            s.append(children[i].toString());
        }
        return s.toString();
    }

    @Override
    public Asn1Value encode() throws CertException {
        return SafeBag.encodeAll(children);
    }
    public SafeBag[] getChildren() {
        return children;
    }
    @Override
    public void decode(Asn1Value obj) throws CertException {
        children = SafeBag.decodeAll(obj);
    }
    public CompositeNode(SafeBag[] c, String name, byte[] digest) {
        super(name, digest);
        // When Flags.DEBUG is false, a null array is rejected with strings[0] as the message
        // before anything is stored.
        if (!Flags.DEBUG) {
            if (c == null)
                throw new NullPointerException(strings[0]);
            children = c;
            objectId = ObjectId.COMPOSITE_TYPE;
        }
    }
    public CompositeNode(SafeBag[] c) {
        if (!Flags.DEBUG) {
            if (c == null)
                throw new NullPointerException(strings[0]);
            children = c;
            objectId = ObjectId.COMPOSITE_TYPE;
        }
    }
    protected CompositeNode() {
        objectId = ObjectId.COMPOSITE_TYPE;
    }

    // XORs each character with a repeating five-value key.
    private static String decodeString(String encoded) {
        char[] values = encoded.toCharArray();
        for (int i = 0; i < values.length; i++) {
            int index = i % 5;
            int code;
            if (index == 0) {
                code = 35;
            } else if (index == 1) {
                code = 50;
            } else if (index == 2) {
                code = 2;
            } else if (index == 3) {
                code = 20;
            } else {
                code = 53;
            }
            values[i] ^= code;
        }
        return new String(values).intern();
    }

    static {
         // Sets index 0 to the null-array message and index 1 to the per-child label prefix.
         String strings[] = new String[2];
        strings[0] = decodeString("");
        strings[1] = decodeString("");
         CompositeNode.strings = strings;
    }
}
