/*
 * Marks one user as connected on the server, then sends that user the current session id through
 * the shared message sender, discarding any exception.
 */
package desk.server;

class ClientConnectTask
  implements Runnable
{

  ClientConnectTask(LiveServiceDeskServer server, String userId)
  {
    m_server = server;
    m_id = userId;
  }

  public void run()
  {
    try
    {
      // The state is set before the send, so a failed send still leaves the user marked connected.
      m_server.setClientConnected(m_id, true);
      String sessionId = ServiceFactory.getInstance().getSession().getSessionId();
      MessageSender.getInstance().sendToUser(m_id, sessionId);
    }
    catch(Exception exception) { }
  }

  private final LiveServiceDeskServer m_server;
  private final String m_id;
}
