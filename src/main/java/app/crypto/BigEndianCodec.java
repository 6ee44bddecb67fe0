package app.crypto;

import java.util.Arrays;

/** Byte array helpers: clearing, comparing, and big-endian packing of bytes into ints. */
public class BigEndianCodec
{
    public static boolean altMode;

    public static void clear(byte[] bytes)
    {
        if (bytes != null)
            Arrays.fill(bytes, (byte) 0);
    }

    public static boolean areEqual(byte[] a, byte[] b)
    {
        return Arrays.equals(a, b);
    }

    public static boolean arraysEqual(byte[] a, byte[] b)
    {
        return areEqual(a, b);
    }

    public static boolean matches(byte[] a, byte[] b)
    {
        return areEqual(a, b);
    }

    /** Packs count ints from bytes, four bytes each, most significant first. */
    public static void bytesToInts(byte[] bytes, int byteOffset, int[] ints, int intOffset, int count)
    {
        for (int i = 0; i < count; i++, byteOffset += 4)
            ints[intOffset + i] = bytes[byteOffset] << 24 | (bytes[byteOffset + 1] & 0xFF) << 16
                    | (bytes[byteOffset + 2] & 0xFF) << 8 | bytes[byteOffset + 3] & 0xFF;
    }

    /** Unpacks count ints into bytes, four bytes each, most significant first. */
    public static void intsToBytes(int[] ints, int intOffset, byte[] bytes, int byteOffset, int count)
    {
        for (int i = 0; i < count; i++, byteOffset += 4)
        {
            int v = ints[intOffset + i];
            bytes[byteOffset] = (byte) (v >>> 24);
            bytes[byteOffset + 1] = (byte) (v >>> 16);
            bytes[byteOffset + 2] = (byte) (v >>> 8);
            bytes[byteOffset + 3] = (byte) v;
        }
    }
}
