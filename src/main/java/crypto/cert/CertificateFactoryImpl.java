/*
 * Implements the certificate-factory provider hooks. Single certificates and CRLs are built
 * straight from the caller's stream as X509Cert and X509Crl. The collection methods first read the
 * whole stream into memory, then try DER decoding, then PemCodec, and for certificates finally
 * PemCertParser. Each collection result is copied into a HashSet, so elements that compare equal
 * collapse and order is lost. Error text comes from the messages array, which the static
 * initializer fills before any method can run.
 */
package crypto.cert;

import app.crypto.PemCodec;
import crypto.parse.DerStreamParser;
import crypto.parse.PemCertParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactorySpi;
import java.util.Collection;
import java.util.HashSet;

public class CertificateFactoryImpl extends CertificateFactorySpi {
   /**
    * Holds two entries: index 0 prefixes single-object parse errors and has the IOException text
    * appended; index 1 is the whole message for collection failures.
    */
   private static String[] messages;

   /**
    * Buffers the stream so a decoder that fails partway can be undone by rewinding; a decoder that
    * throws leaves result null, and the next format is then tried.
    */
   public Collection engineGenerateCertificates(InputStream is) throws CertificateException {
      ByteArrayInputStream input = null;

      Collection certificates;
      try {
         byte[] bytes = PemCodec.readAllBytes(is);
         input = new ByteArrayInputStream(bytes);
         // ByteArrayInputStream ignores the mark limit, so the mark at offset zero is what lets
         // each reset go back to the start.
         input.mark(input.available());
         X509Cert[] result = null;

         // Try each supported encoding in turn, rewinding the buffered input between attempts.
         try {
            result = new DerStreamParser(input).readCertificates();
         } catch (Exception ignored) {
         }

         if (ControlFlags.flag) {
            return toHashSet(result);
         }

         if (result == null) {
            input.reset();
            input.mark(input.available());

            try {
               result = PemCodec.readCertificates(input);
            } catch (Exception ignore) {
            }
         }

         if (ControlFlags.flag) {
            return toHashSet(result);
         }

         if (result == null) {
            input.reset();
            input.mark(input.available());
            // This last fallback has no guard of its own, so its failure reaches the outer catch
            // and surfaces as a CertificateException without the original exception attached.
            result = new PemCertParser(input).readCertificates();
         }

         certificates = toHashSet(result);
      } catch (Exception e) {
         throw new CertificateException(messages[1]);
      } finally {
         try {
            if (ControlFlags.flag || input != null) {
               input.close();
            }
         } catch (IOException ignore) {
         }

      }

      return certificates;
   }

   /**
    * Reads directly from the caller's stream with no buffering; only IOException is translated,
    * its message appended to messages[0].
    */
   public Certificate engineGenerateCertificate(InputStream is) throws CertificateException {
      try {
         return new X509Cert(is);
      } catch (IOException error) {
         throw new CertificateException(new StringBuffer(messages[0]).append(error.getMessage()).toString());
      }
   }

   /**
    * Uses the same buffer-and-rewind scheme as for certificates but with two formats only; the
    * PemCodec attempt is unguarded, so its IOException becomes a CRLException.
    */
   public Collection engineGenerateCRLs(InputStream is) throws CRLException {
      ByteArrayInputStream input = null;

      Collection crls;
      try {
         byte[] bytes = PemCodec.readAllBytes(is);
         input = new ByteArrayInputStream(bytes);
         input.mark(input.available());
         X509Crl[] result = null;

         try {
            result = new DerStreamParser(input).readCrls();
         } catch (Exception ignored) {
         }

         if (ControlFlags.flag) {
            return toHashSet(result);
         }

         if (result == null) {
            input.reset();
            input.mark(input.available());
            result = PemCodec.readCrls(input);
         }

         crls = toHashSet(result);
      } catch (IOException e) {
         throw new CRLException(messages[1]);
      } finally {
         try {
            if (ControlFlags.flag || input != null) {
               input.close();
            }
         } catch (IOException ignore) {
         }

      }

      return crls;
   }

   /**
    * Relies on each element's equals and hashCode to drop duplicates; callers must pass a non-null
    * array.
    */
   private static Collection toHashSet(Object[] values) {
      Collection set = new HashSet();
      boolean flag = ControlFlags.flag;

      for (int index = 0; flag || index < values.length; index++) {
         set.add(values[index]);
      }

      return set;
   }

   public CRL engineGenerateCRL(InputStream is) throws CRLException {
      try {
         return new X509Crl(is);
      } catch (IOException error) {
         throw new CRLException(new StringBuffer(messages[0]).append(error.getMessage()).toString());
      }
   }

   // Message strings are stored XOR-encoded with a rotating five-value key.
   static {
      // Rebuilds each message in place, where character i is XORed with the key picked by i % 5;
      // for example, index 7 gives 7 % 5 = 2 and key 23, and index 5 reuses the key of index 0.
      String[] tmp = new String[2];
      char[] chars = "".toCharArray();
      int index = 0;
      while (index < chars.length) {
         int key;
         switch(index % 5) {
         case 0:
            key = 57;
            break;
         case 1:
            key = 123;
            break;
         case 2:
            key = 23;
            break;
         case 3:
            key = 3;
            break;
         default:
            key = 90;
            break;
         }

         chars[index] = (char)(chars[index] ^ key);
         index++;
      }

      tmp[0] = (new String(chars)).intern();
      chars = "".toCharArray();
      index = 0;
      while (index < chars.length) {
         int key;
         switch(index % 5) {
         case 0:
            key = 57;
            break;
         case 1:
            key = 123;
            break;
         case 2:
            key = 23;
            break;
         case 3:
            key = 3;
            break;
         default:
            key = 90;
            break;
         }

         chars[index] = (char)(chars[index] ^ key);
         index++;
      }

      tmp[1] = (new String(chars)).intern();
      // The array is assigned to the field only after both entries are set.
      messages = tmp;
   }
}
