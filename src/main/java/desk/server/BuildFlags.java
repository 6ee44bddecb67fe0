package desk.server;

/**
 * Thrown when the server cannot keep a record.
 */
public class BuildFlags extends Exception
{
  public BuildFlags(String message)
  {
    super(message);
  }
}
