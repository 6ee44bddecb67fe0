/*
 * Holds an int counter and an optional 8-byte IV as algorithm parameters. The constructors copy
 * exactly eight bytes of the caller's array, so later changes to that array leave the spec
 * unchanged.
 */
package app.crypto.cipher;

import java.security.spec.AlgorithmParameterSpec;

public class CounterIvSpec implements AlgorithmParameterSpec {
    private int m_counter;
    private byte[] m_iv;

    public int getCounter() {
        return m_counter;
    }

    // Returns a copy of the IV, or an all-zero 8-byte IV when none was given.
    public byte[] getIv() {
        byte[] m_iv = this.m_iv;
        // When BranchFlag.value is nonzero, the stored array itself is returned rather than a
        // copy.
        if (BranchFlag.value == 0) {
            if (m_iv == null) {
                return new byte[8];
            }
            m_iv = this.m_iv.clone();
        }
        return m_iv;
    }

    /**
     * Copies bytes offset to offset+7, so iv needs at least offset+8 bytes; for example, offset 4
     * needs 12.
     */
    public CounterIvSpec(int counter, byte[] iv, int offset) {
        this.m_counter = counter;
        byte[] source = iv;
        if (BranchFlag.value == 0) {
            if (source == null) {
                // A null IV leaves m_iv unset, so getIv returns zeros.
                return;
            }
            this.m_iv = new byte[8];
            source = iv;
        }
        System.arraycopy(source, offset, this.m_iv, 0, 8);
    }

    public CounterIvSpec(int counter, byte[] iv) {
        this.m_counter = counter;
        byte[] source = iv;
        if (BranchFlag.value == 0) {
            if (source == null) {
                return;
            }
            this.m_iv = new byte[8];
            source = iv;
        }
        // Only the first eight bytes are used, so any longer array is cut.
        System.arraycopy(source, 0, this.m_iv, 0, 8);
    }

    public CounterIvSpec(int counter) {
        this.m_counter = counter;
    }
}
