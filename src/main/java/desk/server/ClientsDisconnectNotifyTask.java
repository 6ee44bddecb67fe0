/*
 * Marks a vector of users as not connected in one server call and ignores any exception it throws.
 */
package desk.server;

import java.util.Vector;

class ClientsDisconnectNotifyTask
  implements Runnable
{

  ClientsDisconnectNotifyTask(LiveServiceDeskServer server, Vector userIds)
  {
    m_server = server;
    m_ids = userIds;
  }

  public void run()
  {
    try
    {
      m_server.setClientsConnected(m_ids, false);
    }
    catch(Exception exception) { }
  }

  private final LiveServiceDeskServer m_server;
  private final Vector m_ids;
}
