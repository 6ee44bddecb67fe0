/*
 * Data holder; its package-private constructor starts strings empty rather than null, timestamp
 * zero.
 */
package app.model;

public class Record {
    public String label;
    public long timestamp;
    public String url;
    public String note;

    Record() {
        this.label = "";
        this.timestamp = 0L;
        this.url = "";
        this.note = "";
    }
}
