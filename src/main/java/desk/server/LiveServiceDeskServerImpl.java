package desk.server;

import app.config.DeferredRunner;
import app.config.ServerProperties;
import app.log.BaseRecord;
import app.log.ErrorLogger;
import app.model2.Entry;
import app.model2.PageEvent;
import sf.ui.node.DetailedSourceNode;
import sf.ui.node.OptionNode;
import java.util.Vector;

/**
 * The live service desk with its router. Started by main: it reads the server's
 * settings, builds the desk and listens on the configured host and port.
 */
public class LiveServiceDeskServerImpl extends LiveServiceDeskServer
{

  public LiveServiceDeskServerImpl()
  {
    super(new DeskRouter());
  }

  /** A message for an operator goes to its session; any other is routed in turn. */
  void route(BaseRecord message)
  {
    if(message instanceof OptionNode) router.routeMessage((OptionNode)message);
    else DeferredRunner.submit(new MessageRouteTask(this, message));
  }

  /** A chat line becomes an item of its sender's entry. */
  void processNode(DetailedSourceNode node)
  {
    Entry entry = router.findEntry(node.getSender(), null, false);
    if(entry != null) entry.getItems().add(new PageEvent(node.getBody()));
  }

  /** Marks the messages sent in their owner's session, in turn. */
  public void dispatch(int ownerId, Vector messageIds, int operation)
  {
    DeferredRunner.submit(new DispatchTask(this, ownerId, messageIds, operation));
  }

  /** Sends a message from an administrator to every connected client, in turn. */
  public void broadcast(String admin, String text)
  {
    DeferredRunner.submit(new SendMessageTask(this, admin, text));
  }

  /** Opens the channel on the configured host and port. */
  public TcpChannel listen(String host, int port)
    throws java.io.IOException
  {
    TcpChannel channel = new TcpChannel(host, port);
    router.setHandler(channel);
    channel.open();
    return channel;
  }

  public static void main(String[] args)
    throws Exception
  {
    ServerProperties config = (ServerProperties)ServerRegistry.instance().config();
    if(config.getPort() == null)
    {
      ErrorLogger.error("no port in the server settings (server.properties: port=...)");
      System.exit(1);
    }
    TcpChannel channel = new LiveServiceDeskServerImpl().listen(config.getHostName(), config.getPort().intValue());
    ErrorLogger.info("desk server listening on " + config.getHostName() + ":" + channel.getPort());
  }
}
