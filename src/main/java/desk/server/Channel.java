package desk.server;

import java.io.IOException;

/**
 * Where the server meets its peers: operators and clients.
 */
public interface Channel
{
  /** The manager that serves each peer that connects. */
  void setManager(SessionManager manager);

  void open() throws IOException;

  void close();
}
