package desk.server;

import java.util.UUID;

/**
 * Holds the server's managers and the desk's own session.
 */
public class ServiceFactory
{
  public static ServiceFactory getInstance()
  {
    return factory;
  }

  public UserManager getUserManager()
  {
    return m_userManager;
  }

  public SessionManager getSessionManager()
  {
    return m_sessionManager;
  }

  public ClientManager getClientManager()
  {
    return m_clientManager;
  }

  public DeskSession getSession()
  {
    return m_session;
  }

  /** The desk's session; its id is sent to each client that connects. */
  public static class DeskSession
  {
    public String getSessionId()
    {
      return m_id;
    }

    private final String m_id = UUID.randomUUID().toString();
  }

  private static final ServiceFactory factory = new ServiceFactory();
  private final UserManager m_userManager = new UserManager();
  private final SessionManager m_sessionManager = new SessionManager();
  private final ClientManager m_clientManager = new ClientManager();
  private final DeskSession m_session = new DeskSession();
}
