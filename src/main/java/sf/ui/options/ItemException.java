package sf.ui.options;

/**
 * Thrown when an option is given a value it cannot take.
 */
public class ItemException extends Exception
{
    public ItemException(String message)
    {
        super(message);
    }
}
