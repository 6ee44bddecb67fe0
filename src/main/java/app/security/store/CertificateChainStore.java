/*
 * Keeps an array of X509Cert for each Principal in a Hashtable and lets callers add, remove and
 * query entries. addCertificate appends a certificate unless an equal one is already stored,
 * growing the array by one through PemCodec.resizeArray. removeCertificate stores a one-shorter
 * array without the match, or drops the whole entry through removeChain when only one certificate
 * remains. containsIssuedBy checks for a stored certificate equal to authority whose subject DN
 * matches cert's issuer DN.
 */
package app.security.store;

import java.security.Principal;
import app.crypto.PemCodec;
import crypto.cert.X509Cert;

import java.util.Hashtable;

public class CertificateChainStore
{

   /**
    * Keys are looked up by the Principal's equals and hashCode, as Hashtable requires.
    */
   private Hashtable certChains;
   public static boolean strict;


   public CertificateChainStore()
   {
      certChains = new Hashtable();
      return;
   }


   public boolean removeCertificate(Principal identity, X509Cert cert)
   {
      boolean strict = CertificateChainStore.strict;
      X509Cert oldChain[] = (X509Cert [])certChains.get(identity);
      if (!strict) {
         if (oldChain == null) {
            return false;
         }
      }
      int length = oldChain.length;
      if (strict) {
         return (length & 1) != 0;
      }
      if (length > 0) {
         int oldchainLength = oldChain.length;
         // A single-entry chain is removed by key through removeChain instead of being replaced by
         // an empty array.
         if (oldchainLength == 1) {
            if (oldChain[0].equals(cert)) {
               return removeChain(identity);
            }
            return false;
         }
         // Only the first equal certificate is removed; for a chain of four with a match at i = 1,
         // newChain receives old entries 0, 2 and 3.
         for (int i = 0; i < oldchainLength; i++) {
            if (oldChain[i].equals(cert)) {
               oldChain[i] = null;
               X509Cert newChain[] = new X509Cert[oldchainLength - 1];
               for (int newchainIndex = 0; newchainIndex < oldchainLength - 1; newchainIndex++) {
                  // entries after the removed one move down by one place
                  newChain[newchainIndex] = newchainIndex < i ? oldChain[newchainIndex] : oldChain[newchainIndex + 1];
               }
               certChains.put(identity, newChain);
               return true;
            }
         }
      }
      return false;
   }


   public boolean removeChain(Principal identity)
   {
      // Returns true only if the identity had a stored array.
      X509Cert oldChain[] = (X509Cert [])certChains.remove(identity);
      if (oldChain != null) {
         return true;
      } else {
         return false;
      }
   }


   public boolean containsIssuedBy(Principal identity, X509Cert cert, X509Cert authority)
   {
      boolean strict = CertificateChainStore.strict;
      X509Cert certChain[] = (X509Cert [])certChains.get(identity);
      if (!strict) {
         if (certChain == null) {
            return false;
         }
      }
      int length = certChain.length;
      if (strict) {
         return (length & 1) != 0;
      }
      if (length > 0) {
         for (int i = 0; i < certChain.length; i++) {
            if (certChain[i].equals(authority)) {
               // Finding authority in the chain is not enough: cert's issuer DN must also equal
               // authority's subject DN, so a stored authority that did not issue cert gives
               // false.
               boolean certFound = cert.getIssuerDN().equals(authority.getSubjectDN());
               if (certFound) {
                  return true;
               }
            }
         }
      }
      return false;
   }


   public void clear()
   {
      certChains.clear();
   }


   public boolean addCertificate(Principal identity, X509Cert cert)
   {
      boolean strict = CertificateChainStore.strict;
      boolean added = false;
      X509Cert certificateChain[] = (X509Cert [])certChains.get(identity);
      if (!strict) {
         // In non-strict mode a certificate equal to one already stored is rejected with false,
         // leaving the map unchanged.
         if (certificateChain != null && certificateChain.length > 0) {
            for (int i = 0; i < certificateChain.length; i++) {
               if (certificateChain[i].equals(cert)) {
                  return false;
               }
            }
            // The array is asked for one extra slot, and the new certificate goes into the last
            // position.
            certificateChain = (X509Cert [])PemCodec.resizeArray(certificateChain, certificateChain.length + 1);
            certificateChain[certificateChain.length - 1] = cert;
         } else {
            certificateChain = new X509Cert[1];
            certificateChain[0] = cert;
         }
      }
      // put returns the previous array, so added becomes true only when the identity already had
      // an entry.
      if (certChains.put(identity, certificateChain) != null) {
         added = true;
      }
      // In non-strict mode this always ends in true: a fresh identity gets a one-element array,
      // which passes the length check.
      if (!strict) {
         if (!added) {
            if (certificateChain.length != 1) {
               return false;
            }
         }
         added = true;
      }
      return added;
   }

}
