package app.log;

/**
 * The state a channel endpoint starts in.
 */
public class ChannelState
{
	public static final ChannelState FIRST_DEFAULT = new ChannelState();
	public static final ChannelState SECOND_DEFAULT = new ChannelState();
	public static final ChannelState DEFAULT = new ChannelState();

	private ChannelState()
	{
	}
}
