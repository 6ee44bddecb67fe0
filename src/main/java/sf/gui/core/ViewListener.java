package sf.gui.core;

/** A view that a Registry tells of changes to its pages. */
public interface ViewListener {
}
