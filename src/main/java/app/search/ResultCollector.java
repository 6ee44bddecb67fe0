/*
 * Receives each file that an archive delivers and searches its bytes with the PageSearcher, using
 * the given pane and settings. Each non-null MatchingPage gets the folder name as its version and
 * is appended to the entries vector.
 */
package app.search;

import java.util.Vector;

import javax.swing.JTextPane;

import app.archive.ContentCallback;
import app.settings2.Settings;

/** Searches each page that an archive delivers and keeps the matches of a version folder. */
class ResultCollector implements ContentCallback {
    private final PageSearcher searcher;
    private final Settings settings;
    private final JTextPane pane;
    private final String folderName;
    private final Vector entries;

    ResultCollector(PageSearcher searcher, Settings settings, JTextPane pane, String folderName, Vector entries) {
        this.searcher = searcher;
        this.settings = settings;
        this.pane = pane;
        this.folderName = folderName;
        this.entries = entries;
    }

    public void deliver(String fileName, byte[] fileContent) {
        MatchingPage found = searcher.searchBytes(pane, fileContent, settings);
        // A page with no match comes back as null and is dropped.
        if (found != null) {
            found.version = folderName;
            // entries is the vector passed in by the caller, so matches build up there across
            // deliveries.
            entries.add(found);
        }
    }
}
