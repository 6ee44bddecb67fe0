/*
 * Wraps a session handle and adds a local boolean flag that the server uses to tell pending
 * sessions from settled ones. Other calls go straight to the wrapped handle.
 */
package desk.server;

import sf.ui.node.OptionNode;
import java.util.Vector;

public class SessionWrapper
  implements SessionHandle
{

  public SessionWrapper(ServerBase server, SessionHandle handle)
  {
    m_delegate = handle;
  }

  public void setFlag(boolean flag)
  {
    // The flag lives only in this wrapper, is never passed to the delegate and starts false.
    m_flag = flag;
  }

  public boolean isFlag()
  {
    return m_flag;
  }

  public void setValue(int state)
  {
    m_delegate.setValue(state);
  }

  public void setCount(int count)
  {
    m_delegate.setCount(count);
  }

  public void removeAll(Vector userIds)
  {
    m_delegate.removeAll(userIds);
  }

  public void addAll(Vector userIds)
  {
    m_delegate.addAll(userIds);
  }

  public void markSent(int messageNum)
  {
    m_delegate.markSent(messageNum);
  }

  public void deliver(OptionNode message)
  {
    m_delegate.deliver(message);
  }

  public int getId()
  {
    return m_delegate.getId();
  }

  public String getIdString()
  {
    // The id is given as a decimal string so the server can match it against string keys in a
    // list.
    return Integer.toString(m_delegate.getId());
  }

  private SessionHandle m_delegate;
  private boolean m_flag;
}
