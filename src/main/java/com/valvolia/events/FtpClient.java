package com.valvolia.events;

import java.net.Socket;

/**
 * The FTP client bean described by {@link FtpClientBeanInfo}.
 */
public class FtpClient {

    int timeout;

    Socket dataSocket;
}
