/*
 * Reports whether a signature is valid and supplies a public key; both calls may throw.
 */
package security.verify;

import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.security.SignatureException;

public interface SignedKey
{
  boolean isSignatureValid() throws SignatureException;
 
  PublicKey getPublicKey() throws InvalidKeyException;
}
