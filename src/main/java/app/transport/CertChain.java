package app.transport;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;

/** A certificate chain, leaf first, with the private key of its leaf. */
public class CertChain {
    private final X509Certificate[] chain;
    private final PrivateKey key;

    public CertChain(X509Certificate[] chain, PrivateKey key) {
        this.chain = chain;
        this.key = key;
    }

    public X509Certificate[] getCertificateChain() {
        return chain;
    }

    public X509Certificate[] getCertificates() {
        return chain;
    }

    public PrivateKey getPrivateKey() {
        return key;
    }

    /**
     * The certificate type of the leaf: 1 RSA, 2 DSS, 3 a DH key signed with RSA,
     * 4 a DH key signed with DSS; 0 for other keys.
     */
    public int getKeyType() {
        PublicKey pub = chain[0].getPublicKey();
        if (pub instanceof RSAPublicKey) {
            return 1;
        }
        if (pub instanceof DSAPublicKey) {
            return 2;
        }
        if (pub instanceof javax.crypto.interfaces.DHPublicKey) {
            PublicKey signer = chain.length > 1 ? chain[1].getPublicKey() : null;
            return signer instanceof DSAPublicKey ? 4 : 3;
        }
        return 0;
    }

    /** The key exchange the chain serves, by certificate type (3 and 4 are fixed DH). */
    public int getKeyExchangeAlgorithm() {
        return getKeyType();
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(CertMatcher.keyTypeName(getKeyType())).append(':');
        for (int i = 0; i < chain.length; i++) {
            buf.append(' ').append(chain[i].getSubjectX500Principal());
        }
        return buf.append('\n').toString();
    }
}
