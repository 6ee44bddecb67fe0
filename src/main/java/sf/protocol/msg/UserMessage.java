/*
 * Immutable record of sender, recipient and body strings, all set once in the constructor and
 * exposed by getters. FileMessage and ReplyMessage reuse it unchanged.
 */
package sf.protocol.msg;

import app.log.BaseRecord;

/**
 * A message from one user to another.
 */
public class UserMessage extends BaseRecord
{
  private final String sender;
  private final String recipient;
  private final String body;

  public UserMessage(String sender, String recipient, String body)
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
