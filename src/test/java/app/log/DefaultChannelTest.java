package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class DefaultChannelTest
{
    @Test
    public void givesEachEndpointItsOwnSettings()
    {
        DefaultChannel channel = DefaultChannel.getInstance();
        assertSame(ChannelState.FIRST_DEFAULT, channel.valueFor(channel.first));
        assertSame(ChannelState.SECOND_DEFAULT, channel.valueFor(channel.second));
        assertSame(ChannelState.DEFAULT, channel.defaultValue());
        assertEquals(3, channel.priorityFor(channel.second));
        assertFalse(channel.flagFor(channel.first));
    }
}
