package desk.server;

import app.log.BaseRecord;
import app.log.ErrorLogger;
import java.util.Vector;

/**
 * Serves the peers of the channel: an operator becomes a session of the server,
 * a client is handed to the desk; the messages of both go to the desk's routing.
 */
public class SessionManager
{

  public void setServer(ServerBase server)
  {
    m_server = server;
  }

  public void setUserManager(UserManager userManager)
  {
    m_userManager = userManager;
  }

  public void setChannel(Channel channel)
  {
    m_channel = channel;
    channel.setManager(this);
  }

  public void setDesk(LiveServiceDeskServer desk)
  {
    m_desk = desk;
  }

  /** Serves one peer until it goes away. */
  void serve(Connection connection)
  {
    Object first;
    try
    {
      first = connection.receive();
    }
    catch(Exception ex)
    {
      connection.close();
      return;
    }
    if(first instanceof Integer)
    {
      OperatorSession session = new OperatorSession(((Integer)first).intValue(), connection);
      m_server.addSession(session);
      session.setValue(m_server.getState());
      session.addAll(m_desk.clientManager.getClientIds());
      receive(connection);
      m_server.removeSession(session);
      return;
    }
    Vector userIds = new Vector();
    if(first instanceof Vector) userIds.addAll((Vector)first);
    else userIds.add(String.valueOf(first));
    m_desk.clientsOpened(userIds, connection);
    receive(connection);
    m_desk.clientsClosed(userIds);
  }

  private void receive(Connection connection)
  {
    try
    {
      for(;;)
      {
        Object message = connection.receive();
        if(message instanceof BaseRecord) m_desk.route((BaseRecord)message);
      }
    }
    catch(Exception ex)
    {
      connection.close();
    }
  }

  private ServerBase m_server;
  private UserManager m_userManager;
  private Channel m_channel;
  private LiveServiceDeskServer m_desk;
}
