/*
 * Turns a URL connection's body into a reader object chosen by its content type. The stream is
 * buffered and wrapped in a GuardedInputStream. The type is then matched case-insensitively
 * against entries of messages, and a TextContentReader or ImageContentReader is built on the
 * stream. Failures from either reader are rethrown as IOException with a messages prefix, and the
 * stream is closed in a finally block.
 */
package app.net.content;

import app.bundle.ContentException;
import app.bundle.ImageContentReader;
import app.bundle.TextContentReader;
import app.crypto.GuardedInputStream;
import app.io.sorted.Asn1Value;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ContentHandler;
import java.net.URLConnection;

public class ContentTypeHandler extends ContentHandler
{

   public static boolean strict;
   /**
    * Built once at class load through decode; getContent uses indices 2 and 4 as content types and
    * 0, 1 and 3 as error-message prefixes.
    */
   private static String messages[] = {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
   };


   // Reverses the XOR obfuscation of the message literals
   private static String decode(String encoded)
   {
      char chars[] = encoded.toCharArray();
      // Each character is XORed with a key that cycles every five positions, so index 7 takes the
      // case-2 key; applying the same pass twice gives back the input.
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 43;
               break;
            case 1:
               key = 121;
               break;
            case 2:
               key = 91;
               break;
            case 3:
               key = 63;
               break;
            default:
               key = 22;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      // Interning makes equal results share one String instance.
      return new String(chars).intern();
   }


   public Object getContent(URLConnection u)
      throws IOException
   {
      boolean strict = ContentTypeHandler.strict;
      String contentType = u.getContentType();
      InputStream in = new GuardedInputStream(new BufferedInputStream(u.getInputStream()));
      try {
         // When strict is false, messages[4] selects a text reader and messages[2] an image
         // reader; when strict is true only messages[4] is tested, and a match leads to the image
         // reader.
         boolean matched = contentType.equalsIgnoreCase(messages[4]);
         if (!strict) {
            if (matched) {
               return new TextContentReader(in);
            }
            matched = contentType.equalsIgnoreCase(messages[2]);
         }
         if (!matched) {
            // This exception is caught by the IOException handler below and rethrown with
            // messages[0] prepended.
            throw new IOException((new StringBuffer()).append(messages[3]).append(contentType).toString());
         }
         Object content = new ImageContentReader(in);
         if (strict) {
            int count = Asn1Value.count;
            count++;
            Asn1Value.count = count;
         }
         return content;
      }
      catch(IOException e) {
         throw new IOException((new StringBuffer()).append(messages[0]).append(e.getMessage()).toString());
      }
      catch(ContentException ce) {
         // ContentException is not an IOException, so its details are carried over into a new
         // IOException to fit the method's throws clause.
         throw new IOException((new StringBuffer()).append(messages[1]).append(ce.getDetails()).toString());
      } finally {
         if (in != null) {
            try {
               in.close();
            }
            catch(IOException _ex) { }
         }
      }
   }


}
