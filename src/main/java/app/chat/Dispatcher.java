package app.chat;

import java.util.Vector;

import app.config.Flags;
import app.log.ErrorLogger;
import sf.progress.ProgressTracker;

class Dispatcher implements Runnable {
	private final TaskConfig listener;
	private final Vector items;
	private final Heartbeat host;

	private static String[] keys = {decode(""), decode("")};

	// Strings are stored XOR-masked and unmasked when the class loads
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int index = 0;
		if (chars.length == 0) {
			return value;
		}
		do {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 120;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 114;
					break;
				default:
					mask = 118;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	Dispatcher(Heartbeat pPanelProgressee, Vector pEntries, TaskConfig pListener) {
		host = pPanelProgressee;
		items = pEntries;
		listener = pListener;
	}

	public void run() {
		try {
			boolean test = Flags.testMode;
			host.active = true;
			if (host.getSession() != null) {

				int size = items.size();
				int weight = Heartbeat.itemWeight(host);
				int total = size * weight + 2;

				Heartbeat.progressOf(host).start(0, host.messages.getMessage(keys[0]), total);
				Heartbeat.syncKeys(host, listener, items);
				host.active = true;
				boolean userAborted = ProgressTracker.getInstance().isCancelled();
				if (!test) {
					if (userAborted) { return; }
					Heartbeat.syncItems(host, listener, items);
					host.active = true;
					userAborted = ProgressTracker.getInstance().isCancelled();
				}
				if (!test) {
					if (userAborted) { return; }
					Heartbeat.syncLabels(host, listener, items);
					host.active = true;
					userAborted = ProgressTracker.getInstance().isCancelled();
				}
				if (!userAborted) {
					Heartbeat.queueOf(host).finish();
					host.active = true;
				}
			}
		}
		catch(Exception e) {
			Heartbeat.progressOf(host).fail(e.getMessage());
			ErrorLogger.log((Object) e.getMessage());
		}
		finally {
			Heartbeat.progressOf(host).done(host.messages.getMessage(keys[1]), false);
		}
	}
}
