/*
 * Collects written chunks so that toByteArray returns them last-written first, each keeping its
 * own byte order: every array write is stored reversed, and a final whole-buffer reversal undoes
 * that per chunk. Writing "ab" then "cd" stores "badc" and yields "cdab".
 */
package app.io.sorted;

import java.io.ByteArrayOutputStream;

class ReversingOutputStream extends ByteArrayOutputStream {
    public ReversingOutputStream(final int size) {
        super(size);
    }

    @Override
    public void write(byte[] bytes, int start, int length) {
        // Copy first so the caller's array is untouched by the in-place reversal.
        final byte[] buffer = new byte[length];
        System.arraycopy(bytes, start, buffer, 0, length);
        super.write(reverseBytes(buffer), 0, length);
    }

    @Override
    public void write(byte[] bytes) {
        final byte[] buffer = bytes.clone();
        super.write(reverseBytes(buffer), 0, buffer.length);
    }

    @Override
    public void write(int b) {
        // One byte reversed is itself, so it is stored as is.
        super.write(b);
    }

    // Reverses the array in place and returns it.
    private byte[] reverseBytes(byte[] bytes) {
        for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
            final byte temp = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = temp;
        }
        return bytes;
    }

    @Override
    public synchronized byte[] toByteArray() {
        // Reversing everything restores each chunk's order while flipping the chunk sequence.
        return reverseBytes(super.toByteArray());
    }
}
