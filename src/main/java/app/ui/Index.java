package app.ui;

/** The visited indexes, oldest first, with the position of the current one. */
public interface Index {

    int capacity();

    void set(int index);

    int peekNext();

    int peekPrevious();

    int size();

    int position();

    void setLimit(int limit);
}
