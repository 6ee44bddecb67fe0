/*
 * Abstract channel that owns two endpoints, first and second; subclasses report state, priority,
 * label and flag per endpoint, plus a default state.
 */
package app.log;

public abstract class ChannelBase
{	
	public final Endpoint first = new Endpoint(this);
	public final Endpoint second = new Endpoint(this);

	public abstract ChannelState valueFor(Endpoint element);
	public abstract int priorityFor(Endpoint element);
	public abstract String labelFor(Endpoint element);
	public abstract boolean flagFor(Endpoint element);
	public abstract ChannelState defaultValue();
}
