package desk.server;

/**
 * Thrown when the server cannot keep a record.
 */
public class RecordException extends Exception
{
  public RecordException(String message)
  {
    super(message);
  }
}
