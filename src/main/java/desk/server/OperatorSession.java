/*
 * Turns each server event for one operator into a Notice, or forwards a routed message as it is,
 * and writes it down the operator's connection. Send failures are logged and swallowed, so callers
 * never learn that a push failed.
 */
package desk.server;

import app.log.ErrorLogger;
import sf.ui.node.OptionNode;
import java.io.IOException;
import java.util.Vector;

/**
 * An operator's session on the channel: what the server pushes goes down its connection.
 */
class OperatorSession
  implements SessionHandle
{

  OperatorSession(int id, Connection connection)
  {
    m_id = id;
    m_connection = connection;
  }

  public void setValue(int state)
  {
    push(new Notice(Notice.STATE, Integer.valueOf(state)));
  }

  public void setCount(int count)
  {
    push(new Notice(Notice.COUNT, Integer.valueOf(count)));
  }

  public void addAll(Vector userIds)
  {
    // The ids are copied so the notice keeps them as they were at this call.
    push(new Notice(Notice.ONLINE, new Vector(userIds)));
  }

  public void removeAll(Vector userIds)
  {
    push(new Notice(Notice.OFFLINE, new Vector(userIds)));
  }

  public void markSent(int messageNum)
  {
    push(new Notice(Notice.SENT, Integer.valueOf(messageNum)));
  }

  public void deliver(OptionNode message)
  {
    push(message);
  }

  public int getId()
  {
    return m_id;
  }

  private void push(Object message)
  {
    try
    {
      m_connection.send(message);
    }
    catch(IOException ex)
    {
      ErrorLogger.log(ex);
    }
  }

  private final int m_id;
  private final Connection m_connection;
}
