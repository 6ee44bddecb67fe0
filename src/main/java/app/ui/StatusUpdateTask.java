/*
 * On each run, looks up a tree node by a name decoded at class load and asks the options whether
 * that node is enabled. It then calls the store's onEnabled or onDisabled to match.
 */
package app.ui;

import app.log.ErrorLogger;

class StatusUpdateTask implements Runnable {
	private final TabHost controller;
	static {
		// A static initializer may assign a static field that is declared later. That declaration
		// has no initializer, so the value set here stays.
		char[] array = "".toCharArray();
		int index = 0;
		// XOR each character with a five-value rolling key
		while (index < array.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 23;
				break;
			case 1:
				key = 111;
				break;
			case 2:
				key = 11;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 22;
				break;
			}
			array[index] = (char) (array[index] ^ key);
			index++;
		}

		lookupKey = new String(array).intern();
	}
	private static String lookupKey;

	StatusUpdateTask(TabHost controller) {
		this.controller = controller;
	}

	public void run() {
		try {
			if (controller.options.isEnabled(TabHost.getTree(controller).findByName(lookupKey))) {
				controller.store.onEnabled();
			} else {
				controller.store.onDisabled();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
