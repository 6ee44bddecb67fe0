package app.chat;

import java.util.Vector;

import app.config.Flags;
import app.log.ErrorLogger;
import sf.progress.ProgressTracker;

class SyncTask implements Runnable {
	private final TaskConfig config;
	private final Vector items;
	private final Heartbeat heartbeat;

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

	SyncTask(Heartbeat heartbeat, Vector items, TaskConfig config) {
		this.heartbeat = heartbeat;
		this.items = items;
		this.config = config;
	}

	public void run() {
		try {
			boolean test = Flags.testMode;
			heartbeat.active = true;
			if (heartbeat.getSession() != null) {

				int size = items.size();
				int weight = Heartbeat.itemWeight(heartbeat);
				int total = size * weight + 2;

				Heartbeat.progressOf(heartbeat).start(0, heartbeat.messages.getMessage(keys[0]), total);
				Heartbeat.syncKeys(heartbeat, config, items);
				heartbeat.active = true;
				boolean userAborted = ProgressTracker.getInstance().isCancelled();
				if (!test) {
					if (userAborted) { return; }
					Heartbeat.syncItems(heartbeat, config, items);
					heartbeat.active = true;
					userAborted = ProgressTracker.getInstance().isCancelled();
				}
				if (!test) {
					if (userAborted) { return; }
					Heartbeat.syncLabels(heartbeat, config, items);
					heartbeat.active = true;
					userAborted = ProgressTracker.getInstance().isCancelled();
				}
				if (!userAborted) {
					Heartbeat.progressOf(heartbeat).finish();
					heartbeat.active = true;
				}
			}
		}
		catch(Exception e) {
			Heartbeat.progressOf(heartbeat).fail(e.getMessage());
			ErrorLogger.log(e.getMessage());
		}
		finally {
			Heartbeat.progressOf(heartbeat).done(heartbeat.messages.getMessage(keys[1]), false);
		}
	}
}
