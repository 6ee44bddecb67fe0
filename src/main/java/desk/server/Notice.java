package desk.server;

import java.io.Serializable;

/**
 * What the server pushes to a peer besides messages: a kind and its value.
 */
public class Notice
  implements Serializable
{
  /** The server state (Integer). */
  public static final String STATE = "state";
  /** A count (Integer). */
  public static final String COUNT = "count";
  /** User ids that came online (Vector). */
  public static final String ONLINE = "online";
  /** User ids that went offline (Vector). */
  public static final String OFFLINE = "offline";
  /** The id of a message that was sent (Integer). */
  public static final String SENT = "sent";
  /** The administrator a broadcast comes from (String). */
  public static final String ADMIN = "admin";

  public Notice(String kind, Object value)
  {
    this.kind = kind;
    this.value = value;
  }

  public String toString()
  {
    return kind + " " + value;
  }

  public final String kind;
  public final Object value;
}
