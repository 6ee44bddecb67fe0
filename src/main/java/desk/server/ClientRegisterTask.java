/*
 * Marks one user as registered on the server and discards any exception without logging it.
 */
package desk.server;

class ClientRegisterTask
  implements Runnable
{

  ClientRegisterTask(LiveServiceDeskServer server, String userId)
  {
    m_server = server;
    m_id = userId;
  }

  public void run()
  {
    try
    {
      m_server.setClientRegistered(m_id, true);
    }
    catch(Exception exception) { }
  }

  private final LiveServiceDeskServer m_server;
  private final String m_id;
}
