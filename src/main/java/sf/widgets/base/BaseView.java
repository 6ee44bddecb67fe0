package sf.widgets.base;

/**
 * A view of the application's windows.
 */
public interface BaseView {
}
