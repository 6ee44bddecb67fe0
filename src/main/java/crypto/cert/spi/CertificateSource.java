/*
 * Describes an object that holds one ASN.1 entry and a count, with two version constants.
 */
package crypto.cert.spi;

import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;

public interface CertificateSource {
   int VERSION_TWO = 2;
   int VERSION_ONE = 1;

   String toString();

   Asn1Value getEntry();

   int hashCode();

   int getCount();

   boolean equals(Object other);

   void setEntry(Asn1Value entry) throws CertException;
}
