/*
 * Carries only an int counter as algorithm parameters, with no IV; it is fixed at construction.
 */
package app.crypto.cipher;

import java.security.spec.AlgorithmParameterSpec;

public class CounterSpec implements AlgorithmParameterSpec {
    private int m_counter;

    public int getCounter() {
        return this.m_counter;
    }

    public CounterSpec(int counter) {
        this.m_counter = counter;
    }
}
