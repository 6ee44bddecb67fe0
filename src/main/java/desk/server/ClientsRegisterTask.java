/*
 * Marks a vector of users as registered in one server call; failures are caught and dropped
 * without logging.
 */
package desk.server;

import java.util.Vector;

class ClientsRegisterTask
  implements Runnable
{

  ClientsRegisterTask(LiveServiceDeskServer server, Vector userIds)
  {
    m_server = server;
    m_ids = userIds;
  }

  public void run()
  {
    try
    {
      m_server.setClientsRegistered(m_ids, true);
    }
    catch(Exception exception) { }
  }

  private final LiveServiceDeskServer m_server;
  private final Vector m_ids;
}
