package app.util;

import app.crypto.digest.DigestFactory;

/**
 * Final variant of <CODE>DigestBase</CODE> built on the digest from <CODE>DigestFactory.createMd5()</CODE>.
 */
public final class DefaultSigner extends DigestBase {

    public DefaultSigner() {
        super(DigestFactory.createMd5());
    }
}
