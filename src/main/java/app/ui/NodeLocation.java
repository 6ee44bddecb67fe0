package app.ui;

/** Where an open node is: its place among the tree's top nodes, and its kind. */
public class NodeLocation {

    public static final int ITEM = 0;
    public static final int CONFIG = 1;

    public final int index;
    public final int kind;

    public NodeLocation(int index, int kind) {
        this.index = index;
        this.kind = kind;
    }
}
