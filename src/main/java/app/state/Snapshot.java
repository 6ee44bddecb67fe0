package app.state;

/**
 * A model as a Store loads it back.
 */
public interface Snapshot {
}
