package sf.gui.core;

/** The window a view works in: its busy state and its status line. */
public interface StatusWindow {

    void setBusy(boolean busy);

    void showStatus(String message);
}
