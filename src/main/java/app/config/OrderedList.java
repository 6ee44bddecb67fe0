package app.config;

/** A list of Positioned entries, looked up by their index. */
public interface OrderedList {

    boolean contains(int index);

    void remove(int index);

    void add(Positioned entry);

    Positioned first();

    Positioned last();
}
