package app.search;

/**
 * One match: its start (current) and length (total) in the message text, what was searched
 * (payload: a mode or a field name) and the record's ticks (code).
 */
public class TransferEvent {
    public int total;
    public int current;
    public int code;
    public Object payload;
    public String message;
}
