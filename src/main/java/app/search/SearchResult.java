package app.search;

import java.util.Vector;

/** The result of a search: the matching pages (MatchingPage), the phrase and the retry count. */
public class SearchResult {
    public Vector pages;
    public String phrase;
    public int retryCount;
}
