package sf.protocol.ack;

import app.log.BaseRecord;

/**
 * Acknowledges the message with the given id, sent for the given owner.
 */
public class AckMessage extends BaseRecord
{
  private final String sender;
  private final int ownerId;
  private final int messageId;

  public AckMessage(String sender, int ownerId, int messageId)
  {
    this.sender = sender;
    this.ownerId = ownerId;
    this.messageId = messageId;
  }

  public String getSender()
  {
    return sender;
  }

  public int getOwnerId()
  {
    return ownerId;
  }

  public int getMessageId()
  {
    return messageId;
  }
}
