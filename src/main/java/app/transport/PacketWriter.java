package app.transport;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.DataFormatException;

/*
 * PacketWriter -- Caching data written to it, and generating TLS structured packets for output.
 */

class PacketWriter extends OutputStream {

   static final int MAX_BUFFER_SIZE = 18713;
   static final int HEADER_LENGTH = 5;
   private static final int MODE_STREAM = 1;
   private static final int MODE_BLOCK = 2;
   private static final int SPARE_SIZE = 40;

   private static final int DEFAULT_BUFFER_SIZE = MAX_BUFFER_SIZE;
   private static final int LARGE_LIMIT = 16384;
   private static final int SMALL_LIMIT = 8192;
   private static final int NO_VALUE = -1;

   private static final boolean DEBUG = false;
   private static final boolean VERBOSE = false;

   private int version; // Protocol version as major << 8 | minor

   // The buffer holds the header area (headerLength bytes) followed by the content written so far.

   private int bufferPosition; // Next write position in buffer
   private int headerLength; // Bytes reserved in front of the content
   private int pendingLength; // Amount of data waiting to write
   private int blockSize; // Needed for padding functions
   private int flushThreshold; // Pending length at which a record is written
   private int sequenceNumber; // Counts records written by finishPacket

   private int markPosition; // Start of the data not yet passed to the digests

   private byte[] spareBuffer; // Holds the empty record while the main buffer is swapped out

   private byte buffer[]; // Buffer into which output data is stored
   private OutputStream out; // Destination stream
   private TlsEngine engine;

   private Header compressor; // Compression to apply to packet
   private RecordMac recordMac; // Adds the MAC to the packet
   private javax.crypto.Cipher cipher; // Encrypts the packet
   private int cipherMode; // MODE_BLOCK when padding is added before encryption
   private int emptyRecordState; // MODE_STREAM when an empty record goes before data, MODE_BLOCK when not; NO_VALUE until decided

   // Statistics of the records written by writePacket
    int	totalBytes;
    int dataPacketCount, otherPacketCount, packetBytes, payloadBytes;


   // Write a vector with a one byte length

   void writeBytes8 (byte[] bb) throws IOException {
      if (bb == null || bb.length == 0) {
         writeByte (0);
      } else {
         writeByte (bb.length);
         write (bb, 0, bb.length);
      }
   }

   void writeByte (int b) throws IOException { // Write a single byte
      write (b);
   }

   void writeInt32 (int l) throws IOException { // Write a big-endian 32-bit value
      write ((byte) (l >> 24));
      write ((byte) (l >> 16));
      write ((byte) (l >> 8));
      write ((byte) (l));
   }

   // Write a vector with a 24-bit length

   void writeBytes24 (byte[] bb) throws IOException {
      if (bb == null || bb.length == 0) {
         writeInt24 (0);
      } else {
         writeInt24 (bb.length);
         write (bb, 0, bb.length);
      }
   }

   // Write TLS u24

   void writeInt24 (int i) throws IOException {
      write ((byte) (i >> 16));
      write ((byte) (i >> 8));
      write ((byte) (i));
   }


   // Write a vector with a 16-bit length

   void writeBytes16 (byte[] bb) throws IOException {
      if (bb == null || bb.length == 0) {
         writeInt16 (0);
      } else {
         writeInt16 (bb.length);
         write (bb, 0, bb.length);
      }
   }


   // Write TLS u16

   void
   writeInt16 (int i) throws IOException {
      write ((byte) (i >> 8));
      write ((byte) (i));
   }

   // Write a buffer

   public void
   write (byte[] bb, int offset, int length) throws IOException {
      int valid = 0;

      while (length > 0) {
         valid = CertMatcher.min(length, flushThreshold - pendingLength); // Figure out max can put in buffer
         System.arraycopy (bb, offset, buffer, bufferPosition, valid);
         length -= valid;
         offset += valid;
         bufferPosition += valid;
         pendingLength += valid;

         // Write a record once the threshold is reached.

         if (pendingLength >= flushThreshold) {
            flushRecord (23);
         }
      }
   }

   public void
   write (byte[] bb) throws IOException {
      write (bb, 0, bb.length);
   }

   public void
   write (int i) throws IOException {
      buffer[bufferPosition++] = (byte) i;
      pendingLength++;

      if (pendingLength >= flushThreshold) {
         flushRecord (23);
      }
   }


   void updateDigests (MessageDigest md5, MessageDigest sha1) {
      int length = bufferPosition - markPosition;

      if (length > 0) {
         md5.update (buffer, markPosition, length);
         sha1.update (buffer, markPosition, length);
         markPosition = bufferPosition;
      }
   }


   // Sets the protocol version and recomputes the header layout.

   void
   setVersion (int v) {
      version = v;
      recomputeLimits();
      reset();
   }


   // Builds and writes one record from the pending data. With doFlush the stream is flushed
   // and the buffer reset afterwards.

   private void writePacket (int packetType, boolean doFlush) throws IOException {
      int contentLength = pendingLength;  // Number of data bytes in packet (will get changed around)

      try {
         buffer[0] = (byte) packetType;
         buffer[1] = (byte) (version >> 8); // The MAC covers the version bytes
         buffer[2] = (byte) version;

         try {
            if (compressor != null) {
               contentLength = compressor.compress (buffer, headerLength, contentLength, buffer, headerLength); // Compress into packet
            }
            if (recordMac != null) {
               contentLength = recordMac.addMac (buffer, headerLength, contentLength); // Append the MAC
            }
            if (cipher != null) {
               if (cipherMode == MODE_BLOCK) {
                  contentLength += addPadding(buffer, headerLength, contentLength);
               } // Pad up to the block size
               contentLength = cipher.update (buffer, headerLength, contentLength, buffer, headerLength);
            }
         }
         catch (DataFormatException e) {
            throw new TlsException (messages[2] + e.toString());
         }
         catch (Exception e) {
            throw new TlsException (messages[0] + e.toString());
         }
         buffer[3] = (byte) (contentLength >> 8);
         buffer[4] = (byte) contentLength;
         out.write (buffer, 0, headerLength + contentLength); // Write out the packet

         if (doFlush) {
            out.flush();
         }

         if (packetType == 23) {
             dataPacketCount++;
            packetBytes += (contentLength + HEADER_LENGTH);
            payloadBytes += pendingLength;
         } else {
             otherPacketCount++;
             totalBytes += (contentLength + HEADER_LENGTH);
         }


         if (doFlush) {
            reset();
         }
      }
      catch (IOException e) {
         if (engine.state < TlsEngine.ST_CLOSING) {
            engine.log (messages[3] + e.toString());
            engine.close (false, false);
         }
         throw e;
      }
   }


   // Finishes and writes an SSLv2 record: adds padding, MAC and encryption when a cipher is set,
   // then fills in the length header.

   private void finishPacket() throws IOException {
      int contentLength, macLength; // These are lengths of various parts of the data
      int padLength = NO_VALUE; // Stays NO_VALUE when no padding is added

      contentLength = pendingLength;

      try {
         if (cipher != null) {
            if (cipherMode == MODE_BLOCK) {
               padLength = addPadding(buffer, headerLength, contentLength);  // Insert padding in packet
               buffer[2] = (byte) padLength;
               contentLength += padLength;
               bufferPosition += padLength;
            }
            recordMac.addMac (buffer, headerLength, contentLength);
            macLength = recordMac.getMacLength();
            contentLength += macLength;
            cipher.update (buffer, headerLength - macLength, contentLength, buffer, headerLength - macLength);
         }

         // Without padding the two byte header is used, marked by the high bit.

         if (padLength == NO_VALUE) {
            buffer[0] = (byte) ((contentLength >> 8)| 0x80);
            buffer[1] = (byte) (contentLength & 0xff);
         } else {
            buffer[0] = (byte) (contentLength >> 8); 
            buffer[1] = (byte) (contentLength & 0xff);  
         }
      }
      catch (Exception e) {
         throw new TlsException (messages[0] + e);
      }
      out.write (buffer, 0, bufferPosition); // Write out the packet
      out.flush();
      reset();
      sequenceNumber++;
   }

   // Writes the pending data as a record of the given type. Application data may be preceded by
   // an empty record; whether to do so is decided once and kept in emptyRecordState.

   void
   flushRecord (int recordType) throws IOException {
      byte[] sb;

      if (pendingLength > 0) {

         if (version < 768) {
            finishPacket();  // SSLv2 records are built separately
            return;
         }

         if (!engine.getConfig().isEmptyRecordEnabled()) {
            writePacket (recordType, true);
         } else {
            if (recordType == 23) {
               if (emptyRecordState == NO_VALUE) {
                  if (cipherMode != MODE_BLOCK) {
                     emptyRecordState = MODE_BLOCK;
                  } else {
                     int cmp = cipher.getAlgorithm().indexOf (pattern);

                     emptyRecordState = (cmp != NO_VALUE) ? MODE_STREAM : MODE_BLOCK;
                  }
               }
               if (emptyRecordState == MODE_STREAM) {
                  sb = spareBuffer;
                  if (sb == null) {
                     sb = spareBuffer = new byte[SPARE_SIZE];
                     sb[1] = (byte) (version >> 8);  // Precompute the version part of the header
                     sb[2] = (byte) version;
                  }
                  spareBuffer = this.buffer;  // Swap buffers
                  buffer = sb;
                  int rs = pendingLength;  // Save off size of real one...
                  pendingLength = 0;  // Zero out length of the empty one
                  writePacket (recordType, false);  // Write the empty record
                  pendingLength = rs;  // Go back to what we had
                  sb = this.buffer;  // Swap buffers
                  buffer = spareBuffer;
                  spareBuffer = sb;
               }
            }
            writePacket (recordType, true);
         }
      }
   }

   // Writes an SSLv2 style error record and flushes it; level 2 also closes the connection.

   void writeV2Error (int level, int description) throws IOException {
      int state = engine.state;

      if (state <= TlsEngine.ST_HANDSHAKE) {
    
         writeByte (0);
         writeInt16 (description);
         flushRecord (257);
      }
      if (level == 2) {
         engine.close (false, false);
      }
   }

   // Sends an alert record; before SSL 3.0 an error record is written instead.

   synchronized void writeAlert (int level, int description) throws IOException {
      reset(); // Anything buffered before is dropped
      
      if ( engine.state < TlsEngine.ST_CLOSED ) {

      if (version < 768) {
         writeV2Error (2, 0);
         return;
      }  else {
         AlertDescription rh = new AlertDescription (version, level, description);

         engine.log (new StringBuffer (messages[1]).append (rh).toString());
         rh.writeTo (this);
         flushRecord (21);
      }

      }

         if (level == 2) {
            engine.close (false, false);
         }

   }

   // Reset the state of the packet. This should be called when:
   //		- starting a new packet
   //		- just written out a packet to the target

   void reset() {
      bufferPosition = headerLength;
      markPosition = headerLength;
      pendingLength = 0;
   }

   // Bytes needed to reach the next block boundary; a full block when already aligned.

   private int
      paddingFor (int subject) {
         return blockSize - subject % blockSize;
      }

   // Add padding after the packet content, followed by the pad length byte. Returns the number of bytes added.

   private int
      addPadding (byte[] b, int offset, int packetSize) {
         int i; // i is defined here so can see value after loop

         int padLength = paddingFor (packetSize) - 1; // The last byte holds the pad length
         int padder = 0; // Pad bytes are zeros below version 769, else the pad length

         if (version >= 769) {
            padder = (byte) padLength;
         }
         for (i = 0; i < padLength; i++) {
            b[offset + packetSize + i] = (byte) padder;
         }
         b[offset + packetSize + i] = (byte) padLength; // Now write the pad length
         return i + 1;

      }

   // Number of records written by finishPacket

   int
      getSequenceNumber() {
         return sequenceNumber;
      }

   public void
   flush() throws IOException {
      flushRecord (23); // Nothing is written when no data is pending
   }

   // Change the cipher, MAC and compressor. The compressor is only taken when its method is not 0.

   void
   configure (javax.crypto.Cipher cipher, RecordMac recordMac, int cipherMode, Header compressor) {
      this.cipher = cipher;

      if (cipher != null) {
         blockSize = cipher.getBlockSize();
      }
      this.recordMac = recordMac;
      this.cipherMode = cipherMode;

      if (compressor.getMethod() != 0) {
         this.compressor = compressor;
      }
      this.recomputeLimits();
      reset();
   }

   // Recompute the header length and flush threshold for the current version and cipher settings.

   void
   recomputeLimits() {
      int expandedLength = 0;

      if (version >= 768) {
         expandedLength = HEADER_LENGTH;
         flushThreshold = LARGE_LIMIT;
      } else {
         expandedLength = 2;
         if (recordMac != null) {
            expandedLength += recordMac.getMacLength();
         }
         if (cipherMode == MODE_BLOCK) {
            expandedLength++; // Pad length
            flushThreshold = SMALL_LIMIT;
         } else {
            flushThreshold = LARGE_LIMIT;
         }
      }
      headerLength = expandedLength;
   }

   PacketWriter (TlsEngine engine) throws IOException {
      buffer = new byte[DEFAULT_BUFFER_SIZE];
      out = engine.getOutputStream();
      this.engine = engine;
      cipherMode = MODE_STREAM;
      sequenceNumber = 0;
      setVersion (768);

      emptyRecordState = NO_VALUE;
   }

   private final static String pattern;
   private static String[] messages = new String[] {
      "", // 0
      "", // 1
      "", // 2
      "", // 3
   }

   ;
   // Decode the string constants
   static {
      String ky = "".intern();

      char[] cx = ky.toCharArray();
      int k = 0;

      for (int i = 0, l = cx.length; i < l; i++) {
         k = 20;
         switch (i % 5) {
            case 0:
               k = 47;
               break;
            case 1:
               k = 60;
               break;
            case 2:
               k = 18;
               break;
            case 3:
               k = 104;
               break;
         }
         cx[i] = (char) (cx[i] ^ k);
      }
      ky = new String(cx);
      pattern = ky.intern();
      for (int i = 0, l = messages.length; i < l; i++) {
         ky = messages[i];
         cx = ky.toCharArray();
         for (int j = 0, ll = cx.length; j < ll; j++) {
            k = 20;
            switch (j % 5) {
               case 0:
                  k = 47;
                  break;
               case 1:
                  k = 60;
                  break;
               case 2:
                  k = 18;
                  break;
               case 3:
                  k = 104;
                  break;
            }
            cx[j] = (char) (cx[j] ^ k);
         }
         messages[i] = new String(cx).intern();
      }
   }

}
