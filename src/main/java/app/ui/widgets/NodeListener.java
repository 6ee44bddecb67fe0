package app.ui.widgets;

/**
 * Marks what a TextPanelView reports to.
 */
public interface NodeListener {
}
