package app.search;

/**
 * One match: its start and length in the searched text, the text shown for it (the
 * field, or the words around it), what was searched (source: a mode or a field name)
 * and the record's ticks.
 */
public class SearchMatch {
    public int length;
    public int start;
    public int ticks;
    public Object source;
    public String text;
}
