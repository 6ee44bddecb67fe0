package app.ui;

/** A back/forward history of visited indexes. */
public abstract class AbstractHistory {

    /** Records that the index is visited now. */
    public abstract void select(int index);

    /** The index to go forward to, or -1. */
    public abstract int next();

    /** The index to go back to, or -1. */
    public abstract int previous();
}
