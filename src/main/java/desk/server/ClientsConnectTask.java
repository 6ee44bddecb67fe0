/*
 * Batch form of the single-user connect task: it marks the listed users connected in one server
 * call, then sends them all the current session id, and drops any exception.
 */
package desk.server;

import java.util.Vector;

class ClientsConnectTask
  implements Runnable
{

  ClientsConnectTask(LiveServiceDeskServer server, Vector userIds)
  {
    m_server = server;
    m_ids = userIds;
  }

  public void run()
  {
    try
    {
      m_server.setClientsConnected(m_ids, true);
      String sessionId = ServiceFactory.getInstance().getSession().getSessionId();
      MessageSender.getInstance().sendToUsers(m_ids, sessionId);
    }
    catch(Exception exception) { }
  }

  private final LiveServiceDeskServer m_server;
  private final Vector m_ids;
}
