package app.search;

import java.util.Vector;

/** A matching page: its name, its version and its matches (SearchMatch). */
public class MatchingPage {
    public String name;
    public String version;
    public Vector matches;
}
