package app.config;

/** An entry of an ordered list: the index it stands for and when it was made. */
public interface Positioned {

    int getIndex();

    long getTimestamp();
}
