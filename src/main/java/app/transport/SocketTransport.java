/*
 * Adapts a Socket to TlsTransport. When the socket is an SslSocket, streams and closing go through
 * its secure methods; otherwise they go to the plain socket. The remote name and address prefer
 * the values set by connect or setAddress and fall back to the socket's peer.
 */
package app.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketTransport extends TlsTransport
{
	private Socket socket;
	private SslSocket sslSocket;	
	protected String host;	
    protected Object address;
	
	protected OutputStream openOutput() throws IOException
	{
		if(sslSocket != null)
		{
			return sslSocket.openSecureOutput();
		}
		else
		{
            return socket.getOutputStream();
		}
	}
	
	protected InputStream openInput() throws IOException
	{
		if(sslSocket != null)
		{
			return sslSocket.openSecureInput();
		}
		else
		{
            return socket.getInputStream();
		}
	}	
	
	protected void closeConnection() throws IOException
	{
		if(sslSocket != null)
		{
			sslSocket.closeSecure();
		}
		else
		{
            socket.close();
		}
	}       
    
	void connect( String host, int port )
	{
		address = formatAddress(host, port);
		this.host = host;
	}     
    
	void setAddress( Object address )
	{
		this.address = address;
	}    	
    
	protected String getRemoteName()
	{
		// A host given to connect takes precedence over a lookup of the peer's host name.
		if(host != null)
		{
			return host;
		}
		else
		{
            return socket.getInetAddress().getHostName();
		}
	}
	
	protected Object getRemoteAddress()
	{
		if(address != null)
		{
			return address;
		}
		else
		{
            String ipAddress = 
                socket.getInetAddress().getHostAddress();
            int remotePort = socket.getPort();
            return formatAddress(ipAddress, remotePort);
		}
	}    
	
	/**
	 * With secure false, the result is localAddress:localPort:host and the port argument is
	 * dropped; with secure true, it is host:port.
	 */
	protected Object formatAddress( String host, int port )
	{
		// Without the flag the local endpoint is put in front of the host.
		if(!secure)
		{
			String local = 
				socket.getLocalAddress().getHostAddress();
			return local + ":" + socket.getLocalPort() + ":" + host;
		}
		return host + ":" + port;
		
	}
	
	public SocketTransport( Socket s, TlsContext context, boolean secure )
	{
		super(context, secure);
		socket = s;
		// The SslSocket check happens once, here; all later calls test the stored field.
		if(s instanceof SslSocket)
		{
			sslSocket = (SslSocket)s;
		}     
    
	}
}
