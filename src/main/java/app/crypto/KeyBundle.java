package app.crypto;

import crypto.cert.X509Cert;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.DerCodec;
import app.cache.nodes.ProviderSpec;
import app.key.store.EncryptedPrivateKey;
import app.key.store.PrivateKeyParser;
import app.util.BaseSecureRandom;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Vector;

public class KeyBundle {

    private static String[] messages;

    static {
        String[] literals = {"", ""};
        String[] decoded = new String[2];
        for (int n = 0; n < literals.length; n++) {
            char[] chars = literals[n].toCharArray();
            int i = 0;
            while (i < chars.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 86;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 17;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            decoded[n] = new String(chars).intern();
        }
        messages = decoded;
    }

    PrivateKey privateKey;
    X509Cert[] certificates;

    public KeyBundle(InputStream source) throws IOException {
        this(PemCodec.readAllBytes(source));
    }

    public KeyBundle(byte[] source) throws IOException {
        this(new ByteArrayInputStream(source), true);
    }

    public KeyBundle(String source) throws IOException {
        this(new FileInputStream(source), true);
    }

    public KeyBundle(PrivateKey key, X509Cert[] chain) {
        this.certificates = chain;
        privateKey = key;
    }

    // the boolean only sets this constructor apart from the public InputStream one
    private KeyBundle(InputStream source, boolean ignored) throws IOException {
        boolean flag = StreamUtil.flag;
        Asn1Value tag;
        try {
            DerCodec codec = new DerCodec(source);
            tag = codec.parse();
            if (!flag) {
                if (tag.getType() == 2) {
                    privateKey = new EncryptedPrivateKey(tag);
                    if (flag) {
                        privateKey = PrivateKeyParser.parse(tag);
                    }
                } else {
                    privateKey = PrivateKeyParser.parse(tag);
                }
            }
        } catch (InvalidKeyException kx) {
            throw new IOException(messages[1] + kx.toString());
        } catch (CertException cx) {
            throw new IOException(messages[1] + cx.toString());
        }

        Vector tmp = new Vector();
        try {
            // with the flag set the first certificate is read before the availability check
            boolean checkAvailable = !flag;
            while (true) {
                if (checkAvailable && source.available() <= 10) {
                    break;
                }
                X509Cert cert = new X509Cert(source);
                tmp.addElement(cert);
                checkAvailable = true;
            }
        } catch (CertificateException cx) {
            throw new IOException(messages[0] + cx.toString());
        }

        certificates = new X509Cert[tmp.size()];
        tmp.copyInto(certificates);

        source.close();
    }

    public void write(OutputStream target, int format) throws IOException {
        boolean flag = StreamUtil.flag;
        int q = format;

        if (!flag) {
            if (q != 1) {
                target.write(PemCodec.textToBytes(PemCodec.privateKeyToPem(privateKey)));
                for (int i = 0; i < certificates.length; i++) {
                    target.write(PemCodec.textToBytes(PemCodec.certificateToPem(certificates[i])));
                }
                target.close();
                return;
            }
            target.write(privateKey.getEncoded());
            q = 0;
        }

        // with the flag set the first certificate is written before the bounds check
        boolean checkBound = !flag;
        while (true) {
            if (checkBound && q >= certificates.length) {
                break;
            }
            certificates[q].write(target);
            q++;
            checkBound = true;
        }
        target.close();
    }

    public void writeToFile(String filePath, int fmt) throws IOException {
        write(new FileOutputStream(filePath), fmt);
    }

    public boolean isEncrypted() {
        return privateKey instanceof EncryptedPrivateKey;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public X509Cert[] getCertificateChain() {
        return certificates;
    }

    public void encrypt(char[] password, ProviderSpec cfg, SecureRandom rng) throws NoSuchAlgorithmException {
        boolean flag = StreamUtil.flag;
        if (isEncrypted()) {
            return;
        }

        EncryptedPrivateKey encrypted = new EncryptedPrivateKey(privateKey);

        ProviderSpec cfgx = cfg;
        if (!flag) {
            if (cfg == null) {
                cfgx = ProviderSpec.DEFAULT;
            }
            cfg = cfgx;
        }

        SecureRandom rngx = rng;
        if (!flag) {
            if (rng == null) {
                rngx = BaseSecureRandom.getDefaultInstance();
            }
            rng = rngx;
        }

        encrypted.encrypt(password, cfg, rng);
        privateKey = encrypted;
    }

    public PrivateKey decrypt(char[] password) throws NoSuchAlgorithmException {
        KeyBundle self = this;

        if (!StreamUtil.flag && self.isEncrypted()) {
            try {
                EncryptedPrivateKey encrypted = (EncryptedPrivateKey) privateKey;
                PrivateKey plain = encrypted.decrypt(password);
                privateKey = plain;
            } catch (NoSuchAlgorithmException x) {
                throw x;
            } catch (Throwable mx) {
                return null;
            }
        }

        PrivateKey result = self.privateKey;
        return result;
    }
}
