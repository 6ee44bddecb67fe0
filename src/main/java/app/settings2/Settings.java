package app.settings2;

/**
 * What a page search looks for: the version range (title is the end version, author the start
 * version), the phrase (note), whether case counts (enabled), and the search modes.
 */
public class Settings {
    /** Page size modes: page text only, records only (any other value searches both). */
    public static final Integer pageText = Integer.valueOf(1);
    public static final Integer records = Integer.valueOf(2);
    /** Page index modes: every word must occur, or any word. */
    public static final Integer allWords = Integer.valueOf(1);
    public static final Integer anyWord = Integer.valueOf(2);
    /** Page count modes: all pages, info pages only, other pages only. */
    public static final Integer allPages = Integer.valueOf(1);
    public static final Integer infoPages = Integer.valueOf(2);
    public static final Integer otherPages = Integer.valueOf(3);

    private final String title;
    private final String author;
    private final String note;
    private final int retryCount;
    private final boolean enabled;
    private final Integer pageSize;
    private final Integer pageIndex;
    private final Integer pageCount;

    public Settings(String title, String author, String note, int retryCount, boolean enabled,
                    Integer pageSize, Integer pageIndex, Integer pageCount) {
        this.title = title;
        this.author = author;
        this.note = note;
        this.retryCount = retryCount;
        this.enabled = enabled;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getNote() {
        return note;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageCount() {
        return pageCount;
    }
}
