package app.log;

/**
 * Base class for objects that define lookup keys.
 */
public abstract class Key2
{
    /**
     * Returns the lookup key (string form).
     */
    public abstract String getName();

    /**
     * Returns the lookup key (int form).
     */
    public abstract int getCode();


    public boolean equals(Object obj)
    {
    	if (this == obj) return true;

    	if (obj != null && getClass() == obj.getClass())
    	{
    		Key2 key = (Key2) obj;
    		return key.getCode() == getCode();
    	}
    	return false;
    }

    public int hashCode()
    {
    	// Use code, in-line with equals().
    	return getCode();
    }
}
