package crypto.cert.spi;

import app.io.sorted.CertException;
import app.io.sorted.Counters;

public interface CertificateSource {
   int VERSION_TWO = 2;
   int VERSION_ONE = 1;

   String toString();

   Counters getEntry();

   int hashCode();

   int getCount();

   boolean equals(Object other);

   void setEntry(Counters entry) throws CertException;
}
