package desk.server;

import app.log.BaseRecord;
import app.log.ErrorLogger;
import sf.protocol.msg.UserMessage;
import sf.ui.node.DetailedSourceNode;
import java.io.FileWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The desk's clients: their connections, who is connected and registered,
 * and the log of their messages.
 */
public class ClientManager
{

  public void addClient(String userId, Connection connection)
  {
    m_clients.put(userId, connection);
  }

  public synchronized void setConnected(String userId, boolean flag)
  {
    m_connected.remove(userId);
    if(flag) m_connected.add(userId);
  }

  public synchronized void setRegistered(String userId, boolean flag)
  {
    m_registered.remove(userId);
    if(flag) m_registered.add(userId);
  }

  public synchronized boolean isRegistered(String userId)
  {
    return m_registered.contains(userId);
  }

  /** The ids of the connected clients. */
  public synchronized Vector getClientIds()
  {
    return new Vector(m_connected);
  }

  public void closeClient(String userId)
  {
    Connection connection = (Connection)m_clients.get(userId);
    if(connection != null) connection.close();
  }

  public synchronized void removeClient(String userId)
  {
    m_clients.remove(userId);
    m_connected.remove(userId);
    m_registered.remove(userId);
  }

  /** Appends a message to the recipient's log in the log folder of the day. */
  public void recordMessage(String to, boolean reply, String body, String from)
  {
    try(FileWriter out = new FileWriter(LogDirectory.getInstance().getDirectory() + to, true))
    {
      out.write(from + (reply ? " <- " : " -> ") + to + " " + body + System.lineSeparator());
    }
    catch(Exception ex)
    {
      ErrorLogger.log(ex);
    }
  }

  /** Sends a message to its recipient. */
  public void dispatch(BaseRecord message)
  {
    String to = null;
    if(message instanceof DetailedSourceNode) to = ((DetailedSourceNode)message).getRecipient();
    else if(message instanceof UserMessage) to = ((UserMessage)message).getRecipient();
    if(to == null || !send(to, message)) ErrorLogger.logMessage("no client " + to);
  }

  /** Sends to a client; false when it is not connected or the send fails. */
  public boolean send(String userId, Object message)
  {
    Connection connection = (Connection)m_clients.get(userId);
    if(connection == null) return false;
    try
    {
      connection.send(message);
      return true;
    }
    catch(Exception ex)
    {
      ErrorLogger.log(ex);
      return false;
    }
  }

  private final Hashtable m_clients = new Hashtable();
  private final Vector m_connected = new Vector();
  private final Vector m_registered = new Vector();
}
