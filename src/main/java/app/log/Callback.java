package app.log;

import sf.ui.node.ArrayNode;

public interface Callback
{
	/**
	 * Invoked with the node an event concerns.
	 */
	public void onEvent(ArrayNode anArrayNode);
}
