package app.chat;

import java.io.File;

/**
 * Where a sync (see {@link SyncTask}) puts the account's items.
 */
class TaskConfig {

    final File folder;

    TaskConfig(File folder) {
        this.folder = folder;
    }
}
