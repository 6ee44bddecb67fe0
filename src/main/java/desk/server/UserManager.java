/*
 * Keeps the registered user ids in one vector, and every method is synchronized on the manager, so
 * adds, removals and snapshots from several connection threads do not interleave.
 */
package desk.server;

import java.util.Vector;

/**
 * The user ids registered with the desk.
 */
public class UserManager
{

  public void setServer(ServerBase server)
  {
    m_server = server;
  }

  public synchronized void addUsers(Vector userIds)
  {
    for(int i = 0; i < userIds.size(); i++)
      if(!m_users.contains(userIds.elementAt(i))) m_users.add(userIds.elementAt(i));
  }

  public synchronized void removeUsers(Vector userIds)
  {
    m_users.removeAll(userIds);
  }

  public synchronized Vector getUsers()
  {
    return new Vector(m_users);
  }

  private final Vector m_users = new Vector();
  private ServerBase m_server;
}
