/*
 * Runs MemoryMonitor inside a visible frame to check its log countdown, and to check that its
 * graph keeps painting while it is resized smaller. show adds, packs and shows the monitor on the
 * Swing thread. Each test stops the monitor and disposes the frame in finally, so that timers and
 * windows do not outlive the test.
 */
package app.ui.widgets;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MemoryMonitorTest {

    private static JFrame show(MemoryMonitor monitor) throws Exception {
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(monitor);
            frame.pack();
            frame.setVisible(true);
        });
        return frame;
    }

    @Test
    public void logCountdownRunsDownWhileShown() throws Exception {
        MemoryMonitor monitor = new MemoryMonitor();
        // Logging is turned on before the monitor is shown, so the countdown starts with its first
        // tick.
        monitor.loggingEnabled = true;
        JFrame frame = show(monitor);
        try {
            // Polls for up to 10 seconds, every 100 ms, until the countdown reaches the reset
            // value minus 1000. If the deadline passes first, the assertion after the loop fails.
            long end = System.currentTimeMillis() + 10000;
            int reset = MemoryMonitor.getResetValue(monitor);
            while (System.currentTimeMillis() < end
                    && MemoryMonitor.getRemaining(monitor) != reset - 1000) {
                Thread.sleep(100);
            }
            // logged once, countdown set to the reset value, then lowered by one delay
            assertEquals(reset - 1000, MemoryMonitor.getRemaining(monitor));
        } finally {
            monitor.stop();
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test(timeout = 20000)
    public void graphKeepsPaintingAsItNarrows() throws Exception {
        MemoryMonitor monitor = new MemoryMonitor();
        MemoryGraph graph = monitor.graph;
        // A 10 ms refresh delay lets samples build up quickly between paints.
        graph.refreshDelay = 10;
        JFrame frame = show(monitor);
        try {
            // all on the Swing thread, so that no other paint adds a sample
            SwingUtilities.invokeAndWait(() -> {
                try {
                    BufferedImage out = new BufferedImage(135, 80, BufferedImage.TYPE_INT_RGB);
                    Graphics g = out.getGraphics();
                    g.setColor(Color.WHITE);
                    g.fillRect(0, 0, 135, 80);
                    // The image starts out white, so pixel (0, 0) changes only once the graph has
                    // drawn into it; until then, each pass sleeps 20 ms and paints again.
                    while (out.getRGB(0, 0) == Color.WHITE.getRGB()) { // until the graph has its buffer
                        Thread.sleep(20);
                        graph.paint(g);
                    }
                    for (int i = 0; i < 20; i++) {
                        graph.paint(g);
                    }
                    // 20 samples kept; the graph is made one sample wider than that, then too small for its grid
                    int[][] sizes = {{56, 80}, {45, 35}};
                    for (int[] size : sizes) {
                        // For each size the test waits 500 ms and then paints three times. It
                        // passes if no paint throws and the test ends within its 20-second
                        // timeout.
                        graph.setSize(size[0], size[1]);
                        Thread.sleep(500);
                        for (int i = 0; i < 3; i++) {
                            graph.paint(g);
                        }
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            });
        } finally {
            monitor.stop();
            // Disposal is queued rather than waited for, so finally does not block on the Swing
            // thread.
            SwingUtilities.invokeLater(frame::dispose);
        }
    }
}
