package app.log;

/**
 * Helper pair class for a consecutive range.
 */
public class Range
{
	public int low;
	public int high;
	
	public boolean contains(int code)
	{
		if (low > code)
			return false;
		if (high < code)
			return false;
		
		return true;
	}
}
