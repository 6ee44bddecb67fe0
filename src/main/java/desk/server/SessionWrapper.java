package desk.server;

import sf.ui.node.OptionNode;
import java.util.Vector;

public class SessionWrapper
  implements SessionHandle
{

  public SessionWrapper(ServerBase server, SessionHandle handle)
  {
    m_delegate = null;
    m_flag = false;
    m_delegate = handle;
  }

  public void setFlag(boolean s)
  {
    m_flag = s;
  }

  public boolean isFlag()
  {
    return m_flag;
  }

  public void setValue(int s)
  {
    m_delegate.setValue(s);
  }

  public void setCount(int s)
  {
    m_delegate.setCount(s);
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
    String id = Integer.toString(m_delegate.getId());
    return id;
  }

  private SessionHandle m_delegate;
  private boolean m_flag;
}
