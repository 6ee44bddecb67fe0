/*
 * Tracks navigation over integer indexes: an IntIndex of fixed capacity moves forward and back,
 * while a list of HistoryEntry objects supplies fallback values when the index has no neighbour.
 */
package app.ui;

import app.config.BoundedList;
import app.config.OrderedList;
import app.log.ErrorLogger;

public class IndexHistory extends AbstractHistory {
	private Index index;
	private OrderedList stack;

	public IndexHistory(int capacity) {
		index = new IntIndex(capacity);
		stack = new BoundedList(-1);
	}

	public void select(int nd) {
		// The capacity value itself is not a valid index here and is ignored.
		if (nd == (index.capacity())) {
			return;
		}
		boolean exists = stack.contains(nd);
		if (exists) {
			stack.remove(nd);
		}
		index.set(nd);
	}

	public void push(int key) {
		HistoryEntry entry = new HistoryEntry(this, key);
		stack.add(entry);
	}

	/**
	 * When peekNext reports -1, the first pushed entry's index is returned and also becomes the
	 * current index.
	 */
	public int next() {
		int next = index.peekNext();
		if (next == -1) {
			HistoryEntry entry = (HistoryEntry) stack.first();
			if (entry != null) {
				next = entry.getIndex();
				index.set(next);
			}
		}
		return next;
	}

	/**
	 * When peekPrevious reports -1, the last pushed entry's index is returned, but the current
	 * index is not moved.
	 */
	public int previous() {
		int prev = index.peekPrevious();
		if (prev == -1) {
			HistoryEntry entry = (HistoryEntry) stack.last();
			if (entry != null) {
				prev = entry.getIndex();
			}
		}
		return prev;
	}

	public int getSize() {
		return index.size();
	}

	public int getPosition() {
		return index.position();
	}

	public int getCapacity() {
		return index.capacity();
	}

	public void setLimit(int limit) {
		index.setLimit(limit);
	}

	public void dump() {
		StringBuffer sb = new StringBuffer();
		sb.append(index.toString());
		sb.append("\n");
		sb.append(stack.toString());
		sb.append("\n");
		ErrorLogger.debug(sb.toString());
	}
}
