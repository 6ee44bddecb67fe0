package app.chat;

import java.io.File;
import java.util.Vector;

import app.i18n.Messages;
import com.valvolia.api.FtpSession;
import com.valvolia.api.factory.FactoryException;
import sf.progress.ProgressListener;

/**
 * Keeps the chat's FTP session alive ({@link HeartbeatThread}) and syncs the
 * account's items into a local folder with a progress meter ({@link SyncTask}).
 */
class Heartbeat {

    boolean active;

    boolean running;

    boolean paused;

    /** Seconds between two checks of the session. */
    int count;

    Thread thread;

    Messages messages;

    private final FtpSession session;

    private Progress progress;

    Heartbeat(FtpSession session, int count) {
        this.session = session;
        this.count = count;
    }

    FtpSession getSession() {
        return session;
    }

    void start() {
        if (thread == null) {
            running = true;
            thread = new HeartbeatThread(this, "heartbeat");
            thread.start();
        }
    }

    void stop() {
        running = false;
    }

    /** Skips the next check of the session. */
    void pause() {
        paused = true;
    }

    /** Syncs the items on a thread of its own, with progress on the listener. */
    void sync(Vector items, TaskConfig config, ProgressListener listener) {
        progress = new Progress(listener);
        messages = Messages.getInstance();
        new Thread(new SyncTask(this, items, config)).start();
    }

    static void clearThread(Heartbeat heartbeat) {
        heartbeat.running = false;
        heartbeat.active = false;
    }

    /** Progress steps per item: its key, its content and its label. */
    static int itemWeight(Heartbeat heartbeat) {
        return 3;
    }

    static Progress progressOf(Heartbeat heartbeat) {
        return heartbeat.progress;
    }

    /** Checks that each item is on the server. */
    static void syncKeys(Heartbeat heartbeat, TaskConfig config, Vector items) throws FactoryException {
        for (int i = 0; i < items.size(); i++) {
            String item = (String) items.elementAt(i);
            if (!heartbeat.session.exists(item)) {
                throw new FactoryException(item);
            }
            heartbeat.progress.advance(item);
        }
    }

    /** Downloads each item into the folder of the config. */
    static void syncItems(Heartbeat heartbeat, TaskConfig config, Vector items) throws FactoryException {
        config.folder.mkdirs();
        for (int i = 0; i < items.size(); i++) {
            String item = (String) items.elementAt(i);
            heartbeat.session.download(item, new File(config.folder, item).getPath());
            heartbeat.progress.advance(item);
        }
    }

    /** Shows the name of each item that is now in the folder. */
    static void syncLabels(Heartbeat heartbeat, TaskConfig config, Vector items) {
        for (int i = 0; i < items.size(); i++) {
            heartbeat.progress.advance(new File(config.folder, (String) items.elementAt(i)).getName());
        }
    }

    /**
     * Hands the steps of a sync on to the client's progress meter.
     */
    static class Progress {

        private final ProgressListener listener;

        private boolean finished;

        Progress(ProgressListener listener) {
            this.listener = listener;
        }

        void start(int state, String message, int maximum) {
            finished = false;
            listener.scheduleProgress(state, message, maximum);
        }

        void advance(String message) {
            listener.advance(message);
        }

        void fail(String message) {
            listener.showMessage(message);
        }

        void finish() {
            finished = true;
        }

        void done(String message, boolean success) {
            listener.finish(message, success || finished);
        }
    }
}
