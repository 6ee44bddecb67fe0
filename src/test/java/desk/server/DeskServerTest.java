/*
 * Runs the live desk server on the loopback address and drives it with one operator connection and
 * one client connection. An operator identifies itself by sending an integer id, and a client by
 * sending its name. The test checks the state and presence messages the operator receives, and the
 * broadcast and dispatch messages that reach each side. It also checks the offline notice sent
 * when the client closes.
 */
package desk.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;

public class DeskServerTest
{
  @Test
  public void clientsAndOperatorsMeetOnTheLoopbackChannel() throws Exception
  {
    LiveServiceDeskServerImpl desk = new LiveServiceDeskServerImpl();
    // Port 0 lets the system pick a free port; getPort returns the real port for both connections.
    TcpChannel channel = desk.listen("127.0.0.1", 0);
    try
    {
      Connection operator = TcpChannel.connect("127.0.0.1", channel.getPort());
      operator.send(Integer.valueOf(7));
      // An operator first receives the server state and then the list of users already online,
      // which is empty here.
      assertEquals("state 0", operator.receive().toString());
      assertEquals("online []", operator.receive().toString());

      Connection client = TcpChannel.connect("127.0.0.1", channel.getPort());
      client.send("alice");
      // A client's first reply is the session id from the shared service factory, and the operator
      // is then told the new user is online.
      assertEquals(ServiceFactory.getInstance().getSession().getSessionId(), client.receive());
      assertEquals("online [alice]", operator.receive().toString());
      assertTrue(desk.router.getUsers().contains("alice"));

      desk.broadcast("admin", "closing at six");
      // A broadcast reaches the client as a header object followed by the message text.
      assertEquals("admin admin", client.receive().toString());
      assertEquals("closing at six", client.receive());

      Vector ids = new Vector();
      ids.add(Integer.valueOf(3));
      // Dispatching to operator id 7 marks message 3 as sent on the operator's connection.
      desk.dispatch(7, ids, 0);
      assertEquals("sent 3", operator.receive().toString());

      client.close();
      assertEquals("offline [alice]", operator.receive().toString());
      operator.close();
    }
    finally
    {
      // Closing the channel in finally releases the port even when an assertion fails.
      channel.close();
    }
  }
}
