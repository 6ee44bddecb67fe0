/*
 * Holds the sessions and run state that every server shares and declares the record, entry and
 * messaging operations that subclasses implement. Sessions are kept as SessionWrapper objects in a
 * vector, and each access synchronizes on that vector. A wrapper's flag splits sessions into
 * pending and settled ones: state changes reach only those whose flag is false. Other methods
 * deliver nodes, mark messages as sent or add and remove user ids across the matching sessions.
 * The state field is read and written under a static lock.
 */
package desk.server;

import app.config.DeferredRunner;
import app.config.ServerConfig;
import app.log.ErrorLogger;
import sf.log.Options;
import app.model2.Entry;
import app.model2.Item;
import app.model2.PageItem;
import app.model.Record;
import app.model.Repository;
import sf.protocol.ack.AckMessage;
import sf.ui.node.OptionNode;
import sf.ui.node.ResourceNode;
import java.util.Iterator;
import java.util.Vector;

public abstract class ServerBase
{

  /**
   * The managers are fetched first and then linked to each other and to this server; the channel
   * is linked later through setHandler.
   */
  ServerBase()
  {
    sessions = new Vector();
    state = TYPE_FIRST;
    userManager = ServiceFactory.getInstance().getUserManager();
    sessionManager = ServiceFactory.getInstance().getSessionManager();
    sessionManager.setServer(this);
    sessionManager.setUserManager(userManager);
    userManager.setServer(this);
    repository = RepositoryFactory.getInstance().getRepository();
  }

  public UserManager getUserManager()
  {
    return userManager;
  }

  public void setHandler(Channel h)
  {
    // The channel is kept here and also handed to the session manager, so both use the same one.
    handler = h;
    sessionManager.setChannel(handler);
  }

  public void setState(int s)
  {
    // Values other than the three state types are dropped without notice, so the state always
    // holds one of them.
    if(s != TYPE_FIRST && s != TYPE_SECOND && s != TYPE_THIRD) return;
    // The lock is static, so state updates on separate server instances also wait on each other.
    synchronized(lock)
    {
      state = s;
    }
  }

  public int getState()
  {
    synchronized(lock)
    {
      return state;
    }
  }

  /**
   * Any wrapper with the same id is removed before the new one is added, so adding a session again
   * replaces its entry with a fresh wrapper whose flag starts false.
   */
  public void addSession(SessionHandle session)
  {
    synchronized(sessions)
    {
      SessionWrapper wrapper = new SessionWrapper(this, session);
      // This call takes the vector's monitor again while it is already held, which is allowed
      // because Java monitors are reentrant.
      removeSession(wrapper);
      sessions.add(wrapper);
    }
  }

  public void removeSession(SessionHandle session)
  {
    synchronized(sessions)
    {
      int i = -1;
      try
      {
        // The scan keeps the last matching index, so one entry at most is removed: with ids 4, 7,
        // 4, removing 4 drops index 2.
        for(int j = 0; j < sessions.size(); j++)
        {
          SessionWrapper wrapper = (SessionWrapper)sessions.elementAt(j);
          if(wrapper != null && wrapper.getId() == session.getId())
          {
            i = j;
          }
        }

      }
      catch(ClassCastException cce)
      {
        // An element that is not a wrapper ends the scan, but a match found before it is still
        // removed below.
        ErrorLogger.log(cce);
      }
      if(i != -1) sessions.remove(i);
    }
  }

  public void setSessionFlag(SessionHandle session, boolean flag)
  {
    synchronized(sessions)
    {
      try
      {
        for(int j = 0; j < sessions.size(); j++)
        {
          SessionWrapper wrapper = (SessionWrapper)sessions.elementAt(j);
          if(wrapper != null && wrapper.getId() == session.getId())
          {
            // Every wrapper with the matching id gets the flag, whereas removeSession removes only
            // one entry.
            wrapper.setFlag(flag);
          }
        }

      }
      catch(ClassCastException cce)
      {
        ErrorLogger.log(cce);
      }
    }
  }

  public boolean hasPendingSessions()
  {
    synchronized(sessions)
    {
      for(Iterator it = sessions.iterator(); it.hasNext();)
      {
        SessionWrapper wrapper = (SessionWrapper)it.next();
        // A wrapper whose flag is still false counts as pending, and an empty list gives false.
        if(!wrapper.isFlag()) return true;
      }

    }
    return false;
  }

  /**
   * Subclasses supply the record, entry, messaging and user operations declared below, while this
   * class handles sessions and state itself.
   */
  public abstract void addRecord(Record record, int session)
    throws RecordException;

  public abstract void updateRecord(Record record, int session)
    throws RecordException;

  public abstract void updateStatus(int session, int count, boolean flag)
    throws RecordException;

  public abstract Entry createEntry(ResourceNode node);

  public abstract Entry findEntry(String label, Options options, boolean pendingOnly);

  public abstract void postNote(int entry, int session, String text);

  public abstract void postReply(int entry, int session, String text);

  public abstract void transfer(int entry, String userId, int session);

  public abstract void invite(int entry, String userId, int session);

  public abstract void sendPage(PageItem page, Vector userIds, int session);

  public abstract void sendPageTo(PageItem page, int session);

  public abstract void release(int entry, String userId, int session);

  public abstract void addItem(Item item, int entry)
    throws ItemException, RecordException;

  public abstract void addItems(Vector items, int entry)
    throws ItemException, RecordException;

  public abstract void acknowledge(int ownerId, int messageId, AckMessage ack);

  public abstract void dispatchMessages(int ownerId, Vector messageIds, int operation);

  public abstract void assign(int entry, int session);

  public abstract void addUsers(Vector userIds);

  public abstract void removeUsers(Vector userIds);

  public abstract Object lookup(int entry);

  public abstract Entry getEntry(int entry);

  public abstract Entry getPendingEntry(int i);

  public abstract Vector getUsers();

  public abstract Vector getEntries();

  public abstract int getCount();

  public abstract short getKind();

  public abstract short getLevel();

  public abstract int[] getIds();

  /**
   * Delivers the node to every session whose id equals its target id; the loop does not stop at
   * the first match.
   */
  void routeMessage(OptionNode message)
  {
    synchronized(sessions)
    {
      SessionWrapper wrapper = null;
      for(Iterator it = sessions.iterator(); it.hasNext();)
      {
        wrapper = (SessionWrapper)it.next();
        if(message.getTargetId() == wrapper.getId())
        {
          wrapper.deliver(message);
        }
      }

    }
  }

  void notifyState(int state)
  {
    synchronized(sessions)
    {
      SessionWrapper wrapper = null;
      for(Iterator it = sessions.iterator(); it.hasNext();)
      {
        wrapper = (SessionWrapper)it.next();
        // Only sessions whose flag is false receive the new state.
        if(!wrapper.isFlag()) wrapper.setValue(state);
      }

    }
  }

  void forwardToSessions(Vector keys, int value)
  {
    synchronized(sessions)
    {
      SessionWrapper wrapper = null;
      for(Iterator it = sessions.iterator(); it.hasNext();)
      {
        wrapper = (SessionWrapper)it.next();
        // The reserved id in the list selects every session.
        boolean forward = keys.contains(reservedId);
        if(!forward)
        {
          // Otherwise a session matches when its id, written as a decimal string, is in the list:
          // id 12 matches the key "12".
          String key = wrapper.getIdString();
          forward = keys.contains(key);
        }
        // The same message number is marked on every selected session.
        if(forward) wrapper.markSent(value);
      }

    }
  }

  public void broadcastFlag(Vector userIds, boolean flag)
  {
    synchronized(sessions)
    {
      SessionWrapper wrapper = null;
      for(Iterator it = sessions.iterator(); it.hasNext();)
      {
        wrapper = (SessionWrapper)it.next();
        // A true flag adds the ids to each session and false removes them; every session receives
        // the same vector.
        if(flag) wrapper.addAll(userIds);
        else
          wrapper.removeAll(userIds);
      }

    }
  }

  public void scheduleTask(int state)
  {
    // The task is only submitted here, and the deferred runner decides when it runs.
    DeferredRunner.submit(new ScheduledTask(this, state));
  }

  // Reverses the XOR cipher applied to the string literals of this class.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      int key;
      switch(i % 5)
      {
        case 0: key = 9; break;
        case 1: key = 32; break;
        case 2: key = 116; break;
        case 3: key = 38; break;
        default: key = 21; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  protected UserManager userManager;
  protected Repository repository;
  protected SessionManager sessionManager;
  protected Channel handler;
  protected Vector sessions;
  private int state;
  /**
   * The three state types are copied from the server configuration in the static block below.
   */
  public static final int TYPE_FIRST;
  public static final int TYPE_SECOND;
  public static final int TYPE_THIRD;
  private static final Object lock = new Object();
  private static String reservedId;

  static {
    reservedId = decode("");
    TYPE_FIRST = ServerConfig.TYPE_FIRST;
    TYPE_SECOND = ServerConfig.TYPE_SECOND;
    TYPE_THIRD = ServerConfig.TYPE_THIRD;
  }
}
