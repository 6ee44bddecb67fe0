package sf.gui.widgets;

/** The owner of the actions on a view's tree (the main window). */
public interface TreeActions {
}
