/*
 * Implements FtpSession on top of one FtpClient, which connect builds from a resolved host address
 * and the shared listener Vector. Every public method is synchronized and first calls isConnected,
 * which probes the server with client.system(). When that probe fails, most operations do nothing
 * and return a default, while exists throws; client failures are wrapped in FactoryException.
 * uploadDirectory, tryChangeDirectory and makeDirectories together mirror a local directory tree
 * on the server, and disconnect, quit and logout all end in closeQuietly.
 */
package com.valvolia.api.impl;

import app.io.sorted.Asn1Value;
import shared.config.Settings;

import com.valvolia.api.FtpSession;
import com.valvolia.api.TransferListener;
import com.valvolia.api.factory.FactoryException;
import com.valvolia.api.event.FileInfoAdapter;
import com.valvolia.api.event.TransferForwarder;
import com.valvolia.events.FileEntry;
import com.valvolia.events.FtpClient;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FtpClientImpl implements FtpSession {

    /**
     * Resolved in connect and cleared by closeQuietly; getHostName reads it, and isConnected needs
     * it non-null.
     */
    private InetAddress address;

    private FtpClient client;

    /**
     * Holds the TransferForwarder wrappers made by addListener; the same Vector instance is passed
     * to each FtpClient that connect builds.
     */
    private final Vector listeners = new Vector();

    /**
     * Set only after login succeeds; isConnected needs it true in addition to a working server
     * probe.
     */
    private boolean connected;

    public synchronized void connect(String host, String user, String password) throws FactoryException {
        // Settings.flag is read before the attempt, and Asn1Value.count is raised only when login
        // completed and that value was nonzero.
        int flag = Settings.flag;
        try {
            address = InetAddress.getByName(host);
            client = new FtpClient(address, listeners);
            client.login(user, password);
            // Reached only if lookup, construction and login all succeed, so a failed attempt
            // keeps the earlier connected value while address and client may already be replaced.
            connected = true;
        } catch (Exception e) {
            throw new FactoryException(e);
        }
        if (flag != 0) {
            Asn1Value.count++;
        }
    }

    /**
     * Each call costs a round trip: any exception from client.system() gives false, without
     * resetting address, client or connected.
     */
    public synchronized boolean isConnected() {
        boolean isConnected = false;
        if (connected && address != null && client != null) {
            try {
                client.system();
                isConnected = true;
            } catch (Exception e) {
            }
        }
        return isConnected;
    }

    public synchronized boolean isAlive() {
        return isConnected();
    }

    /**
     * Does nothing when the probe fails, so the fields are cleared only if the server answered at
     * the start of the call.
     */
    public synchronized void closeQuietly() {
        if (isConnected()) {
            try {
                client.quit();
            } catch (Exception e) {
            } finally {
                client = null;
                address = null;
                connected = false;
            }
        }
    }

    /**
     * client.get receives fileName first, then serverFile; when not connected the call returns
     * without a transfer.
     */
    public synchronized void download(String serverFile, String fileName) throws FactoryException {
        if (isConnected()) {
            try {
                client.get(fileName, serverFile);
            } catch (Exception e) {
                throw new FactoryException(e);
            }
        }
    }

    public synchronized void upload(String localFileName, String remoteFileName) throws FactoryException {
        if (isConnected()) {
            try {
                client.put(localFileName, remoteFileName);
            } catch (Exception e) {
                throw new FactoryException(e);
            }
        }
    }

    public synchronized void deleteFile(String name) throws FactoryException {
        if (isConnected()) {
            try {
                client.delete(name);
            } catch (Exception e) {
                throw new FactoryException(e);
            }
        }
    }

    /**
     * Unlike the other operations, this throws when not connected; while connected, any listing
     * error counts as absent. Example: dir("x") returning one name gives true, and an empty array
     * gives false.
     */
    public synchronized boolean exists(String name) throws FactoryException {
        boolean exists = false;
        if (isConnected()) {
            try {
                String[] list = client.dir(name);
                if (list.length > 0) {
                    exists = true;
                }
            } catch (Exception e) {
            }
        } else {
            throw new FactoryException("");
        }
        return exists;
    }

    public synchronized String[] listNames() throws FactoryException {
        int flag = Settings.flag;
        // Returned when not connected: a one-element array holding fallback, not an empty array.
        String fileList[] = new String[]{
            FtpClientImpl.fallback
        };
        if (isConnected()) {
            try {
                fileList = client.dir("", true);
            } catch (Exception e) {
                throw new FactoryException(e);
            }
        }
        // When Asn1Value.count is nonzero, Settings.flag is set to one more than the value read on
        // entry.
        if (Asn1Value.count != 0) {
            flag++;
            Settings.flag = flag;
        }
        return fileList;
    }

    public synchronized void changeDirectory(String dirpath) throws FactoryException {
        if (isConnected()) {
            try {
                client.chdir(dirpath);
            } catch (Exception e) {
                throw new FactoryException(e);
            }
        }
    }

    public synchronized void removeDirectory(String dirpath) throws FactoryException {
        if (isConnected()) {
            try {
                client.rmdir(dirpath);
            } catch (Exception e) {
                throw new FactoryException(e);
            }
        }
    }

    public synchronized void makeDirectory(String dirpath) throws FactoryException {
        if (isConnected()) {
            try {
                client.mkdir(dirpath);
            } catch (Exception e) {
                throw new FactoryException(e);
            }
        }
    }

    /**
     * Uploads the contents of a local directory recursively, creating the
     * remote directory first when it does not exist.
     */
    public synchronized void uploadDirectory(String localDirectory, String remoteDirectory) throws FactoryException {
        // While this is zero, a missing or non-directory local path returns silently, and each
        // entry is either recursed into or uploaded according to its type.
        int flag = Settings.flag;
        if (isConnected()) {
            try {
                File file = new File(localDirectory);
                boolean exists = file.exists();
                if (flag == 0) {
                    if (!exists) {
                        return;
                    }
                    exists = file.isDirectory();
                    if (!exists) {
                        return;
                    }
                    // exists now means the remote directory can be entered; if not, the whole
                    // remote path is created before any files are copied.
                    exists = tryChangeDirectory(remoteDirectory);
                }
                if (!exists) {
                    makeDirectories(remoteDirectory);
                }
                File listFiles[] = file.listFiles();
                // listFiles gives null on an I/O error, and the null test makes that case upload
                // nothing.
                for (int i = 0; listFiles != null && i < listFiles.length; i++) {
                    File subfile = listFiles[i];
                    // Joined with the local File.separator. Example: a local directory holding
                    // report.txt and img, with remote "out" on a '/' platform, uploads
                    // out/report.txt and recurses into out/img.
                    String remoteFile = remoteDirectory + File.separator + subfile.getName();
                    boolean directory = subfile.isDirectory();
                    if (flag == 0) {
                        if (directory) {
                            uploadDirectory(subfile.getAbsolutePath(), remoteFile);
                            continue;
                        }
                        directory = subfile.isFile();
                    }
                    // Entries that are neither directories nor regular files are skipped.
                    if (directory) {
                        upload(subfile.getAbsolutePath(), remoteFile);
                    }
                }

            } catch (Exception e) {
                throw new FactoryException(e);
            }
        }
    }

    /**
     * Checks whether the remote path can be entered, returning to the
     * previous working directory afterwards.
     */
    private boolean tryChangeDirectory(String path) {
        boolean changed = false;
        boolean result = isConnected();
        if (Settings.flag == 0) {
            if (result) {
                try {
                    String oldWorkingDirectory = client.pwd();
                    client.chdir(path);
                    changed = true;
                    // changed is already true here, so if returning fails the result stays true
                    // and the session stays in path.
                    client.chdir(oldWorkingDirectory);
                } catch (Exception e) {
                }
            }
            // When Settings.flag is nonzero, the result is just the connection probe, with no
            // directory test.
            result = changed;
        }
        return result;
    }

    /**
     * Creates a remote path from the top down. Example: for a/b/c where only a exists, it recurses
     * to a/b, whose parent a can be entered, makes a/b, then returns and makes a/b/c.
     */
    private void makeDirectories(String directory) throws FactoryException {
        if (isConnected()) {
            try {
                File file = new File(directory);
                String parent = file.getParent();
                // A single-segment path has a null parent, which ends the recursion.
                if (parent != null && !tryChangeDirectory(parent)) {
                    makeDirectories(parent);
                }
                client.mkdir(directory);
            } catch (Exception e) {
                throw new FactoryException(e);
            }
        }
    }

    public synchronized String getWorkingDirectory() throws FactoryException {
        // Returns fallback rather than throwing when not connected; getSystemType follows the same
        // pattern.
        String dir = FtpClientImpl.fallback;
        if (isConnected()) {
            try {
                dir = client.pwd();
            } catch (Exception e) {
                throw new FactoryException(e);
            }
        }
        return dir;
    }

    public synchronized void setDebugMode(boolean debugMode) {
        if (isConnected()) {
            // Ignored while not connected, so it only takes effect after connect.
            client.debugResponses(debugMode);
        }
    }

    public synchronized String getSystemType() throws FactoryException {
        String systemType = FtpClientImpl.fallback;
        if (isConnected()) {
            try {
                systemType = client.system();
            } catch (Exception e) {
                throw new FactoryException(e);
            }
        }
        return systemType;
    }

    public synchronized boolean isAsciiMode() throws FactoryException {
        return isTransferType(FTPTransferType.ASCII);
    }

    public synchronized boolean isBinaryMode() throws FactoryException {
        return isTransferType(FTPTransferType.BINARY);
    }

    private boolean isTransferType(FTPTransferType type) throws FactoryException {
        boolean matches = false;
        if (isConnected()) {
            try {
                // Compares by reference with the FTPTransferType constants; when not connected,
                // both isAsciiMode and isBinaryMode report false.
                if (client.getType() == type) {
                    matches = true;
                }
            } catch (Exception e) {
                throw new FactoryException(e);
            }
        }
        return matches;
    }

    public synchronized void setAsciiMode() throws FactoryException {
        setTransferType(FTPTransferType.ASCII);
    }

    public synchronized void setBinaryMode() throws FactoryException {
        setTransferType(FTPTransferType.BINARY);
    }

    private void setTransferType(FTPTransferType type) throws FactoryException {
        if (isConnected()) {
            try {
                // Skipped silently when not connected, so a mode chosen before connect is not
                // applied.
                client.setType(type);
            } catch (Exception e) {
                throw new FactoryException(e);
            }
        }
    }

    // Operations of FtpSession; those this implementation does not provide throw AbstractMethodError.

    public synchronized void disconnect() {
        closeQuietly();
    }

    public synchronized void quit() {
        closeQuietly();
    }

    /**
     * Reports only the flag from connect, with no server round trip, so it can be true while
     * isConnected is false.
     */
    public synchronized boolean isAuthenticated() {
        return connected;
    }

    public synchronized String resolvePath(String dirName) {
        throw new AbstractMethodError();
    }

    public synchronized void refresh() {
        throw new AbstractMethodError();
    }

    public synchronized void setLocalFolder(File localFolder) {
        throw new AbstractMethodError();
    }

    public synchronized void setLocalTarget(File localTarget) {
        throw new AbstractMethodError();
    }

    public synchronized void setPermissions(String permissions) {
        throw new AbstractMethodError();
    }

    public synchronized void renameFile(String name) {
        throw new AbstractMethodError();
    }

    public synchronized List listDirectory() throws FactoryException {
        List list = new ArrayList();
        if (isConnected()) {
            try {
                // Each FileEntry in the returned Vector is wrapped in a FileInfoAdapter.
                Vector entries = client.listEntries("");
                for (int i = 0; i < entries.size(); i++) {
                    list.add(new FileInfoAdapter((FileEntry) entries.elementAt(i)));
                }
            } catch (Exception e) {
                throw new FactoryException(e);
            }
        }
        return list;
    }

    public synchronized String getHostName() {
        return address == null ? null : address.getHostName();
    }

    public synchronized void setMode(String mode) {
        throw new AbstractMethodError();
    }

    public synchronized void addListener(TransferListener listener) {
        // Each call adds a new wrapper, so adding the same listener twice creates two entries.
        listeners.add(new TransferForwarder(listener));
    }

    public synchronized void removeListener(TransferListener listener) {
        // Walks backwards so removeElementAt does not shift entries not yet visited; every wrapper
        // whose target is this exact object is removed, duplicates included.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (((TransferForwarder) listeners.elementAt(i)).getTarget() == listener) {
                listeners.removeElementAt(i);
            }
        }
    }

    public synchronized void logout() {
        closeQuietly();
    }

    private static String fallback;

    // Decodes the default string value.
    static {
        // Runs once at class load: each char is XOR-ed with a key chosen by its index modulo 5,
        // and the interned result becomes fallback.
        char fallback2[] = "".toCharArray();
        for (int i = 0; i < fallback2.length; i++) {
            char c = fallback2[i];
            int temp = 89;
            switch (i % 5) {
                case 0:
                    temp = 89;
                    break;

                case 1:
                    temp = 106;
                    break;

                case 2:
                    temp = 124;
                    break;

                case 3:
                    temp = 48;
                    break;

                default:
                    temp = 47;
                    break;
            }
            fallback2[i] = (char) (c ^ temp);
        }

        FtpClientImpl.fallback = (new String(fallback2)).intern();
    }
}
