/*
 * Marks one user as not connected on the server and ignores any exception the update throws.
 */
package desk.server;

class ClientDisconnectNotifyTask
  implements Runnable
{

  ClientDisconnectNotifyTask(LiveServiceDeskServer server, String userId)
  {
    m_server = server;
    m_id = userId;
  }

  public void run()
  {
    try
    {
      m_server.setClientConnected(m_id, false);
    }
    catch(Exception exception) { }
  }

  private final LiveServiceDeskServer m_server;
  private final String m_id;
}
