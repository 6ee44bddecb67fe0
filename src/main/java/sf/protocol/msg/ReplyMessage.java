package sf.protocol.msg;

import app.log.BaseRecord;

/**
 * A reply from one user to another.
 */
public class ReplyMessage extends BaseRecord
{
  private final String sender;
  private final String recipient;
  private final String body;

  public ReplyMessage(String sender, String recipient, String body)
  {
    this.sender = sender;
    this.recipient = recipient;
    this.body = body;
  }

  public String getSender()
  {
    return sender;
  }

  public String getRecipient()
  {
    return recipient;
  }

  public String getBody()
  {
    return body;
  }
}
