package desk.server;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * One peer of the channel: serialized Java objects over a TCP socket.
 * The server and a client each hold one end.
 */
public class Connection
{

  public Connection(Socket socket)
    throws IOException
  {
    m_socket = socket;
    m_out = new ObjectOutputStream(socket.getOutputStream());
    m_out.flush();
    m_in = new ObjectInputStream(socket.getInputStream());
  }

  public synchronized void send(Object message)
    throws IOException
  {
    m_out.reset();
    m_out.writeObject(message);
    m_out.flush();
  }

  /** Waits for the next object from the other end. */
  public Object receive()
    throws IOException, ClassNotFoundException
  {
    return m_in.readObject();
  }

  public void close()
  {
    try
    {
      m_socket.close();
    }
    catch(IOException ignored) { }
  }

  private final Socket m_socket;
  private final ObjectOutputStream m_out;
  private final ObjectInputStream m_in;
}
