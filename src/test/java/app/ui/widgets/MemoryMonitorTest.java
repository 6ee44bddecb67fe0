package app.ui.widgets;

import static org.junit.Assert.assertEquals;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MemoryMonitorTest {

    @Test
    public void logCountdownRunsDownWhileShown() throws Exception {
        MemoryMonitor monitor = new MemoryMonitor();
        monitor.loggingEnabled = true;
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(monitor);
            frame.pack();
            frame.setVisible(true);
        });
        try {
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
}
