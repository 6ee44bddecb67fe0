package app.io.sorted;

import java.io.IOException;
import java.io.OutputStream;

public class SortedEntryWriter extends ConstructedValue {

   /**
    * When false, writeContent leaves encoding entirely to the superclass; the one-argument
    * constructor sets this flag and the no-argument constructor clears it.
    */
   protected boolean sortEnabled;

   private static final boolean traceEnabled = false;

   private static String suffix;

   // decodes the suffix appended by toString()
   static {
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 72;
               break;
            case 1:
               key = 54;
               break;
            case 2:
               key = 15;
               break;
            case 3:
               key = 67;
               break;
            default:
               key = 7;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      suffix = new String(chars).intern();
   }

   public String toString() {
      // String.valueOf turns a null result from the superclass into the text "null", and the entry
      // count is placed between that text and the suffix.
      return new StringBuffer(String.valueOf(super.toString()))
         .append(this.count)
         .append(suffix)
         .toString();
   }

   // bubble sort, swapping neighbours while the earlier one is not greater or equal
   private static void sortByteArrays(byte[][] arrays) {
      int length = arrays.length;

      // Passes repeat until one makes no swap; equal neighbours never swap, so the loop ends, and
      // an array of zero or one element returns after a single pass.
      while (true) {
         boolean swapped = false;
         for (int n = 1; n < length; n++) {
            // A swap happens only when the earlier array is strictly smaller, so the result is in
            // descending order; for example {0x01},{0x02} becomes {0x02},{0x01}.
            if (!isGreaterThan(arrays[n - 1], arrays[n])) {
               swapped = true;
               byte[] swap = arrays[n - 1];
               arrays[n - 1] = arrays[n];
               arrays[n] = swap;
            }
         }
         if (!swapped) {
            return;
         }
      }
   }

   private static boolean isGreaterThan(byte[] a, byte[] b) {
      int length = a.length;
      if (length > b.length) {
         length = b.length;
      }

      for (int k = 0; k < length; k++) {
         if (a[k] != b[k]) {
            // Masking compares bytes as unsigned values, so 0x80 (128) ranks above 0x7F (127) even
            // though it is negative as a signed byte.
            return (a[k] & 0xFF) > (b[k] & 0xFF);
         }
      }
      // equal common prefix: the longer or equally long array counts as greater
      return a.length >= b.length;
   }

   protected void writeContent(OutputStream out) throws IOException {
      if (!this.sortEnabled) {
         super.writeContent(out);
         return;
      }
      // One slot per entry, so entries must hold at least count elements.
      byte[][] encoded = new byte[this.count][];

      int j = 0;

      if (this.prefixed) {
         for (int k = 0; k < this.count; k++) {
            ReversingOutputStream buffer = new ReversingOutputStream(1024);
            Serializer.write(this.entries[k], buffer, false);
            buffer.flush();
            encoded[j++] = buffer.toByteArray();
         }
      } else {
         // Unprefixed entries are encoded from last to first, but the sort orders by content
         // alone, so the collection order does not change the output.
         for (int k = this.count - 1; k >= 0; k--) {
            ReversingOutputStream buffer = new ReversingOutputStream(1024);
            Serializer.writeDefault(this.entries[k], buffer);
            buffer.flush();
            encoded[j++] = buffer.toByteArray();
         }
      }
      // Sorting happens in place before any byte is written, and out then receives the encodings
      // back to back with no separators.
      sortByteArrays(encoded);

      for (j = 0; j < encoded.length; j++) {
         out.write(encoded[j]);
      }

      out.flush();
   }

   public SortedEntryWriter(boolean sortEnabled) {
      this.sortEnabled = sortEnabled;

      // The tag is SET whatever value the sort flag has.
      this.tag = Asn1Tag.SET;
      this.ready = true;
   }

   public SortedEntryWriter() {
      this(false);
   }

}
