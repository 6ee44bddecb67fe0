/*
 * Keeps a list of certificate chains, each paired with a private key, and picks out those that fit
 * a peer's request. A chain is kept only if it passes, in order, the certificate type check, the
 * key exchange algorithm check, a Diffie-Hellman parameter match when one applies, and an issuer
 * name check. Copies made through the copy constructor or clone get their own list of entries but
 * share the chain objects in it. The strict flag is only stored, copied and read back here.
 */
package app.transport;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

public class CertSelector extends TlsContext implements Cloneable {
    private static String[] text = {
        decode(""),
        decode("")
    };

    // Strings are stored masked with a repeating five-value XOR key.
    private static String decode(String masked) {
        // Each char is XORed with the value picked by its index mod 5, so running the result
        // through again gives back the input; interning makes equal results share one String
        // instance.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Every certificate in the chain is checked, not only the first, so a match at any level
     * counts; an empty chain gives false.
     */
    private static boolean issuedBy(X509Certificate[] chain,
                                    Principal issuer) {
        for (int i = 0; i < chain.length; i++) {
            if (chain[i].getIssuerDN().equals(issuer))
                return true;
        }
        return false;
    }

    /**
     * Gives back a new array each time, which is empty when no entries are stored or none pass the
     * checks.
     */
    protected CertChain[] findMatchingEntries(Principal issuers[],
             byte []certTypes, PublicKey key) {
        Vector v;
        boolean usefulDN = false;

        if (entries.size () == 0)
            return new CertChain [0];
        v = new Vector ();
        // A null or empty issuer list turns the issuer check off, so every chain that passes the
        // type, algorithm and key checks is kept.
        if (issuers != null && issuers.length != 0)
            usefulDN = true;

        for (Enumeration e = entries.elements();
                e.hasMoreElements();
            ) {
            CertChain chain = (CertChain) e.nextElement();

            if (!CertMatcher.matchesCertTypes(chain, certTypes))
                continue;

            int algorithm = chain.getKeyExchangeAlgorithm();
            if (!CertMatcher.isAlgorithmSupported(algorithm))
                continue;

            // For these key exchange types the chain's key parameters must match the given key.
            if (key instanceof javax.crypto.interfaces.DHPublicKey
                    && (algorithm == 3 || algorithm == 4)) {
                javax.crypto.spec.DHParameterSpec keyParams = ((javax.crypto.interfaces.DHPublicKey) key).getParams();
                javax.crypto.spec.DHParameterSpec chainParams = ((javax.crypto.interfaces.DHPublicKey)
                    chain.getCertificateChain()[0].getPublicKey()).getParams();

                // A null or non-DH key skips this check; when it applies, both generator and prime
                // must be equal, so a chain with the same P but a different G is dropped.
                if (!keyParams.getG().equals(chainParams.getG()))
                    continue;
                else if (!keyParams.getP().equals(chainParams.getP())) {
                    continue;
                }
            }

            if (!usefulDN) {
                v.addElement(chain);
                continue;
            }

            X509Certificate certs[] = chain.getCertificateChain();
            // The break keeps a chain from being added again when several of the requested issuers
            // match it.
            for (int i = 0; i < issuers.length; i++) {
                if (issuedBy(certs, issuers [i])) {
                    v.addElement(chain);
                    break;
                }
            }
        }

        // copyInto keeps the order of the entries, which is the order they were added in.
        CertChain[]	retval = new CertChain [v.size ()];
        v.copyInto(retval);
        return retval;
    }

    protected CertChain[] findMatchingEntries(Principal issuers[],
                                              byte []certTypes) {
        // With a null key the Diffie-Hellman parameter check never applies.
        return findMatchingEntries(issuers, certTypes, null);
    }


    private boolean  strict;

    boolean isStrict() { return strict; }

    public void setStrict(boolean val) { strict = val; }

    void copyFrom(CertSelector other) {
        super.copyFrom(other);
        // Vector.clone makes a new list holding the same CertChain objects, so adding to or
        // clearing one selector does not change the other.
        entries = (Vector) other.entries.clone();
        strict = other.strict;
    }

    public Object clone() {
        return new CertSelector(this);
    }


    private Vector entries;

    public void clear() {
        entries.removeAllElements();
    }

    public void addEntry(X509Certificate chain[], PrivateKey key) {
        addEntry(new CertChain(chain, key));
    }

    /**
     * Neither nulls nor duplicates are rejected; an entry added twice shows up twice in the match
     * results.
     */
    public void addEntry(CertChain entry) throws IllegalArgumentException {
        entries.addElement(entry);
    }


    public CertSelector(SecureRandom random) {
        super(random);
        this.entries = new Vector ();
    }

    public CertSelector(CertSelector other) {
        // this(0) goes through the int constructor, which does not create an entry list; copyFrom
        // then gives this object a clone of the other selector's list.
        this(0);
        copyFrom(other);
    }

    CertSelector(int dummy) {
        super(dummy);
    }

    public CertSelector() {
        this((SecureRandom)null);
    }


    /**
     * Prints the base description, then text[0], then either each entry in order or text[1] when
     * there are none.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append(text[0]);
        if (entries.size() == 0) {
            buf.append(text[1]);
        } else {
            for (Enumeration e = entries.elements();
                    e.hasMoreElements();
                ) {
                buf.append(e.nextElement().toString ());
            }
        }
        return buf.toString();
    }


}
