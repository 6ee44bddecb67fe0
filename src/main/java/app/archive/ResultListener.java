package app.archive;

public interface ResultListener {
    /**
     *
     * Copy operation done.
     */
    void onCopied(final String fileName);
    /**
     * Copy operation failed
     */
    void onCopyError(final String fileName, final String message);
    /**
     * Delete operation done
     */
    void onDeleted(final String fileName);
    /**
     * Delete operation failed
     */
    void onDeleteError(final String fileName, final String message);
}
