/*
 * Hands an owner id, a vector of message ids and an operation code to the server's router for
 * dispatch, and logs any exception so it does not propagate out of run.
 */
package desk.server;

import java.util.Vector;
import app.log.ErrorLogger;

class DispatchTask
  implements Runnable
{

  DispatchTask(LiveServiceDeskServerImpl server, int ownerId, Vector messageIds, int operation)
  {
    m_server = server;
    m_ownerId = ownerId;
    m_messageIds = messageIds;
    m_operation = operation;
  }

  public void run()
  {
    try
    {
      // The operation code is passed through unchanged, and the router decides what it means.
      m_server.router.dispatchMessages(m_ownerId, m_messageIds, m_operation);
    }
    catch(Exception ex)
    {
      ErrorLogger.log(ex);
    }
  }

  private final LiveServiceDeskServerImpl m_server;
  private final int m_ownerId;
  private final Vector m_messageIds;
  private final int m_operation;
}
