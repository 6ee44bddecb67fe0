/*
 * Declares the operations of a session with a remote file server: log in, check and set the
 * transfer type, move files, manage remote directories, list entries and register transfer
 * listeners. Most methods declare FactoryException, which FtpClientImpl uses to wrap failures of
 * its client.
 */
package com.valvolia.api;

import com.valvolia.api.factory.FactoryException;

import java.io.File;
import java.util.List;

public interface FtpSession {

    /**
     * Comes before the remote operations below; in FtpClientImpl they do nothing until this
     * succeeds.
     */
    void connect(String host, String username, String password) throws FactoryException;

    /**
     * In FtpClientImpl this makes a live call to the server, while isAuthenticated only reports
     * the flag set by connect.
     */
    boolean isConnected();

    boolean isAlive();

    void disconnect();

    void setDebugMode(boolean debugMode);

    void setAsciiMode() throws FactoryException;

    boolean isAsciiMode() throws FactoryException;

    void setBinaryMode() throws FactoryException;

    boolean isBinaryMode() throws FactoryException;

    void quit() throws FactoryException;

    boolean isAuthenticated() throws FactoryException;

    String getSystemType() throws FactoryException;

    String resolvePath(String dirName) throws FactoryException;

    void download(String remotePath, String fileName) throws FactoryException;

    void upload(String fileName, String serverFile) throws FactoryException;

    void deleteFile(String name) throws FactoryException;

    boolean exists(String name) throws FactoryException;

    String getWorkingDirectory() throws FactoryException;

    void makeDirectory(String dirName) throws FactoryException;

    void removeDirectory(String dirName) throws FactoryException;

    void changeDirectory(String dirName) throws FactoryException;

    void refresh() throws FactoryException;

    void setLocalFolder(File localFolder) throws FactoryException;

    void setLocalTarget(File localTarget) throws FactoryException;

    void setPermissions(String permissions) throws FactoryException;

    void renameFile(String name) throws FactoryException;

    /**
     * Raw List; FtpClientImpl fills it with FileInfoAdapter elements and returns it empty when not
     * connected.
     */
    List listDirectory() throws FactoryException;

    String getHostName() throws FactoryException;

    void setMode(String mode) throws FactoryException;

    void addListener(TransferListener listener) throws FactoryException;

    void removeListener(TransferListener listener) throws FactoryException;

    void logout() throws FactoryException;
}
