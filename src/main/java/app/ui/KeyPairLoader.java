/*
 * Runnable that loads a stored key pair. It reads the bytes of the file named by the key source,
 * deserializes them into a CertKeyStore, and decodes the public and private key bytes with the
 * parser's config. The resulting pair is installed through KeyPairs.setKeyPair. When the read
 * yields null, the source is passed to KeyFileSource.handleMissing instead. Any exception,
 * including a failed cast of the deserialized object, is printed and no pair is installed.
 */
package app.ui;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

import app.config.Config;
import app.config.PathUtils;
import app.codec.KeyPairs;
import app.codec.ResponseParser;
import sf.serial.CertKeyStore;

class KeyPairLoader
implements Runnable {
    private final KeyFileSource keySource;

    KeyPairLoader(KeyFileSource keyFileSource) {
        this.keySource = keyFileSource;
    }

    public void run() {
        try {
            byte[] keyBytes = PathUtils.readBytes(this.keySource.directory, this.keySource.fileName);
            if (Config.mode == 0) {
                if (keyBytes != null) {
                    ResponseParser responseParser = KeyPairs.instance().getParser();
                    CertKeyStore certKeyStore = (CertKeyStore)PathUtils.deserialize(keyBytes);
                    PublicKey publicKey = responseParser.getConfig().decodePublicKey(certKeyStore.getPublicBytes());
                    PrivateKey privateKey = responseParser.getConfig().decodePrivateKey(certKeyStore.getPrivateBytes());
                    KeyPairs.setKeyPair(new KeyPair(publicKey, privateKey));
                    return;
                }
                KeyFileSource.handleMissing(this.keySource);
                return;
            }
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
