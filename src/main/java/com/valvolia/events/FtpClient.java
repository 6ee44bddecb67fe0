/*
 * Extends an edtFTPj FTPClient so that connects, logins, directory changes, transfers and
 * listings, along with every command and reply the library logs, become events passed to each
 * ConnectionListener in a shared list. The client registers itself as its own message listener and
 * progress monitor, so the library calls logCommand, logReply and bytesTransferred back while
 * operations run. startTransfer sets file and total before a put or get so that progress events
 * carry them. logCommand sets command, argument and startTime, and the next logReply reads them.
 */
package com.valvolia.events;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPFile;
import com.enterprisedt.net.ftp.FTPMessageListener;
import com.enterprisedt.net.ftp.FTPProgressMonitor;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

/**
 * The FTP client bean described by {@link FtpClientBeanInfo}: an edtFTPj
 * client that tells its {@link ConnectionListener}s what it does.
 */
public class FtpClient extends FTPClient implements FTPMessageListener, FTPProgressMonitor {

    int timeout;

    Socket dataSocket;

    /**
     * The list belongs to the caller and is copied at each event, so listeners added after
     * construction still get later events.
     */
    private final List listeners;

    private String command;

    private String argument;

    private long startTime;

    private String file;

    private long total;

    /**
     * Connects to port 21 of the address; the listeners list is read at each event.
     */
    public FtpClient(InetAddress address, List listeners) throws IOException, FTPException {
        super(address);
        this.listeners = listeners;
        setMessageListener(this);
        setProgressMonitor(this);
        // This fires only after super(address) has connected; a failed connect throws before any
        // listener is told.
        fire(new ConnectEvent(this, address.getHostName()));
    }

    public void login(String user, String password) throws IOException, FTPException {
        super.login(user, password);
        fire(new LoginEvent(this, user));
    }

    public void chdir(String dir) throws IOException, FTPException {
        super.chdir(dir);
        fire(new DirectoryEvent(this, dir));
    }

    public void put(String localPath, String remoteFile) throws IOException, FTPException {
        // File.length returns 0 for a missing local file, so total is 0 in that case.
        startTransfer(remoteFile, new File(localPath).length());
        super.put(localPath, remoteFile);
        // The finished upload is reported with the file size as both the transferred count and the
        // total.
        fire(new TransferEvent(this, remoteFile, total, total));
    }

    public void get(String localPath, String remoteFile) throws IOException, FTPException {
        // total stays -1 when the server refuses SIZE with an FTPException; an IOException still
        // propagates.
        long size = -1L;
        try {
            size = size(remoteFile);
        } catch (FTPException e) {
        }
        startTransfer(remoteFile, size);
        super.get(localPath, remoteFile);
        // The transferred count is the local file's length after the download.
        fire(new TransferEvent(this, remoteFile, new File(localPath).length(), total));
    }

    /**
     * Lists a folder as {@link FileEntry}s and tells the listeners.
     */
    public Vector listEntries(String dir) throws IOException, FTPException, ParseException {
        FTPFile[] files = dirDetails(dir);
        Vector entries = new Vector();
        for (int i = 0; i < files.length; i++) {
            FileEntry entry = new FileEntry(files[i].getName());
            entry.setSize(String.valueOf(files[i].size()));
            entry.setOwner(files[i].getOwner());
            entry.setGroup(files[i].getGroup());
            // null permissions become empty text.
            entry.setPermissions(files[i].getPermissions() == null ? "" : files[i].getPermissions());
            entry.setDirectory(files[i].isDir());
            // Date and time are set only when the listing gives a modification time, and are
            // formatted in the default locale's short style.
            if (files[i].lastModified() != null) {
                entry.setDate(DateFormat.getDateInstance(DateFormat.SHORT).format(files[i].lastModified()));
                entry.setTime(DateFormat.getTimeInstance(DateFormat.SHORT).format(files[i].lastModified()));
            }
            entries.addElement(entry);
        }
        // Listeners get an Enumeration over the same Vector that is returned to the caller.
        fire(new ListingEvent(this, entries.elements()));
        return entries;
    }

    private void startTransfer(String file, long total) {
        this.file = file;
        this.total = total;
    }

    public void bytesTransferred(long count) {
        fire(new ProgressEvent(this, file, count, total));
    }

    public void logCommand(String line) {
        String text = line.trim();
        // For example, "RETR a.txt" gives command "RETR" and argument "a.txt", while "PWD" gives
        // argument "".
        int space = text.indexOf(' ');
        command = space < 0 ? text : text.substring(0, space);
        argument = space < 0 ? "" : text.substring(space + 1);
        startTime = System.currentTimeMillis();
    }

    /**
     * Each reply is a status text and, for the command before it, a reply
     * whose code is 0 on success and 1 on a 4xx or 5xx failure.
     */
    public void logReply(String line) {
        String text = line.trim();
        fire(new StatusEvent(this, text));
        // The code comes from the first digit: "550 No such file" gives 1 and "226 Done" gives 0.
        // The status event is fired before the reply event.
        int code = text.startsWith("4") || text.startsWith("5") ? 1 : 0;
        // Several replies to one command, such as 150 followed by 226, each produce a reply event
        // with the same command and startTime.
        fire(new ReplyEvent(this, command, argument, code, startTime, System.currentTimeMillis()));
    }

    private void fire(EventObject event) {
        // The snapshot keeps the loop independent of listeners being added or removed during
        // dispatch. Each element must be a ConnectionListener, or the cast fails.
        Object[] targets = listeners.toArray();
        for (int i = 0; i < targets.length; i++) {
            ConnectionListener listener = (ConnectionListener) targets[i];
            // Each event type goes to exactly one callback, and any other event type is ignored.
            if (event instanceof ConnectEvent) {
                listener.onConnect((ConnectEvent) event);
            } else if (event instanceof LoginEvent) {
                listener.onLogin((LoginEvent) event);
            } else if (event instanceof DirectoryEvent) {
                listener.onDirectory((DirectoryEvent) event);
            } else if (event instanceof ProgressEvent) {
                listener.onProgress((ProgressEvent) event);
            } else if (event instanceof TransferEvent) {
                listener.onTransfer((TransferEvent) event);
            } else if (event instanceof ListingEvent) {
                listener.onListing((ListingEvent) event);
            } else if (event instanceof StatusEvent) {
                listener.onStatus((StatusEvent) event);
            } else if (event instanceof ReplyEvent) {
                listener.onReply((ReplyEvent) event);
            }
        }
    }
}
