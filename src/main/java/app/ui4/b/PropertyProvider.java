package app.ui4.b;

/** The client's settings, as the main window reads them. */
public interface PropertyProvider {
}
