package app.ui;

/** Joins a controller to its tree. */
public interface TreeBinder {

    void attach(TreeTabController controller);

    void refresh();
}
