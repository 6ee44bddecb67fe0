package desk.server;

/**
 * Thrown when the server cannot take an item.
 */
public class ItemException extends Exception
{
  public ItemException(String message)
  {
    super(message);
  }
}
