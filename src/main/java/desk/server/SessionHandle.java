package desk.server;

import sf.ui.node.OptionNode;
import java.util.Vector;

/**
 * An operator's session as the server pushes to it.
 */
public interface SessionHandle
{
  /** Pushes the server state. */
  void setValue(int state);

  void setCount(int count);

  /** The user ids that came online. */
  void addAll(Vector userIds);

  /** The user ids that went offline. */
  void removeAll(Vector userIds);

  void markSent(int messageNum);

  void deliver(OptionNode message);

  int getId();
}
