package app.util;

import java.awt.AWTEvent;

/**
 * Collects entropy from what it is fed into a buffer of the given capacity and
 * adds each full buffer to the seed pool of <CODE>SeedPool</CODE>.
 */
public abstract class ListenerBase {

    /** What <CODE>recordEvent</CODE> returns when it has fed the event */
    protected static final int RECORDED = 3;

    private final byte[] buffer;
    private int count = 0;

    protected ListenerBase(int capacity) {
        buffer = new byte[capacity];
    }

    /**
     * Feeds an event through <CODE>recordEvent</CODE>.
     *
     * @return true when the event was recorded
     */
    public boolean feed(AWTEvent event) {
        return recordEvent(event) == RECORDED;
    }

    public void feed(long value) {
        for (int i = 0; i < 8; i++, value >>>= 8) {
            put((byte) value);
        }
    }

    public void feed(int value) {
        feed((long) value);
    }

    public void feed(String text) {
        for (int i = 0; i < text.length(); i++) {
            put((byte) text.charAt(i));
        }
    }

    private synchronized void put(byte b) {
        buffer[count++] = b;
        if (count == buffer.length) {
            SeedPool.getInstance().addEntropy(buffer);
            count = 0;
        }
    }

    protected abstract int recordEvent(Object event);
}
