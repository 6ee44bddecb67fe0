/*
 * Keeps the desk's routing state in memory. An entry's number is its position in entries, and
 * entries are only appended, so numbers stay stable. pending holds entries with no session, and
 * owners maps an entry number to its session; assign and release move entries between these two
 * states. Methods on this state lock the router itself, while the inherited sessions list is
 * locked on its own monitor.
 */
package desk.server;

import app.model.Record;
import app.model2.Entry;
import app.model2.Item;
import app.model2.PageItem;
import sf.log.Options;
import sf.protocol.ack.AckMessage;
import sf.ui.node.ResourceNode;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The desk's router, in memory: the records of each operator session, the entries
 * (one per client page) with the session each is assigned to, and the pending
 * entries that no session holds yet. Entries are named by their index.
 */
class DeskRouter extends ServerBase
{

  public synchronized void addRecord(Record record, int session)
    throws RecordException
  {
    // A session's record list is created on its first record.
    recordsOf(session).add(record);
  }

  public synchronized void updateRecord(Record record, int session)
    throws RecordException
  {
    // Only the first record with the same label is replaced; if none matches, a RecordException
    // carries the label.
    Vector records = recordsOf(session);
    for(int i = 0; i < records.size(); i++)
      if(((Record)records.elementAt(i)).label.equals(record.label))
      {
        records.set(i, record);
        return;
      }
    throw new RecordException(record.label);
  }

  public void updateStatus(int session, int count, boolean flag)
    throws RecordException
  {
    synchronized(sessions)
    {
      for(int i = 0; i < sessions.size(); i++)
      {
        SessionWrapper wrapper = (SessionWrapper)sessions.elementAt(i);
        if(wrapper.getId() == session)
        {
          wrapper.setFlag(flag);
          wrapper.setCount(count);
          return;
        }
      }
    }
    // Reached only when no session has the id; the exception carries it as text.
    throw new RecordException(String.valueOf(session));
  }

  public synchronized Entry createEntry(ResourceNode node)
  {
    PageItem page = new PageItem();
    page.setLabel(node.getName());
    page.setText(node.getResourceText());
    page.setEntry(node.getResource());
    // The new entry's number is entries.size() before the add; with 3 entries it becomes entry 3,
    // and it starts pending.
    Entry entry = new Entry(page, new Vector(), new Vector());
    entries.add(entry);
    pending.add(entry);
    return entry;
  }

  public synchronized Entry findEntry(String label, Options options, boolean pendingOnly)
  {
    Vector list = pendingOnly ? pending : entries;
    for(int i = 0; i < list.size(); i++)
    {
      Entry entry = (Entry)list.elementAt(i);
      // Options are compared by identity, not equals; null options match any entry with the label,
      // and the first match wins.
      if(entry.getItem().getLabel().equals(label) && (options == null || options == entry.getItem().getEntry())) return entry;
    }
    return null;
  }

  public synchronized void postNote(int entry, int session, String text)
  {
    Entry e = getEntry(entry);
    // An unknown entry number is ignored, here and in postReply, invite and release.
    if(e != null) e.getRecords().add(text);
  }

  public synchronized void postReply(int entry, int session, String text)
  {
    Entry e = getEntry(entry);
    if(e != null) e.getItem().appendText(text);
  }

  public synchronized void transfer(int entry, String userId, int session)
  {
    assign(entry, session);
  }

  public synchronized void invite(int entry, String userId, int session)
  {
    Entry e = getEntry(entry);
    // The entry's page item goes to that one user; a failed send is only logged by ClientManager.
    if(e != null) ServiceFactory.getInstance().getClientManager().send(userId, e.getItem());
  }

  public void sendPage(PageItem page, Vector userIds, int session)
  {
    for(int i = 0; i < userIds.size(); i++) ServiceFactory.getInstance().getClientManager().send((String)userIds.elementAt(i), page);
  }

  public synchronized void sendPageTo(PageItem page, int session)
  {
    // The entry is searched for among all entries by the page's label, whether pending or not.
    Entry entry = findEntry(page.getLabel(), null, false);
    if(entry != null) entry.getItems().add(page);
  }

  public synchronized void release(int entry, String userId, int session)
  {
    Entry e = getEntry(entry);
    if(e == null) return;
    owners.remove(Integer.valueOf(entry));
    // The check keeps an entry from being listed twice when it was already pending.
    if(!pending.contains(e)) pending.add(e);
  }

  public synchronized void addItem(Item item, int entry)
    throws ItemException, RecordException
  {
    Entry e = getEntry(entry);
    // Thrown before anything is added, so addItems on an unknown entry fails at the first item
    // with none added, while an empty list never throws.
    if(e == null) throw new ItemException(String.valueOf(entry));
    e.getItems().add(item);
  }

  public synchronized void addItems(Vector items, int entry)
    throws ItemException, RecordException
  {
    for(int i = 0; i < items.size(); i++) addItem((Item)items.elementAt(i), entry);
  }

  /** An acknowledged message is marked sent in its owner's session. */
  public void acknowledge(int ownerId, int messageId, AckMessage ack)
  {
    // keyOf turns the owner id into a one-element list of its decimal string.
    forwardToSessions(keyOf(ownerId), messageId);
  }

  /** Marks the messages sent in their owner's session. */
  public void dispatchMessages(int ownerId, Vector messageIds, int operation)
  {
    for(int i = 0; i < messageIds.size(); i++)
      forwardToSessions(keyOf(ownerId), ((Integer)messageIds.elementAt(i)).intValue());
  }

  public synchronized void assign(int entry, int session)
  {
    Entry e = getEntry(entry);
    if(e == null) return;
    owners.put(Integer.valueOf(entry), Integer.valueOf(session));
    // Assigning an entry that is not pending only records or changes its owner.
    pending.remove(e);
  }

  public void addUsers(Vector userIds)
  {
    userManager.addUsers(userIds);
  }

  public void removeUsers(Vector userIds)
  {
    userManager.removeUsers(userIds);
  }

  /** The session an entry is assigned to, or null. */
  public synchronized Object lookup(int entry)
  {
    return owners.get(Integer.valueOf(entry));
  }

  public synchronized Entry getEntry(int entry)
  {
    return entry >= 0 && entry < entries.size() ? (Entry)entries.elementAt(entry) : null;
  }

  public synchronized Entry getPendingEntry(int i)
  {
    // Pending positions shift whenever an earlier pending entry is assigned, so a position is
    // valid only until the next change.
    return i >= 0 && i < pending.size() ? (Entry)pending.elementAt(i) : null;
  }

  public Vector getUsers()
  {
    return userManager.getUsers();
  }

  public synchronized Vector getEntries()
  {
    return new Vector(entries);
  }

  /** The number of operator sessions. */
  public int getCount()
  {
    synchronized(sessions)
    {
      return sessions.size();
    }
  }

  public short getKind()
  {
    return (short)getState();
  }

  /** The number of pending entries. */
  public synchronized short getLevel()
  {
    // The count is cast to short, so above 32767 it wraps: 40000 pending entries read as -25536.
    return (short)pending.size();
  }

  public int[] getIds()
  {
    synchronized(sessions)
    {
      int[] ids = new int[sessions.size()];
      // Built under the sessions lock so the ids come from one consistent list.
      for(int i = 0; i < ids.length; i++) ids[i] = ((SessionWrapper)sessions.elementAt(i)).getId();
      return ids;
    }
  }

  private Vector recordsOf(int session)
  {
    Vector records = (Vector)recordsBySession.get(Integer.valueOf(session));
    if(records == null) recordsBySession.put(Integer.valueOf(session), records = new Vector());
    return records;
  }

  private static Vector keyOf(int sessionId)
  {
    // For example, session 42 gives a vector holding the string "42".
    Vector keys = new Vector();
    keys.add(Integer.toString(sessionId));
    return keys;
  }

  private final Hashtable recordsBySession = new Hashtable();
  private final Vector entries = new Vector();
  private final Vector pending = new Vector();
  private final Hashtable owners = new Hashtable();
}
