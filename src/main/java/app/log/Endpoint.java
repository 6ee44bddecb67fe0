package app.log;

/**
 * An endpoint of a channel.
 */
public class Endpoint
{
	Endpoint(ChannelBase owner)
	{
		
	}
}
