package app.chat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import app.log.ErrorLogger;
import app.ui.widgets.ItemTree;
import com.valvolia.api.FtpSession;
import com.valvolia.api.impl.FtpClientImpl;
import sf.f.messages.LocalizedMessages;
import sf.progress.ProgressListener;

/**
 * The chat client over an FTP session: an account is an FTP login, a room is
 * a folder, a message is a file in it and the account's items are the files
 * of the current room.
 */
public class ChatController implements ChatClient {

    /** Seconds between two checks that the session is alive. */
    static final int HEARTBEAT_SECONDS = 30;

    /** Where a sync puts the account's items. */
    static final TaskConfig SYNC_FOLDER = new TaskConfig(new File(System.getProperty("user.home"), "chat"));

    private final Vector listeners = new Vector();

    private final Options options = new Options();

    private ControlPanel panel = new ControlPanel();

    private LocalizedMessages messages;

    private Heartbeat heartbeat;

    private ItemTree settings;

    static ChatController getContext(ChatController controller) {
        return controller;
    }

    static ControlPanel getStatusBar(ChatController controller) {
        return controller.panel;
    }

    static LocalizedMessages getMessages(ChatController controller) {
        if (controller.messages == null) {
            controller.messages = LocalizedMessages.getInstance();
        }
        return controller.messages;
    }

    static Vector getListeners(ChatController controller) {
        return controller.listeners;
    }

    ControlPanel getBusyIndicator() {
        return panel;
    }

    ControlPanel getIdleIndicator() {
        return panel;
    }

    Options getOptions() {
        return options;
    }

    Heartbeat getHeartbeat() {
        return heartbeat;
    }

    public void addListener(StatusListener listener) {
        listeners.addElement(listener);
    }

    public void removeListener(StatusListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Copies the account's items into the sync folder, showing the progress
     * on the given listener.
     */
    public void onPacket(ProgressListener progressListener) {
        if (heartbeat != null) {
            heartbeat.sync(new Vector(options.getAccount().getItems()), SYNC_FOLDER, progressListener);
        }
    }

    public void onEvent(ControlPanel controlPanel) {
        panel = controlPanel;
    }

    public void open() {
        panel.setVisible(true);
    }

    /**
     * Logs in (FtpSession has no port: the session dials port 21, and the
     * port is kept in the account's address), then loads the account's items.
     */
    public void authenticate(String host, String port, String user, String password) {
        if (login(host, port, user, password)) {
            new Thread(new LoginTask(this, true)).start();
        }
    }

    /**
     * Logs in and makes the account's folder, then enters it.
     */
    public void createAccount(String host, String port, String user, String password) {
        if (login(host, port, user, password)) {
            try {
                options.getSession().makeDirectory(user);
            } catch (Exception e) {
                fail(e);
                return;
            }
            joinRoom(user);
        }
    }

    private boolean login(String host, String port, String user, String password) {
        close();
        FtpSession session = new FtpClientImpl();
        try {
            session.connect(host, user, password);
        } catch (Exception e) {
            fail(e);
            return false;
        }
        options.setSession(session, host, port, user);
        heartbeat = new Heartbeat(session, HEARTBEAT_SECONDS);
        heartbeat.start();
        return true;
    }

    private void fail(Exception e) {
        ErrorLogger.error(e);
        for (int i = 0; i < listeners.size(); i++) {
            ((StatusListener) listeners.elementAt(i)).onError(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Puts the message in a new file of the current room.
     */
    public void sendMessage(String message) {
        try {
            File file = File.createTempFile("message", ".txt");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(message.getBytes("UTF-8"));
            }
            String name = "message-" + System.currentTimeMillis() + ".txt";
            options.getSession().upload(file.getPath(), name);
            file.delete();
            options.refresh();
            SwingUtilities.invokeLater(new ListSyncTask(this, java.util.Collections.singletonList(name)));
        } catch (Exception e) {
            fail(e);
        }
    }

    public void joinRoom(String room) {
        try {
            options.getSession().changeDirectory(room);
            options.refresh();
            SwingUtilities.invokeLater(new NotifyTask(this, options.getAccount().getItems(), true));
        } catch (Exception e) {
            fail(e);
        }
    }

    public ItemTree getSettings() {
        if (settings == null) {
            settings = new ItemTree();
        }
        return settings;
    }

    public void close() {
        if (heartbeat != null) {
            heartbeat.stop();
            heartbeat = null;
        }
        if (options.getSession() != null) {
            options.getSession().disconnect();
        }
    }

    public void refresh() {
        new Thread(new LoginTask(this, false)).start();
    }

    public String getStatus() {
        return options.getStatusText();
    }

    public void reset() {
        setItems(null);
    }

    public void setItems(List items) {
        panel.setItems(items);
    }

    /**
     * Adds to the list the given items that it does not show yet.
     */
    void syncItems(List items) {
        List shown = panel.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (!shown.contains(items.get(i))) {
                shown.add(items.get(i));
            }
        }
        panel.setItems(shown);
    }

    public void start() {
        if (heartbeat != null) {
            heartbeat.start();
        }
    }

    public void stop() {
        if (heartbeat != null) {
            heartbeat.stop();
        }
    }

    public void pause() {
        if (heartbeat != null) {
            heartbeat.pause();
        }
    }
}
