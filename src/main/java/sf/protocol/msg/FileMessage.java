package sf.protocol.msg;

/**
 * A file sent from one user to another; the body holds its name.
 */
public class FileMessage extends UserMessage
{
  public FileMessage(String sender, String recipient, String body)
  {
    super(sender, recipient, body);
  }
}
