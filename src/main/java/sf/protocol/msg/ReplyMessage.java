package sf.protocol.msg;

/**
 * A reply from one user to another.
 */
public class ReplyMessage extends UserMessage
{
  public ReplyMessage(String sender, String recipient, String body)
  {
    super(sender, recipient, body);
  }
}
