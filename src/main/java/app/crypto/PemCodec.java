/*
 * Converts binary data to and from text for certificates, keys and integer arrays: hex strings,
 * '0'/'1' bit strings, and encoded text that is line-wrapped or framed by header and footer texts.
 * Every byte/text conversion uses one shared static charset, which either setCharset supplies or
 * detectCharset picks lazily on first use. Encoding runs encodeToBytes, then wrapLines or the
 * header/footer writers. Decoding runs textToBytes, then unwrapBytes. The static initializer fills
 * messages, probeText and candidateCharsets through prepareChars and xorString, and every error
 * path reads messages by fixed index, so that block must finish first. Key conversion, certificate
 * and CRL reading, chain ordering and small array helpers sit alongside.
 */
package app.crypto;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Vector;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import app.cache.nodes.DistinguishedName;
import crypto.cert.X509Cert;
import crypto.cert.X509Crl;
import crypto.cert.spi.CertWrapper;
import app.reflect2.ReflectionLookup;
import app.signing.EncodedPrivateKey;
import app.signing.PublicKeyEncodable;

public class PemCodec {

  private static boolean initFlag;
  /**
   * Null until detectCharset or setCharset assigns it; decodeText and textToBytes test it on every
   * call and detect a charset only when it is still null.
   */
  private static String charset;
  private static final byte[] expectedProbeBytes;
  private static final String probeText;
  private static final String[] candidateCharsets;

  public static boolean branchFlag;

  /**
   * Shared message texts, read only by fixed index; the array built in the static block has 22
   * slots, covering every index used here (0 to 21).
   */
  private static String[] messages;

  static {
  
    // Sized to 22 so that each slot 0 through 21 is filled once below before the array is
    // published through messages.
    String[] texts = new String[22];

    probeText = xorString(prepareChars(""));

    texts[0] = xorString(prepareChars(""));
    texts[1] = xorString(prepareChars(""));
    texts[2] = xorString(prepareChars(""));
    texts[3] = xorString(prepareChars(""));
    texts[4] = xorString(prepareChars(""));
    texts[5] = xorString(prepareChars(""));
    texts[6] = xorString(prepareChars(""));
    texts[7] = xorString(prepareChars(""));
    texts[8] = xorString(prepareChars(""));
    texts[9] = xorString(prepareChars(""));
    texts[10] = xorString(prepareChars(""));
    texts[11] = xorString(prepareChars(""));
    texts[12] = xorString(prepareChars(""));
    texts[13] = xorString(prepareChars(""));
    texts[14] = xorString(prepareChars(""));
    texts[15] = xorString(prepareChars(""));
    texts[16] = xorString(prepareChars(""));
    texts[17] = xorString(prepareChars(""));
    texts[18] = xorString(prepareChars(""));
    texts[19] = xorString(prepareChars(""));
    texts[20] = xorString(prepareChars(""));
    texts[21] = xorString(prepareChars(""));

    messages = texts;
  
    // Candidate charset names, tried by detectCharset in array order; the first one whose probe
    // encoding matches wins, so order decides ties.
    candidateCharsets = new String[] {
      xorString(prepareChars("")),
      xorString(prepareChars("")),
      xorString(prepareChars("")),
      xorString(prepareChars("")),
      xorString(prepareChars("")),
      xorString(prepareChars("")),
      xorString(prepareChars("")),
      xorString(prepareChars("")),
      xorString(prepareChars("")),
      xorString(prepareChars(""))
    };

    expectedProbeBytes = new byte[] { };
  }

  /**
   * Prints messages[2], then blocks for at least one byte of standard input and drains whatever
   * else is already buffered, so one typed line is consumed as a whole; read errors are ignored.
   */
  public static void awaitInput() {
    try {
      System.out.println( messages[2] );
      do {
        System.in.read();
      } while( System.in.available() > 0 );
    } catch( IOException e ) {}
  }

  private PemCodec() {
  }

  // First step of decoding the class's literals: a one-character text gets an extra XOR.
  private static char[] prepareChars(String text) {
    char[] chars = text.toCharArray();
    int length;

    do {
      length = chars.length;

      if (length >= 2 || length == 0) {
        return chars;
      }
    } while (length == 0);

    // Reached only when the text has exactly one character; empty and longer texts have already
    // returned unchanged.
    chars[0] ^= 0x23;

    return chars;
  }

  // Second step of decoding the class's literals: XOR with a repeating five-value key.
  private static String xorString(char[] chars) {
    // The key is chosen by index % 5 and cycles 125, 77, 99, 109, 35; for example index 7 gives 7
    // % 5 = 2 and key 99. The result is interned, so equal decoded texts share one instance.
    int index = 0;

    while (index < chars.length) {
      int key;

      switch (index % 5) {
        case 0:
          key = 125;
          break;
        case 1:
          key = 77;
          break;
        case 2:
          key = 99;
          break;
        case 3:
          key = 109;
          break;
        default:
          key = 35;
          break;
      }

      chars[index] = (char) (chars[index] ^ key);

      index++;
    }

    return new String(chars).intern();
  }

  public static String toHexString(byte[] bytes, String separator) {
    return toHexString(bytes, 0, bytes.length, separator);
  }

  public static String toHexString(byte[] bytes, int offset, int length,
                                   String separator) {

    // Clamps an overlong length to what the array holds: with 4 bytes, offset 2 and length 5, only
    // 2 bytes are formatted. A negative offset is not checked.
    if (bytes.length < offset + length) {
      length = bytes.length - offset;
    }

    StringBuffer buf = new StringBuffer(length * 2);

    // Puts the separator only between bytes, so {0x0A, 0xFF} with ":" gives "0A:FF", with no
    // leading or trailing separator.
    boolean first = true;

    for (int i = 0; i < length; i++) {
      if (!first) {
        buf.append(separator);
      } else {
        first = false;
      }

      buf.append(byteToHex(bytes[offset + i]));
    }

    return buf.toString();
  }

  public static String toHexString(byte[] bytes, int offset, int length) {
    return toHexString(bytes, offset, length, "");
  }

  public static String toHexString(byte[] bytes) {
    return toHexString(bytes, 0, bytes.length);
  }

  /**
   * Formats the high 32 bits first, then the low 32 bits, each as eight uppercase hex digits
   * through intToHex.
   */
  public static String longToHex(long value) {
    return (new StringBuffer())
        .append(intToHex((int) (value >> 32)))
        .append("")
        .append(intToHex((int) value))
        .toString();
  }

  public static String intToHex(int value) {
    // Splits the value big-endian, most significant byte first, so 0x1234ABCD gives "1234ABCD".
    byte[] bytes = new byte[4];

    bytes[0] = (byte) (value >> 24);
    bytes[1] = (byte) (value >> 16);
    bytes[2] = (byte) (value >> 8);
    bytes[3] = (byte) value;

    return toHexString(bytes);
  }

  public static String byteToHex(byte value) {
    StringBuffer buf = new StringBuffer(2);

    // Masking with 0xF0 drops the sign extension of negative bytes: -1 (0xFF) gives high = 15 and
    // low = 15, shown as "FF". Digits above 9 map from 65 ('A'), so output is uppercase.
    int high = (value & 0xF0) >> 4;
    int low = (value & 0xF);

    buf.append(new Character(
        (char) (high > 9 ? 65 + (high - 10) : 48 + high)));
    buf.append(new Character(
        (char) (low > 9 ? 65 + (low - 10) : 48 + low)));

    return buf.toString();
  }

  /**
   * Rewrites encoded output line by line, reading it with the platform default charset and writing
   * with the platform line separator.
   */
  private static String wrapLines(byte[] data) {
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(
          new ByteArrayInputStream(data)));
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      PrintWriter writer = new PrintWriter(out);

      String previous = null;
      String line;

      // Holds each line back one step so the loop can tell whether a later line follows. Earlier
      // lines get the messages[10] suffix; only the final line, written after the loop, gets
      // messages[11].
      while ((line = reader.readLine()) != null) {
        if (previous != null) {
          writer.println((new StringBuffer())
              .append("")
              .append(previous)
              .append(messages[10])
              .toString());
        }

        previous = line;
      }

      writer.println((new StringBuffer())
          .append("")
          .append(previous)
          .append(messages[11])
          .toString());

      writer.flush();

      String result = new String(out.toByteArray());

      return result;

    } catch (IOException e) {
      return null;
    }

  }

  /**
   * Builds header text messages[20], the encoded DER bytes of the certificate and footer
   * messages[21] into one buffer, then converts it back to text with the shared charset.
   */
  public static String certificateToPem(Certificate certificate) {
    ByteArrayOutputStream out = new 
        ByteArrayOutputStream(4096);

    try {
      out.write(textToBytes(messages[20]));
      out.write(encodeToBytes(certificate.getEncoded()));
      out.write(textToBytes(messages[21]));
    } catch (CertificateEncodingException e) {
      return null;
    } catch (IOException e) {
    }

    return bytesToText(out.toByteArray());

  }

  public static String privateKeyToPem(PrivateKey key) {
    ByteArrayOutputStream out = 
        new ByteArrayOutputStream(4096);

    try {
      // The key's algorithm name goes into both header and footer, between messages[4]/messages[5]
      // and messages[6]/messages[5], so the framing differs per algorithm.
      String algorithm = key.getAlgorithm();

      out.write(textToBytes(
          (new StringBuffer())
              .append(messages[4])
              .append(algorithm)
              .append(messages[5])
              .toString()));
      out.write(encodeToBytes(key.getEncoded()));
      out.write(textToBytes((new StringBuffer())
          .append(messages[6])
          .append(algorithm)
          .append(messages[5])
          .toString()));
    } catch (IOException e) {
    }

    return bytesToText(out.toByteArray());

  }

  /**
   * high is filled first, then low, and a byte is written only when both hold digits. "0a:1F"
   * gives {0x0A, 0x1F}; an odd final digit is left in high and dropped.
   */
  public static byte[] fromHex(String hex) {
    int length = hex.length();
    int low = -1;
    int high = -1;

    ByteArrayOutputStream out = new ByteArrayOutputStream();

    for (int i = 0; i < length; i++) {
      if (high == -1) {
        high = digitValue(hex.charAt(i), 16);
      } else {
        low = digitValue(hex.charAt(i), 16);
      }

      // characters that are not digits of base 16 are skipped
      if (high != -1 && low != -1) {
        out.write(high << 4 | low);

        high = -1;
        low = -1;
      }
    }

    return out.toByteArray();
  }

  /**
   * Letters map case-insensitively from 10 ('A') up to 35 ('Z'), and the value counts only if
   * below radix: 'g' is 16, so -1 for radix 16 but 16 for radix 36.
   */
  public static int digitValue(char c, int radix) {
    int value;

    if (c >= '0' && c <= '9') {
      value = c - '0';
    } else if (c >= 'A' && c <= 'Z') {
      value = c - 'A' + 10;
    } else if (c >= 'a' && c <= 'z') {
      value = c - 'a' + 10;
    } else {
      value = -1;
    }

    if (value >= 0 && value < radix) {
      return value;
    }

    return -1;
  }

  /**
   * Only '1' becomes true; every other character, including spaces, becomes false. bitsToString
   * produces the inverse form.
   */
  public static boolean[] parseBits(String text) {
    boolean[] bits = new boolean[text.length()];

    for (int i = 0; i < bits.length; i++) {
      bits[i] = text.charAt(i) == '1';
    }

    return bits;
  }

  /**
   * componentType must be a reference type: Array.newInstance on a primitive type returns a
   * primitive array, and the cast to Object[] then fails.
   */
  public static Object[] vectorToArray(Vector vector, Class componentType) {
    Object[] array = (Object[]) Array.newInstance(componentType, vector.size());

    vector.copyInto(array);

    return array;
  }

  public static Object[] vectorToArray(Vector vector) {
    Object[] array = new Object[vector.size()];

    vector.copyInto(array);

    return array;
  }

  /**
   * Detects the shared charset on first use, then decodes the given slice. A charset name the
   * platform does not support becomes a RuntimeException prefixed with messages[7].
   */
  public static String decodeText(byte[] bytes, int offset, int length) {
    if (charset == null) {
      detectCharset();
    }

    try {
      return new String(bytes, offset, length, charset);
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException((new StringBuffer())
          .append(messages[7])
          .append(e.toString())
          .toString());
    }
  }

  public static String bytesToText(byte[] bytes) {
    return decodeText(bytes, 0, bytes.length);
  }

  public static byte[] textToBytes(String text) {
    byte[] bytes;

    if (charset == null) {
      detectCharset();
    }

    try {
      bytes = text.getBytes(charset);
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException((new StringBuffer())
          .append(messages[7])
          .append(e.toString())
          .toString());
    }
    return bytes;
  }

  private static synchronized void acquireLock() {
  }

  /**
   * Overrides any detected charset for all later conversions; passing null makes the next
   * conversion run detection again.
   */
  public static void setCharset(String name) {
    charset = name;
  }

  public static void writeFile(byte[] data, String path) throws IOException {
    File file = new File(path);
    FileOutputStream out = new FileOutputStream(file);

    out.write(data);
    out.close();
  }

  /**
   * The new array keeps the runtime component type of the input. Growing pads with nulls (length 3
   * to 5 leaves the last two null) and shrinking truncates.
   */
  public static Object[] resizeArray(Object[] array, int size) {
    Object[] resized = (Object[]) Array.newInstance(array.getClass()
        .getComponentType(), size);

    System.arraycopy(
        array, 0, resized, 0, Math.min(size, array.length));

    return resized;
  }

  /**
   * Like resizeArray for bytes: growing pads with zeros, shrinking keeps the leading bytes.
   */
  public static byte[] copyBytes(byte[] bytes, int size) {
    byte[] copy = new byte[size];

    System.arraycopy(
        bytes, 0, copy, 0, Math.min(size, bytes.length));

    return copy;
  }

  /**
   * Reads until end of stream in 10240-byte chunks; the stream is left open for the caller.
   */
  public static byte[] readAllBytes(InputStream in) throws IOException {
    ByteArrayOutputStream out = 
        new ByteArrayOutputStream(10240);
    byte[] buffer = new byte[10240];

    int read;

    while ((read = in.read(buffer)) != -1) {
      out.write(buffer, 0, read);
    }

    return out.toByteArray();
  }

  public static byte[] readFileBytes(String path) throws IOException {
    File file = new File(path);
    // The array is sized from the file's length at the moment of the call, cast to int.
    byte[] data = new byte[(int) file.length()];

    InputStream in = new FileInputStream(file);

    in.read(data);
    in.close();

    return data;
  }

  public static X509Cert[] readCertificates(InputStream in) throws IOException {
    Vector certs = new Vector();

    try {
      // Parses certificates one after another from the same stream until 10 or fewer bytes report
      // as available, so a short tail of that size is left unread.
      while (in.available() > 10) {
        certs.addElement(new X509Cert(in));
      }
    } catch (CertificateException e) {
      throw new IOException(new StringBuffer().append(messages[1])
          .append(e.toString()).toString());
    }

    X509Cert[] result = new X509Cert[certs.size()];

    certs.copyInto(result);

    return result;
  }

  public static X509Crl[] readCrls(InputStream in) throws IOException {
    Vector crls = new Vector();

    try {
      // Same loop as readCertificates, for CRLs; failures become IOException prefixed with
      // messages[17].
      while (in.available() > 10) {
        crls.addElement(new X509Crl(in));
      }
    } catch (CRLException e) {
      throw new IOException((new StringBuffer())
          .append(messages[17])
          .append(e.toString())
          .toString());
    }

    X509Crl[] result = new X509Crl[crls.size()];

    crls.copyInto(result);

    return result;
  }

  public static void printInts(String title, int[] values) {
    int column = 0;

    System.out.println((new StringBuffer())
        .append(messages[18])
        .append(title)
        .toString());

    for (int i = 0; i < values.length; i++) {
      System.out.print(intToHex(values[i]));

      // Prints six values per line: after the sixth, column is reset and a newline is written;
      // otherwise messages[19] separates values. With 7 values, the seventh still gets a separator
      // before the closing println.
      if (column++ == 5) {
        column = 0;
        System.out.println();
      } else {
        System.out.print(messages[19]);
      }
    }

    System.out.println();
  }

  public static void printBytes(String title, byte[] bytes) {
    // Converts whole 4-byte groups only; with 10 bytes, 10 >> 2 = 2 ints are printed and the last
    // 2 bytes are ignored.
    int[] ints = new int[bytes.length >> 2];

    BigEndianCodec.bytesToInts(bytes, 0, ints, 0, ints.length);
    printInts(title, ints);
  }

  /**
   * Returns false only for the three listed exceptions. Any other exception, such as one thrown by
   * the class's no-argument constructor when instantiate is true, propagates to the caller.
   */
  public static boolean loadClassByName(String className, boolean instantiate) {
    try {
      Class loaded = ReflectionLookup.findClass(className);

      if (instantiate) {
        loaded.newInstance();
      }
    } catch (InstantiationException e) {
      return false;
    } catch (IllegalAccessException e) {
      return false;
    } catch (ClassNotFoundException e) {
      return false;
    }

    return true;
  }

  // Picks the first candidate charset that encodes probeText to expectedProbeBytes.
  private static synchronized void detectCharset() {
    // Rechecks under the class lock, so threads that found charset null at the same time run
    // detection once and later ones return at once.
    if (charset != null) {
      return;
    }

    for (int i = 0; i < candidateCharsets.length; i++) {
      try {
        String candidate = candidateCharsets[i];

        if (BigEndianCodec.arraysEqual(probeText.getBytes(candidate), expectedProbeBytes)) {
          charset = candidate;
          return;
        }
      } catch (Throwable e) {
      } 
    }

    // Thrown only when no candidate matched; charset stays null, so the next conversion tries
    // detection again.
    throw new RuntimeException(messages[0]);
  }

  public static Vector wrapAsVector(Object[] array) {
    return new ArrayVector(array);
  }

  /**
   * Checks run from most to least specific. A PublicKeyEncodable is returned as the same object,
   * an RSAPublicKey is wrapped, and any other PublicKey is rebuilt from its encoding. Other keys
   * fail with messages[8] plus the class name, and a null key fails with NullPointerException at
   * getClass.
   */
  public static PublicKeyEncodable toRsaPublicKey(Key key) 
                                                  throws InvalidKeyException {
    if (key instanceof PublicKeyEncodable) {
      return (PublicKeyEncodable) key;
    }

    if (key instanceof RSAPublicKey) {
      return new PublicKeyEncodable((RSAPublicKey) key);
    }

    if (key instanceof PublicKey) {
      return new PublicKeyEncodable(key.getEncoded());
    }

    throw new InvalidKeyException(new StringBuffer()
        .append(messages[8])
        .append(key.getClass().getName())
        .toString());
  }

  /**
   * Private-key counterpart of toRsaPublicKey with the same order of checks; unsupported keys fail
   * with messages[9] plus the class name.
   */
  public static EncodedPrivateKey toRsaPrivateKey(Key key) 
                                                  throws InvalidKeyException {
    if (key instanceof EncodedPrivateKey) {
      return (EncodedPrivateKey) key;
    }

    if (key instanceof RSAPrivateKey) {
      return new EncodedPrivateKey((RSAPrivateKey) key);
    }

    if (key instanceof PrivateKey) {
      return new EncodedPrivateKey(key.getEncoded());
    }

    throw new InvalidKeyException((new StringBuffer())
        .append(messages[9])
        .append(key.getClass().getName())
        .toString());
  }

  public static String bitsToString(boolean[] bits) {
    StringBuffer buf = new StringBuffer();

    for (int i = 0; i < bits.length; i++) {
      if (bits[i]) {
        buf.append('1');
      } else {
        buf.append('0');
      }
    }

    return buf.toString();
  }

  /**
   * Keeps reading until the whole buffer is filled. An 8-byte buffer may take a read of 5 and then
   * one of 3. A read returning 0 simply loops again, and end of stream before the buffer is full
   * throws EOFException.
   */
  public static void readFully(byte[] buffer, InputStream in) 
                               throws IOException {
    int offset = 0;
    int remaining = buffer.length;

    while (remaining > 0) {
      int read = in.read(buffer, offset, remaining);

      if (read < 0) {
        throw new EOFException();
      }

      offset += read;
      remaining -= read;
    }
  }

  /**
   * Each int takes 4 bytes, then the bytes are encoded and line-wrapped; decodeToInts takes this
   * text back to ints.
   */
  public static String encodeInts(int[] values) {
    byte[] bytes = new byte[values.length * 4];

    BigEndianCodec.intsToBytes(values, 0, bytes, 0, values.length);
    return wrapLines(encodeToBytes(bytes));
  }

  public static String encodeString(byte[] bytes) {
    return wrapLines(encodeToBytes(bytes));
  }

  /**
   * keyType is matched against the Cipher constants. Private key bytes are read as PKCS#8 and
   * public key bytes as X.509 SubjectPublicKeyInfo. NoSuchAlgorithmException from KeyFactory
   * propagates, and any other type fails with messages[12] plus the number.
   */
  public static Key createKey(int keyType, 
                              String algorithm, 
                              byte[] keyData) 
                              throws InvalidKeyException,  
                                     NoSuchAlgorithmException {
    if (keyType == Cipher.SECRET_KEY) {
      return new SecretKeySpec(keyData, algorithm);
    }

    if (keyType == Cipher.PRIVATE_KEY) {
      try {
        KeyFactory factory = KeyFactory.getInstance(algorithm);

        return factory.generatePrivate(new PKCS8EncodedKeySpec(keyData));
      } catch (InvalidKeySpecException e) {
        throw new InvalidKeyException(e.toString());
      }
    }

    if (keyType == Cipher.PUBLIC_KEY) {
      try {
        KeyFactory factory = KeyFactory.getInstance(algorithm);

        return factory.generatePublic(new X509EncodedKeySpec(keyData));
      } catch (InvalidKeySpecException e) {
        throw new InvalidKeyException(e.toString());
      }
    }

    throw new InvalidKeyException((new StringBuffer())
        .append(messages[12])
        .append(keyType)
        .toString());
  }

  public static int[] decodeToInts(String text) throws RuntimeException {
    try {
      byte[] bytes = unwrapBytes(textToBytes(text));
      // Integer division drops a trailing partial group: 10 decoded bytes give 2 ints.
      int count = bytes.length / 4;
      int[] ints = new int[count];

      BigEndianCodec.bytesToInts(bytes, 0, ints, 0, count);

      return ints;

    } catch (DecodingException e) {
      throw new RuntimeException((new StringBuffer())
          .append(messages[3])
          .append(e)
          .toString());
    }
  }

  public static byte[] decodeToBytes(String text) throws RuntimeException {
    try {
      return unwrapBytes(textToBytes(text));
    } catch (DecodingException e) {
      throw new RuntimeException((new StringBuffer())
          .append(messages[3])
          .append(e)
          .toString());
    }
  }

  /**
   * Null input gives null output. Entries already of type CertWrapper are reused as the same
   * objects and others are rebuilt from their encoding, keeping length and order. Encoding
   * failures propagate as CertificateException.
   */
  public static CertWrapper[] toCertWrappers(Certificate[] certs) 
                                             throws CertificateException {
    if (certs == null) {
      return null;
    }

    CertWrapper[] result = new CertWrapper[certs.length];

    for (int i = 0; i < certs.length; i++) {
      if (certs[i] instanceof CertWrapper) {
        result[i] = (CertWrapper) certs[i];
      } else {
        result[i] = new CertWrapper(certs[i].getEncoded());
      }
    }

    return result;
  }

  /**
   * Reverses byte order inside each 4-byte group: {1,2,3,4,5,6,7,8} becomes {4,3,2,1,8,7,6,5}. The
   * length must be a multiple of four, or the last group indexes past the end and throws
   * ArrayIndexOutOfBoundsException.
   */
  public static byte[] reverseWordBytes(byte[] bytes) {
    int length = bytes.length;
    byte[] result = new byte[length];

    for (int i = 0; i < length; i += 4) {
      result[i] = bytes[i + 3];
      result[i + 1] = bytes[i + 2];

      result[i + 2] = bytes[i + 1];
      result[i + 3] = bytes[i];
    }

    return result;
  }

  /**
   * Same as toCertWrappers, but the target type is X509Cert.
   */
  public static X509Cert[] toX509Certs(Certificate[] certs) 
                                       throws CertificateException {
    if (certs == null) {
      return null;
    }

    X509Cert[] result = new X509Cert[certs.length];

    for (int i = 0; i < certs.length; i++) {
      if (certs[i] instanceof X509Cert) {

        result[i] = (X509Cert) certs[i];
      } else {
        result[i] = new X509Cert(certs[i].getEncoded());
      }
    }

    return result;
  }

  /**
   * Compares only the first expected.length entries: extra entries in actual are ignored, and a
   * shorter actual throws ArrayIndexOutOfBoundsException. The first mismatch reports the label,
   * index and both values in hex.
   */
  public static void assertIntsEqual(String label, int[] expected, int[] actual) {
    int length = expected.length;

    for (int i = 0; i < length; i++) {
      if (expected[i] != actual[i]) {
        throw new RuntimeException((new StringBuffer())
            .append(messages[16])
            .append(label)
            .append(messages[14])
            .append(i)
            .append(messages[15])
            .append(intToHex(expected[i]))
            .append(messages[13])
            .append(intToHex(actual[i]))
            .toString());
      }
    }
  }

  /**
   * Weights each signed byte by its index, so the first byte never counts and sums wrap on
   * overflow: {5, -1, 2} gives 0 + (-1) + 4 = 3.
   */
  public static int checksum(byte[] bytes) {
    int sum = 0;

    for (int i = 0; i < bytes.length; i++) {
      sum += bytes[i] * i;
    }

    return sum;
  }

  /**
   * Bubble sort in place: full passes repeat until one makes no swap, and the same array is
   * returned. Empty and one-element arrays return after one pass.
   */
  public static long[] sortLongs(long[] values) {
    while (true) {
      boolean swapped = false;

      for (int i = 1; i < values.length; i++) {
        if (values[i - 1] > values[i]) {
          swapped = true;

          long tmp = values[i - 1];

          values[i - 1] = values[i];
          values[i] = tmp;
        }
      }

      if (!swapped) {
        return values;
      }
    }
  }

  /**
   * Same repeated-pass bubble sort as sortLongs, for ints, also in place.
   */
  public static int[] sortInts(int[] values) {
    while (true) {
      boolean swapped = false;

      for (int i = 1; i < values.length; i++) {
        if (values[i - 1] > values[i]) {
          swapped = true;
          int tmp = values[i - 1];
          values[i - 1] = values[i];
          values[i] = tmp;
        }
      }

      if (!swapped) {
        return values;
      }
    }
  }

  // Builds a chain starting from certs[0]: issued certificates are appended at the end,
  // issuers are inserted at the front. Returns null if some certificate cannot be placed.
  public static X509Cert[] orderChain(X509Cert[] certs, 
                                      boolean issuerFirst) {
    // Null input, an empty array and a null first entry all give null, since certs[0] anchors the
    // chain.
    if (certs == null) {
      return null;
    }

    if (certs.length <= 0) {
      return null;
    }

    if (certs[0] == null) {
      return null;
    }

    Vector chain = new Vector();
    Vector remaining = new Vector();

    chain.addElement(certs[0]);

    for (int i = 1; i < certs.length; i++) {
      remaining.addElement(certs[i]);
    }

    boolean forwardDone = false;
    boolean backwardDone = false;

    // Each round tries to add at most one certificate at each end. A direction stops for good once
    // a round finds nothing there, and the loop ends when nothing remains or both directions have
    // stopped.
    while (remaining.size() > 0 && (!backwardDone || !forwardDone)) {
      boolean found = false;
      int index = 0;

      while (index < remaining.size() && !found && !forwardDone) {
        X509Cert last = (X509Cert) chain.elementAt(chain.size() - 1);
        X509Cert candidate = (X509Cert) remaining.elementAt(index);

        DistinguishedName subject = (DistinguishedName) last.getSubjectDN();
        DistinguishedName issuer = (DistinguishedName) candidate.getIssuerDN();

        // A last certificate whose subject is missing or has no elements cannot be matched as an
        // issuer, so the forward search ends for good.
        if (subject == null || !subject.elements().hasMoreElements()) {
          break;
        }

        // A name match alone is not enough: the candidate's signature must also verify with the
        // last certificate's public key. A failed verification is swallowed and the search moves
        // on.
        if (issuer.equals(subject)) {
          try {
            candidate.verify(last.getPublicKey());
            found = true;
            remaining.removeElementAt(index);
            chain.addElement(candidate);
          } catch (Exception e) {
          }
        }

        index++;
      }

      if (!found) {
        forwardDone = true;
      }

      found = false;
      index = 0;

      while (index < remaining.size() && !found && !backwardDone) {
        X509Cert candidate = (X509Cert) remaining.elementAt(index);
        X509Cert first = (X509Cert) chain.elementAt(0);

        DistinguishedName subject = (DistinguishedName) candidate.getSubjectDN();

        // Mirror of the forward step: the candidate must carry the first certificate's issuer name
        // and its key must verify the first certificate's signature.
        if (((DistinguishedName) first.getIssuerDN()).equals(subject)) {
          try {
            first.verify(candidate.getPublicKey());
            found = true;
            remaining.removeElementAt(index);
            chain.insertElementAt(candidate, 0);
          } catch (Exception e) {
          }
        }

        index++;
      }

      if (!found) {
        backwardDone = true;
      }
    }

    // Leftover certificates mean some could not be linked, so the whole ordering fails rather than
    // returning a partial chain.
    if (remaining.size() != 0) {
      return null;
    }

    X509Cert[] result = new X509Cert[chain.size()];

    // Example: input {B, Root, C}, where Root issued B and B issued C. The chain grows to [B, C],
    // then [Root, B, C], so issuerFirst gives Root, B, C and false gives C, B, Root.
    for (int i = 0; i < result.length; i++) {
      if (issuerFirst) {
        result[i] = (X509Cert) chain.elementAt(i);
      } else {
        result[i] = (X509Cert) chain.elementAt(chain.size() - 1 - i);
      }
    }

    return result;
  }

  /**
   * Writes all data through the encoder and flushes before reading the buffer, so the result
   * includes whatever the encoder emits on flush. IOException becomes the unchecked
   * EncodingException.
   */
  public static byte[] encodeToBytes(byte[] data) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    EncodingOutputStream encoder = new EncodingOutputStream(out);

    try {
      encoder.write(data);
      encoder.flush();
    } catch (IOException e) {
      throw new EncodingException(e);
    }
    return out.toByteArray();
  }

  /**
   * Decodes in 1024-byte chunks. The loop stops on any read of 0 or less, and IOException is
   * rethrown as DecodingException with only its message.
   */
  public static byte[] unwrapBytes(byte[] data) throws DecodingException {
    FilterInputStream in = new DecodingInputStream(
        new ByteArrayInputStream(data));

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];

    try {
      int read;

      while ((read = in.read(buffer)) > 0) {
        out.write(buffer, 0, read);
      }
    } catch (IOException e) {
      throw new DecodingException(e.getMessage());
    }
    return out.toByteArray();
  }


}
