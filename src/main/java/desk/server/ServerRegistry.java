package desk.server;

import app.config.ServerConfig;
import app.config.ServerProperties;

/**
 * Hands the server's settings to the parts that read them.
 */
public class ServerRegistry
{
  public static synchronized ServerRegistry instance()
  {
    if(registry == null) registry = new ServerRegistry();
    return registry;
  }

  public synchronized ServerConfig config()
  {
    if(config == null) config = new ServerProperties();
    return config;
  }

  private static ServerRegistry registry;
  ServerConfig config;
}
