/*
 * Starts an embedded FTP server with a single account for the FTP client tests and returns the
 * running server, which the caller must stop.
 */
package com.valvolia.api.impl;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Apache FtpServer on 127.0.0.1:21 (the port FtpClientImpl dials) with one
 * user who may write in the given home folder.
 */
public class LocalFtpServer {

    public static FtpServer start(File home, String user, String password) throws FtpException {
        // The folder is created before the account points at it, so the user can log in to a fresh
        // test folder.
        home.mkdirs();
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.1");
        // Fixed port 21 rather than an ephemeral one; on Unix-like systems, binding ports below
        // 1024 usually needs elevated rights.
        listenerFactory.setPort(21);
        serverFactory.addListener("default", listenerFactory.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(home.getAbsolutePath());
        // Write permission is the only authority granted, and the test uploads depend on it.
        account.setAuthorities(Collections.singletonList(new WritePermission()));
        users.save(account);
        serverFactory.setUserManager(users);
        FtpServer server = serverFactory.createServer();
        // The server is started before it is returned, so callers can connect right away.
        server.start();
        return server;
    }
}
