package desk.server;

import app.log.ErrorLogger;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The channel on a TCP port: each peer that connects is served on its own thread.
 * A peer first sends who it is: an Integer operator session id, or a String
 * (or a Vector of Strings) client user id; then it sends messages.
 */
public class TcpChannel
  implements Channel, Runnable
{

  public TcpChannel(String host, int port)
  {
    m_host = host;
    m_port = port;
  }

  /** The client side: a connection to a server's channel. */
  public static Connection connect(String host, int port)
    throws IOException
  {
    return new Connection(new Socket(host, port));
  }

  public void setManager(SessionManager manager)
  {
    m_manager = manager;
  }

  public void open()
    throws IOException
  {
    m_server = new ServerSocket(m_port, 50, InetAddress.getByName(m_host));
    new Thread(this, "desk-channel").start();
  }

  /** The port it listens on. */
  public int getPort()
  {
    return m_server.getLocalPort();
  }

  public void close()
  {
    try
    {
      m_server.close();
    }
    catch(IOException ignored) { }
  }

  public void run()
  {
    while(!m_server.isClosed())
    {
      try
      {
        final Socket socket = m_server.accept();
        new Thread(() -> serve(socket)).start();
      }
      catch(IOException ex)
      {
        if(!m_server.isClosed()) ErrorLogger.log(ex);
      }
    }
  }

  private void serve(Socket socket)
  {
    try
    {
      m_manager.serve(new Connection(socket));
    }
    catch(IOException ex)
    {
      ErrorLogger.log(ex);
    }
  }

  private final String m_host;
  private final int m_port;
  private ServerSocket m_server;
  private SessionManager m_manager;
}
