/*
 * Holds a header value as raw bytes (data between offset and end) next to a parsed form that
 * subclasses create in build() and turn back into bytes in encode(). setText, setBytes and append
 * replace the bytes and clear prepared, so the next prepare() parses again. clearData drops the
 * bytes, and the reading methods call materialize() first, which rebuilds them through encode().
 * getValue hands out the subclass's duplicate().
 */
package org.w3c.config.nodes;

import com.example.parse.ParseException;
import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractTextBuffer implements Cloneable, HeaderSlot {
    public String toString() {
        return this.getText();
    }

    public String getText() {
        this.materialize();
        // The String constructor with hibyte 0 maps each byte to a char from 0 to 255; for offset
        // 0 and end 5 it yields 5 chars.
        return new String(this.data, 0, this.offset, this.end - this.offset);
    }

    public abstract Object duplicate();

    public Object getValue() {
        return this.duplicate();
    }

    protected void clearData() {
        this.data = null;
    }

    public void setText(String textData) {
        this.data = new byte[textData.length()];
        this.offset =  0;
        this.end = textData.length();
        // This getBytes keeps only the low byte of each char, so the array length equals the char
        // count and chars above 255 lose their high byte.
        textData.getBytes(0, textData.length(), this.data, 0);
        // Clearing prepared makes the next prepare() parse the new bytes instead of keeping the
        // old parsed form.
        this.prepared = false;
    }

    public void setBytes(byte[] bytesData, int arrayOffset, int arrayLength) {
        this.data = new byte[arrayLength];
        // The bytes are copied, so later writes to the caller's array do not reach this buffer.
        System.arraycopy(bytesData, arrayOffset, this.data, 0, arrayLength);
        this.offset =  0;
        this.end = this.data.length;
        this.prepared = false;
    }

    /**
     * Parses at most once per content. On ParseException, prepared stays false so a later call
     * retries, and the failure surfaces as UncheckedParseException.
     */
    protected final void prepare() throws UncheckedParseException {
        try {
            if (this.prepared)
                return;
            this.build();
            this.prepared = true;
        } catch (ParseException fault) {
            throw new UncheckedParseException(fault.getMessage());
        }
    }

    protected void fail(String errorDesc) throws ParseException {
        throw new ParseException(errorDesc);
    }

    public void writeTo(OutputStream sinkStream) throws IOException {
        this.materialize();
        sinkStream.write(this.data, this.offset, this.end - this.offset);
    }

    public void writeToSink(ByteBuilder sinkBuilder) {
        this.materialize();
        sinkBuilder.append(this.data, this.offset, this.end);
    }

    protected final void materialize() {
        // Null data means the bytes were cleared; encode() must assign data from the parsed state,
        // and the range then spans the whole array.
        if (this.data == null) {
            this.encode();
            this.offset =  0;
            this.end = this.data.length;
        }
    }

    protected abstract void build() throws ParseException;

    protected abstract void encode();

    protected boolean prepared;

    /**
     * The raw value is data from index offset up to end; offset and end stay -1 until content is
     * set.
     */
    protected byte[] data;

    protected int offset;

    protected int end;

    AbstractTextBuffer() {
        this.offset =  -1;
        this.end = -1;
        this.prepared = false;
    }

    // Appends the bytes after the current data, separated by a comma (44).
    public void append(byte[] additionData, int additionOffset, int additionLength) {
        // With existing bytes "ab" (end 2) and addition "cd", the new 5-byte array holds "ab,cd".
        if (this.data != null) {
            byte[] tempData = new byte[additionLength + this.end + 1];
            System.arraycopy(this.data, this.offset, tempData, 0, this.end);
            tempData[this.end] = 44;
            System.arraycopy(additionData, additionOffset, tempData, this.end + 1, additionLength);
            this.data = tempData;
        } else {
            // With no current bytes, the addition is copied alone, without a leading separator.
            this.data = new byte[additionLength];
            System.arraycopy(additionData, additionOffset, this.data, 0, additionLength);
        }
        this.offset =  0;
        this.end = this.data.length;
        this.prepared = false;
    }
}
