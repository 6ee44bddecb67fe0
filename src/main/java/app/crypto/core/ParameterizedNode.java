/*
 * Pairs an object id that names a parameter type with an ASN.1 parameter value. encode writes the
 * pair as a DER sequence of the id followed by the value wrapped in tag 0, and decode reads the
 * same two positions back.
 */
package app.crypto.core;

import app.io.sorted.ConstructedValue;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.DerSequence;
import app.io.sorted.ObjectId;
import app.io.sorted.TaggedObject;

public class ParameterizedNode extends SafeBag {
    protected Asn1Value params;

    protected ObjectId type;
    public String toString() {
        StringBuffer s = new StringBuffer();
        // Prefixes the static label and the type id before the superclass text.
        s.append(new StringBuffer(label).append(type).append("\n").toString());
        s.append(super.toString());
        return s.toString();
    }
    public Asn1Value encode() throws CertException {
        ConstructedValue v = new DerSequence();
        v.add(type);
        v.add(new TaggedObject(0, params));
        return v;
    }
    public ObjectId getType() {
        return type;
    }
    public Asn1Value getParams() {
        return params;
    }
    public void decode(Asn1Value obj) throws CertException {
        type = (ObjectId) obj.getObjectAt(0);
        // Element 0 must be an ObjectId, or the cast throws ClassCastException; the inner object
        // of element 1 becomes params.
        params = (Asn1Value) obj.getObjectAt(1).getObject();
    }
    public ParameterizedNode(Asn1Value params, ObjectId type, String name, byte[] digest) {
        super(name, digest);
        this.params = params;
        this.type = type;
        objectId = ObjectId.PARAMETERIZED_TYPE;
    }
    /**
     * Unlike the four-argument form, this leaves name and digest to the superclass's no-argument
     * constructor.
     */
    public ParameterizedNode(Asn1Value c, ObjectId type) {
        params = c;
        objectId = ObjectId.PARAMETERIZED_TYPE;
        this.type = type;
    }
    protected ParameterizedNode() {
        objectId = ObjectId.PARAMETERIZED_TYPE;
    }

    static {
        // Builds label, the prefix that toString writes before the type id. label is declared
        // after this block without an initializer, so the value set here stays.
        char[] values = "".toCharArray();
        int n = values.length, i=0, j=n;
        for (; i!=j; ++i) {
            int index = i % 5;
            int code;
            if (index == 0) {
                code = 49;
            } else if (index == 1) {
                code = 56;
            } else if (index == 2) {
                code = 52;
            } else if (index == 3) {
                code = 22;
            } else {
                code = 75;
            }
            values[i] ^= code;
        }
        label = new String(values).intern();
    }
    private static String label;
}
