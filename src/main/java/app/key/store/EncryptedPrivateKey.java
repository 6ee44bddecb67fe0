/*
 * Holds a private key either in plain form or as encrypted PKCS#8 octets. encrypt turns the plain
 * key into EncryptedPrivateKeyInfo bytes and drops the plain key; decrypt recovers a key through
 * the JCE and PrivateKeyParser. The PrivateKey methods report the plain key's details while it is
 * present, and otherwise the encrypted form.
 */
package app.key.store;

import app.cache.nodes.ProviderSpec;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.Serializer;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/** A private key in its password-encrypted PKCS#8 form (EncryptedPrivateKeyInfo), or a plain key waiting to be encrypted. */
public class EncryptedPrivateKey implements PrivateKey
{
    private static final long serialVersionUID = 1L;

    private PrivateKey plain;
    private byte[] encrypted;

    public EncryptedPrivateKey(Asn1Value info)
    {
        // An info value that is already encrypted is kept as its DER bytes.
        this.encrypted = Serializer.encode(info);
    }

    public EncryptedPrivateKey(PrivateKey plain)
    {
        this.plain = plain;
    }

    /** Encrypts the key with the password-based cipher that the spec names. */
    public void encrypt(char[] password, ProviderSpec spec, SecureRandom random) throws NoSuchAlgorithmException
    {
        String algorithm = spec.getAlgorithmId().getIdString();
        try
        {
            // Eight random salt octets and 2048 iterations go into the PBE parameters.
            byte[] salt = new byte[8];
            random.nextBytes(salt);
            SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(password));
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(salt, 2048), random);
            // This needs the plain key, and afterwards plain is null, so encrypt works once per
            // object.
            encrypted = new EncryptedPrivateKeyInfo(cipher.getParameters(), cipher.doFinal(plain.getEncoded())).getEncoded();
            plain = null;
        }
        catch (NoSuchAlgorithmException e)
        {
            throw e;
        }
        catch (GeneralSecurityException | IOException e)
        {
            // Any other failure is reported as a NoSuchAlgorithmException carrying the algorithm
            // name and the cause.
            throw new NoSuchAlgorithmException(algorithm + ": " + e);
        }
    }

    public PrivateKey decrypt(char[] password) throws GeneralSecurityException
    {
        // A key that was never encrypted is returned without checking the password.
        if (plain != null)
            return plain;
        try
        {
            EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(encrypted);
            // For PBES2 the cipher name comes from the string form of the parameters rather than
            // from the scheme name.
            String algorithm = info.getAlgName().equals("PBES2") ? info.getAlgParameters().toString() : info.getAlgName();
            SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(password));
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, key, info.getAlgParameters());
            // getKeySpec decrypts to the PKCS#8 encoding, which is decoded as DER and then parsed
            // into a key.
            return PrivateKeyParser.parse(Serializer.decode(info.getKeySpec(cipher).getEncoded()));
        }
        catch (IOException | CertException e)
        {
            throw new GeneralSecurityException(e.toString());
        }
    }

    public String getAlgorithm()
    {
        return plain != null ? plain.getAlgorithm() : "EncryptedPrivateKeyInfo";
    }

    public String getFormat()
    {
        return plain != null ? plain.getFormat() : "PKCS#8";
    }

    public byte[] getEncoded()
    {
        // Returns a copy, so callers cannot change the stored encrypted bytes.
        return plain != null ? plain.getEncoded() : encrypted.clone();
    }
}
