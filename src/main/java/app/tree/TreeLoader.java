package app.tree;

/**
 * Loads the children of a node of the version tree.
 */
public interface TreeLoader extends Runnable {
}
