package desk.server;

import java.util.Vector;

/**
 * Sends text to the desk's clients.
 */
public class MessageSender
{
  public static MessageSender getInstance()
  {
    return sender;
  }

  public void sendToUser(String userId, String text)
  {
    ServiceFactory.getInstance().getClientManager().send(userId, text);
  }

  public void sendToUsers(Vector userIds, String text)
  {
    for(int i = 0; i < userIds.size(); i++) sendToUser((String)userIds.elementAt(i), text);
  }

  /** Tells the users which administrator the next message comes from. */
  public void notifyUsers(Vector userIds, String admin)
  {
    for(int i = 0; i < userIds.size(); i++)
      ServiceFactory.getInstance().getClientManager().send((String)userIds.elementAt(i), new Notice(Notice.ADMIN, admin));
  }

  private static final MessageSender sender = new MessageSender();
}
