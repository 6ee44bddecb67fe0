/*
 * Holds the parameters of a password-based key derivation, with every field final. The password
 * and salt arrays are cloned on the way in and on every get, so changes to the caller's arrays or
 * to returned copies never reach the stored bytes.
 */
package app.security.spec;

import java.security.spec.AlgorithmParameterSpec;

/** The parameters of a password-based key derivation: password, salt, iteration count and key length in bytes. */
public class KeyDerivationSpec implements AlgorithmParameterSpec
{
    private final byte[] password;
    private final byte[] salt;
    private final int iterations;
    private final int keyLength;

    public KeyDerivationSpec(byte[] password, byte[] salt, int iterations, int keyLength)
    {
        // A null password or salt throws NullPointerException here.
        this.password = password.clone();
        this.salt = salt.clone();
        this.iterations = iterations;
        this.keyLength = keyLength;
    }

    public byte[] getPassword()
    {
        return password.clone();
    }

    public byte[] getSalt()
    {
        return salt.clone();
    }

    public int getIterations()
    {
        return iterations;
    }

    public int getKeyLength()
    {
        return keyLength;
    }
}
