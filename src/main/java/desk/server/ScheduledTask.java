package desk.server;

/**
 * Pushes a server state to the operator sessions, off the caller's thread.
 */
class ScheduledTask
  implements Runnable
{

  ScheduledTask(ServerBase server, int state)
  {
    m_server = server;
    m_state = state;
  }

  public void run()
  {
    m_server.notifyState(m_state);
  }

  private final ServerBase m_server;
  private final int m_state;
}
