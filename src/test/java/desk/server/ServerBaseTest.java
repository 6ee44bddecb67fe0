/*
 * Tests the DeskRouter with recording operator sessions. One test covers session bookkeeping:
 * de-duplication by id, the per-session flag, flag broadcasts, removal and accepted state values.
 * The other checks that a scheduled state change reaches only unflagged sessions and that a sent
 * mark goes only to the session whose id matches.
 */
package desk.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import sf.ui.node.OptionNode;

public class ServerBaseTest
{
  /** An operator session that keeps what the server pushes to it. */
  static class Recorder implements SessionHandle
  {
    final int id;
    /**
     * Unbounded and thread-safe, so pushes from router threads can be read by the test thread.
     */
    final LinkedBlockingQueue pushed = new LinkedBlockingQueue();
    Recorder(int id) { this.id = id; }
    public void setValue(int state) { pushed.add("state " + state); }
    public void setCount(int count) { pushed.add("count " + count); }
    public void addAll(Vector userIds) { pushed.add("online " + userIds); }
    public void removeAll(Vector userIds) { pushed.add("offline " + userIds); }
    public void markSent(int messageNum) { pushed.add("sent " + messageNum); }
    public void deliver(OptionNode message) { pushed.add(message); }
    public int getId() { return id; }
    /**
     * Waits up to five seconds for an asynchronous push and returns null if none arrives.
     */
    Object next() throws InterruptedException { return pushed.poll(5, TimeUnit.SECONDS); }
  }

  @Test
  public void keepsOperatorSessionsTheirFlagsAndTheServerState()
  {
    DeskRouter router = new DeskRouter();
    Recorder one = new Recorder(1), two = new Recorder(2);
    router.addSession(one);
    router.addSession(two);
    // A second session with id 2 does not raise the count, which shows that sessions are keyed by
    // id.
    router.addSession(new Recorder(2));
    assertEquals(2, router.getCount());
    // Sessions stay pending until every registered session has its flag set.
    assertTrue(router.hasPendingSessions());
    router.setSessionFlag(one, true);
    router.setSessionFlag(two, true);
    assertFalse(router.hasPendingSessions());

    Vector users = new Vector();
    users.add("alice");
    router.broadcastFlag(users, true);
    // poll without waiting shows that the online push is delivered synchronously within
    // broadcastFlag.
    assertEquals("online [alice]", one.pushed.poll());
    router.removeSession(one);
    router.broadcastFlag(users, false);
    // A removed session gets no further pushes.
    assertTrue(one.pushed.isEmpty());

    router.setState(ServerBase.TYPE_THIRD);
    // 7 is not an accepted state, so the earlier TYPE_THIRD remains.
    router.setState(7);
    assertEquals(ServerBase.TYPE_THIRD, router.getState());
  }

  @Test
  public void pushesStateToUnflaggedSessionsAndMarksSentInTheOwnersSession() throws Exception
  {
    DeskRouter router = new DeskRouter();
    Recorder busy = new Recorder(1), free = new Recorder(2);
    router.addSession(busy);
    router.addSession(free);
    router.setSessionFlag(busy, true);
    router.scheduleTask(ServerBase.TYPE_SECOND);
    // The flagged session is skipped, and the free one receives the state pushed as 1, waited for
    // because scheduleTask works asynchronously.
    assertEquals("state 1", free.next());

    Vector ids = new Vector();
    ids.add(Integer.valueOf(42));
    router.dispatchMessages(1, ids, 0);
    // The sent mark goes only to the session whose id equals the first argument.
    assertEquals("sent 42", busy.next());
    assertTrue(free.pushed.isEmpty());
    // Both queues empty: the flagged session got no state push, and the other session got no sent
    // mark.
    assertTrue(busy.pushed.isEmpty());
  }
}
