package app.ui4.b;

import java.awt.print.PageFormat;
import java.util.Vector;

/** The client's settings, as the main window reads them. */
public interface PropertyProvider {

    /** How many pages the views keep. */
    int getHistorySize();

    /** The recent addresses, newest last; the Vector itself is kept. */
    Vector getRecentFiles();

    int getMaxRecent();

    /** The page format for printing; null until one is set in this session. */
    PageFormat getPageFormat();

    void setPageFormat(PageFormat format);

    /** Writes the settings back. */
    void save();
}
