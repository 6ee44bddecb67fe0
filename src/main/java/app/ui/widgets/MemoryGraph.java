/*
 * Draws a small live memory panel: total and used heap labels in kilobytes, a ten-segment bar of
 * the free fraction, and a scrolling grid with a trace of that fraction. A background thread
 * started by the constructor sizes an offscreen image to the panel, requests a repaint every
 * refreshDelay milliseconds and counts down the owner's logging interval. paint renders into that
 * image, keeps a sliding window of samples one pixel apart, then copies the image to the screen.
 * It draws nothing until the thread has created the image.
 */
package app.ui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import app.log.ErrorLogger;

class MemoryGraph extends JPanel implements Runnable {

    private final MemoryMonitor owner;
    /**
     * The run loop keeps going only while this field holds its own thread, so setting it to null
     * or another thread ends that loop.
     */
    public Thread thread;
    /**
     * Milliseconds between repaints; run also subtracts it from the owner's logging countdown each
     * cycle.
     */
    public long refreshDelay;
    private int width, height;
    private BufferedImage buffer;
    private Graphics2D bufferGraphics;
    private Font labelFont;

    private Runtime runtime;
    /**
     * Pixel offset of the first vertical grid line inside the box; it drops by one per paint and
     * restarts at the column width after reaching zero.
     */
    private int scrollOffset;
    /**
     * One screen y value per graph column, oldest first; its length follows the graph width and
     * sampleCount stays at most two below that length.
     */
    private int[] samples;
    private int sampleCount;
    private int ascent, descent;
    private float spareFloatA, spareFloatB;
    private Rectangle frame;
    private Rectangle2D usedBar, freeBar;
    private Line2D gridLine;
    private Color usedColor;
    private Color freeColor;
    private String totalText, usedText;
    private static String[] lookupStrings;

    static {
        lookupStrings = new String[] { decode(""), decode("") };
    }

    /**
     * XORs each character with one of five keys picked by its position modulo 5, so the key cycle
     * repeats every five characters, then interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public MemoryGraph(MemoryMonitor monitor) {
        owner = monitor;
        refreshDelay = 1000;
        // The font family comes from the first lookup string; its ascent and descent later set the
        // label and graph layout.
        labelFont = new Font(lookupStrings[0], Font.PLAIN, 11);
        runtime = Runtime.getRuntime();
        frame = new Rectangle();
        usedBar = new Rectangle2D.Float();
        freeBar = new Rectangle2D.Float();
        gridLine = new Line2D.Float();
        usedColor = new Color(46, 139, 87);
        freeColor = new Color(0, 100, 0);

        setBackground(Color.black);
        startThread();
    }

    /**
     * Minimum, maximum and preferred sizes are all the fixed 135 by 80, so layouts cannot stretch
     * the panel.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getPreferredSize() {
        return new Dimension(135, 80);
    }

    public void paint(Graphics g) {
        // bufferGraphics exists only after run has sized the offscreen image, so earlier repaints
        // draw nothing.
        if (bufferGraphics == null) {
            return;
        }
        bufferGraphics.setBackground(getBackground());
        bufferGraphics.clearRect(0, 0, width, height);

        float freeMemory = runtime.freeMemory();
        float totalMemory = runtime.totalMemory();

        // Total and used memory labels
        bufferGraphics.setColor(Color.green);
        // A total of 65536000 bytes shows as 64000 followed by the owner's unit text; used is
        // total minus free.
        totalText = (int) (totalMemory / 1024) + MemoryMonitor.getTotalUnit(owner);
        bufferGraphics.drawString(totalText, 4.0F, ascent + 0.5F);
        usedText = (int) ((totalMemory - freeMemory) / 1024) + MemoryMonitor.getUsedUnit(owner);
        bufferGraphics.drawString(usedText, 4, height - descent);

        // The graph area is what remains after one text line at the top and one at the bottom,
        // split into ten bar rows.
        float lineHeight = ascent + descent;
        float graphHeight = height - lineHeight * 2 - 0.5F;
        float barHeight = graphHeight / 10;
        float barWidth = 20.0F;
        float barAreaWidth = width - barWidth - 10;

        // One bar per tenth of free memory, the rest in plain green
        bufferGraphics.setColor(freeColor);
        // With 30 MB free of 100 MB, 0.3 times 10 gives 3 dark segments from the top and 7 bright
        // green ones; each segment is one pixel shorter than its row, leaving a gap.
        int freeBars = (int) (freeMemory / totalMemory * 10);
        int bar = 0;
        for (; bar < freeBars; bar++) {
            usedBar.setRect(5.0, lineHeight + bar * barHeight, barWidth, barHeight - 1);
            bufferGraphics.fill(usedBar);
        }
        bufferGraphics.setColor(Color.green);
        for (; bar < 10; bar++) {
            freeBar.setRect(5.0, lineHeight + bar * barHeight, barWidth, barHeight - 1);
            bufferGraphics.fill(freeBar);
        }

        // Graph box and grid
        bufferGraphics.setColor(usedColor);
        int graphX = 30;
        int graphY = (int) lineHeight;
        int graphWidth = width - graphX - 5;
        int graphBoxHeight = (int) graphHeight;
        frame.setRect(graphX, graphY, graphWidth, graphBoxHeight);
        bufferGraphics.draw(frame);

        int rowHeight = Math.max(1, graphBoxHeight / 10); // Row height
        for (int y = graphY; y <= graphBoxHeight + graphY; y += rowHeight) {
            gridLine.setLine(graphX, y, graphX + graphWidth, y);
            bufferGraphics.draw(gridLine);
        }

        int columnWidth = Math.max(1, graphWidth / 15); // Column width
        // With a graph width of 100, columns are 6 pixels apart; the offset runs 6, 5, ..., 1,
        // then resets from 0 to 6, so the lines appear to scroll left.
        if (scrollOffset == 0) {
            scrollOffset = columnWidth;
        }
        for (int x = graphX + scrollOffset; x < graphWidth + graphX; x += columnWidth) {
            gridLine.setLine(x, graphY, x, graphY + graphBoxHeight);
            bufferGraphics.draw(gridLine);
        }
        // Vertical grid lines move one pixel left on each repaint
        scrollOffset--;

        // The first paint after the width is known only allocates the window, so no sample is
        // recorded that time.
        if (samples == null) {
            samples = new int[graphWidth];
            sampleCount = 0;
            g.drawImage(buffer, 0, 0, this);
            return;
        }
        // Going from width 100 with 98 samples to width 60 copies the last 60 entries and sets the
        // count to 58; when the old count plus two fits the new width, the samples are kept
        // unchanged. This paint records no sample.
        if (samples.length != graphWidth) {
            // Width changed: keep the newest samples in an array of the new width
            int[] tempSamples;

            if (sampleCount + 2 <= graphWidth) {
                tempSamples = new int[sampleCount];
                System.arraycopy(samples,
                        0,
                        tempSamples,
                        0,
                        tempSamples.length);
            } else {
                tempSamples = new int[graphWidth];
                System.arraycopy(samples,
                        samples.length - tempSamples.length,
                        tempSamples,
                        0,
                        tempSamples.length);
                sampleCount = tempSamples.length - 2;
            }

            samples = new int[graphWidth];
            System.arraycopy(tempSamples, 0, samples, 0, tempSamples.length);
            g.drawImage(buffer, 0, 0, this);
            return;
        }

        // Add new sample at end
        bufferGraphics.setColor(Color.yellow);
        // More free memory puts the point lower: with the box at y 13, height 40 and a quarter
        // free, the value is 13 + 10 = 23.
        samples[sampleCount] = (int) (graphY + graphBoxHeight * (freeMemory / totalMemory));

        // Draw up to last sample
        int x = graphX + graphWidth - sampleCount;
        for (int i = 0; i < sampleCount; i++, x++) {
            // Index 0 has no predecessor and is skipped; equal neighbours get a single pixel
            // instead of a zero-length line.
            if (i != 0) {
                if (samples[i] != samples[i - 1]) {
                    // Last point wasn't equal, so draw line between points
                    bufferGraphics.drawLine(x - 1, samples[i - 1], x, samples[i]);
                } else {
                    bufferGraphics.fillRect(x, samples[i], 1, 1);
                }
            }
        }

        // Once the count is two below the array length, the oldest sample is dropped by shifting
        // left and the count decreases, so the trace stays inside the box.
        if (sampleCount + 2 == samples.length) {
            // Shift samples to left to make room for new sample
            for (int i = 1; i < sampleCount; i++) {
                samples[i - 1] = samples[i];
            }
            sampleCount--;
        } else {
            sampleCount++;
        }
        g.drawImage(buffer, 0, 0, this);
    }

    /**
     * Creates and starts the repaint thread at minimum priority.
     */
    public void startThread() {
        thread = new Thread(this);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.setName(lookupStrings[1]);
        thread.start();
    }

    public synchronized void stopThread() {
        // Clearing the field makes the run loop's identity check fail, so the loop stops at its
        // next check.
        thread = null;
        notify();
    }

    /**
     * Repaints every refreshDelay milliseconds while the panel is showing
     * and the thread has not been stopped.
     */
    public void run() {
        Thread myThread = Thread.currentThread();
        // Polls every half second before any drawing starts, while the panel is not yet showing or
        // has zero width, so the first buffer is not created at zero width; an interrupt here
        // returns without clearing the field.
        while (thread == myThread && !isShowing() || getSize().width == 0) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                return;
            }
        }
        while (thread == myThread && isShowing()) {
            Dimension dim = getSize();
            // See if buffer needs to be resized
            if ((dim.width != this.width) || (dim.height != this.height)) {
                this.width = dim.width;
                this.height = dim.height;
                // The image, its graphics and the cached font metrics are rebuilt together so
                // paint's clearing and label positions match the current size.
                this.buffer = (BufferedImage) createImage(this.width, this.height);
                this.bufferGraphics = this.buffer.createGraphics();
                this.bufferGraphics.setFont(labelFont);
                FontMetrics fm = this.bufferGraphics.getFontMetrics(labelFont);
                this.ascent = fm.getAscent();
                this.descent = fm.getDescent();
            }
            repaint();
            try {
                Thread.sleep(this.refreshDelay);
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the loop and clears the field.
                this.thread = null;
                return;
            }
            // Log the memory texts whenever the owner's countdown runs out
            if (owner.loggingEnabled && MemoryMonitor.getRemaining(owner) <= 0) {
                MemoryMonitor.setRemaining(owner, MemoryMonitor.getResetValue(owner));
                ErrorLogger.log(totalText + " " + usedText);
            } else if (owner.loggingEnabled && MemoryMonitor.getRemaining(owner) > 0) {
                MemoryMonitor.setRemaining(owner, MemoryMonitor.getRemaining(owner) - (int) refreshDelay);
            }
        }
        // Reached when the panel stops showing or the field was replaced; no thread stays recorded
        // afterwards.
        this.thread = null;
    }
}
