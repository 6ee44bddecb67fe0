package app.filelist;

/**
 * Work that a MessageHandler runs on its folder (Apply): prepared with the
 * folder, given the input field's text, then executed.
 */
public interface FileTask {
    void prepare(String folder);

    void setInput(String key, String value);

    boolean execute() throws Exception;
}
