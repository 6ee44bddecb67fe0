/*
 * Closes one client through the server's client manager and then removes it, logging any failure
 * instead of rethrowing it.
 */
package desk.server;

import app.log.ErrorLogger;

class ClientDisconnectTask
  implements Runnable
{

  ClientDisconnectTask(LiveServiceDeskServer server, String userId)
  {
    m_server = server;
    m_id = userId;
  }

  public void run()
  {
    try
    {
      // Both calls share one try block, so if closing throws, the removal is skipped.
      m_server.clientManager.closeClient(m_id);
      m_server.clientManager.removeClient(m_id);
    }
    catch(Exception ex)
    {
      ErrorLogger.log(ex);
    }
  }

  private final LiveServiceDeskServer m_server;
  private final String m_id;
}
