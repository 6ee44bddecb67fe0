package sf.gui.core;

/** A view that handles the tree and tab events of its window. */
public interface ViewHandler {
}
