/*
 * Records a history index together with the wall-clock time, in milliseconds, at which the entry
 * was created.
 */
package app.ui;

import app.config.Positioned;

class HistoryEntry implements Positioned {
	private int index;
	private long timestamp;

	public HistoryEntry(IndexHistory owner, int index) {
		this.index = index;
		timestamp = System.currentTimeMillis();
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getIndex() {
		return index;
	}
}
