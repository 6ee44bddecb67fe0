/*
 * Read-only ChannelBase whose one shared instance is built in the static initializer and returned
 * by getInstance. Each per-endpoint query compares its argument by identity with second; any other
 * argument, including null, gets the first endpoint's value. Both labels start as the string from
 * hideLiteral, both priorities as 3 and both flags as false.
 */
package app.log;

/**
 * The default channel class.
 */
public class DefaultChannel extends ChannelBase
{
	static DefaultChannel inst;
	final private String name = new String(DefaultChannel.hideLiteral());
	
	public static DefaultChannel getInstance(){return inst;}
	
	private final int minPriority = 3;
	
	final ChannelState initialSecondState = ChannelState.SECOND_DEFAULT;
	final ChannelState initialFirstState = ChannelState.FIRST_DEFAULT;
	final ChannelState initialDefaultState = ChannelState.DEFAULT;
	
	private String secondName = name;
	private int secondPriority = minPriority;
	
	private String firstName = name;
	private int firstPriority = minPriority;
	
	private ChannelState secondState = initialSecondState;
	private ChannelState firstState = initialFirstState;
	private ChannelState defaultState = initialDefaultState;
	private boolean firstFlag = false;
	private boolean secondFlag = false;
	
	public ChannelState valueFor(Endpoint element)
	{
		if (element == second)
            return secondState;
		
		return firstState;
	}
	
	public int priorityFor(Endpoint element)
	{
		if (element == second)
			return secondPriority;
		
		return firstPriority;
	}
	
	public String labelFor(Endpoint element)
	{
		if (element == second)
			return secondName;
		
		return firstName;
	}
	
	public boolean flagFor(Endpoint element)
	{
		if (element == second)
			return secondFlag;
		
		return firstFlag;
	}
	
	public ChannelState defaultValue()
	{
		return defaultState;
	}
	
	private static String hideLiteral()
	{
		char[] chars = (new String("" + "")).toCharArray();
		for (int i = 0; i < chars.length; i++)
    	{
    		// Each char is XORed with a key chosen by its index modulo 5, so the five key values
    		// repeat every five characters.
    		chars[i] ^= (i % 5 == 0) ? 'j' : (i % 5 == 1) ? 23 : (i % 5 == 2) ? '8' : (i % 5 == 3) ? '"' : 'n';
    	}

		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
	
	static 
	{
		DefaultChannel.inst = new DefaultChannel();
	}
}
