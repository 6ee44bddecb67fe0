package desk.server;

import app.config.DeferredRunner;
import app.log.BaseRecord;
import java.util.Vector;

/**
 * The live service desk: its clients come and go through the channel, and each
 * event becomes a task that runs in turn, off the channel's threads.
 */
public abstract class LiveServiceDeskServer
{

  LiveServiceDeskServer(ServerBase router)
  {
    this.router = router;
    clientManager = ServiceFactory.getInstance().getClientManager();
    ServiceFactory.getInstance().getSessionManager().setDesk(this);
  }

  /** Routes a message that came in on the channel. */
  abstract void route(BaseRecord message);

  /** Clients (one, or several on one connection) that made themselves known. */
  void clientsOpened(Vector userIds, Connection connection)
  {
    for(int i = 0; i < userIds.size(); i++) clientManager.addClient((String)userIds.elementAt(i), connection);
    if(userIds.size() == 1)
    {
      String userId = (String)userIds.elementAt(0);
      DeferredRunner.submit(new ClientRegisterTask(this, userId));
      DeferredRunner.submit(new ClientConnectTask(this, userId));
    }
    else
    {
      DeferredRunner.submit(new ClientsRegisterTask(this, userIds));
      DeferredRunner.submit(new ClientsConnectTask(this, userIds));
    }
  }

  /** Clients whose connection went away. */
  void clientsClosed(Vector userIds)
  {
    if(userIds.size() == 1) DeferredRunner.submit(new ClientDisconnectNotifyTask(this, (String)userIds.elementAt(0)));
    else DeferredRunner.submit(new ClientsDisconnectNotifyTask(this, userIds));
    for(int i = 0; i < userIds.size(); i++) DeferredRunner.submit(new ClientDisconnectTask(this, (String)userIds.elementAt(i)));
  }

  /** Marks a client (dis)connected and tells every operator session. */
  public void setClientConnected(String userId, boolean flag)
  {
    Vector userIds = new Vector();
    userIds.add(userId);
    setClientsConnected(userIds, flag);
  }

  public void setClientsConnected(Vector userIds, boolean flag)
  {
    for(int i = 0; i < userIds.size(); i++) clientManager.setConnected((String)userIds.elementAt(i), flag);
    router.broadcastFlag(userIds, flag);
  }

  /** Marks a client (un)registered and adds it to (removes it from) the desk's users. */
  public void setClientRegistered(String userId, boolean flag)
  {
    Vector userIds = new Vector();
    userIds.add(userId);
    setClientsRegistered(userIds, flag);
  }

  public void setClientsRegistered(Vector userIds, boolean flag)
  {
    for(int i = 0; i < userIds.size(); i++) clientManager.setRegistered((String)userIds.elementAt(i), flag);
    if(flag) router.addUsers(userIds);
    else router.removeUsers(userIds);
  }

  public final ServerBase router;
  public final ClientManager clientManager;
}
