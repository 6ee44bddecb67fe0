package app.config;

/**
 * The items chosen in a list, as a ResultSink receives them.
 */
public interface ItemSelection {
}
