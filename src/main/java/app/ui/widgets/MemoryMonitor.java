package app.ui.widgets;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Panel that hosts the heap memory graph. When logging is enabled the graph
 * logs its figures each time the countdown (in milliseconds) runs out.
 */
public class MemoryMonitor extends JPanel {
    public boolean loggingEnabled = false;
    private final String totalUnit = "K allocated";
    private final String usedUnit = "K used";
    private int remaining = 0;
    private final int resetValue = 60000;
    final MemoryGraph graph;

    public MemoryMonitor() {
        setLayout(new BorderLayout());
        graph = new MemoryGraph(this);
        add(graph, BorderLayout.CENTER);
    }

    /** Stops the graph's repaint thread. */
    public void stop() {
        graph.stopThread();
    }

    static String getTotalUnit(MemoryMonitor monitor) {
        return monitor.totalUnit;
    }

    static String getUsedUnit(MemoryMonitor monitor) {
        return monitor.usedUnit;
    }

    static int getRemaining(MemoryMonitor monitor) {
        return monitor.remaining;
    }

    static void setRemaining(MemoryMonitor monitor, int value) {
        monitor.remaining = value;
    }

    static int getResetValue(MemoryMonitor monitor) {
        return monitor.resetValue;
    }
}
