/*
 * Broadcasts a text message to every client id the client manager currently holds, sending an
 * admin notice first when an admin name is given.
 */
package desk.server;

import java.util.Vector;
import app.log.ErrorLogger;

class SendMessageTask
  implements Runnable
{

  SendMessageTask(LiveServiceDeskServerImpl server, String admin, String message)
  {
    m_server = server;
    m_admin = admin;
    m_message = message;
  }

  public void run()
  {
    try
    {
      Vector users = m_server.clientManager.getClientIds();
      // Sending happens only when the build flag is zero; the client id list is fetched either
      // way.
      if(app.log.BuildFlags.flag == 0)
      {
        if(m_admin != null) MessageSender.getInstance().notifyUsers(users, m_admin);
        MessageSender.getInstance().sendToUsers(users, m_message);
      }
    }
    catch(Exception ex)
    {
      ErrorLogger.log(ex);
    }
  }

  private final LiveServiceDeskServerImpl m_server;
  private final String m_admin;
  private final String m_message;
}
