/*
 * Resolves a host's name, takes the text after its last dot as a formatted domain, and queues a
 * HostResultTask on the Swing event thread to show the result. The static accessors let that task
 * read this task's owner, model and node.
 */
package app.ui;

import java.net.InetAddress;

import javax.swing.SwingUtilities;

import app.config.Formatter;
import app.log.ErrorLogger;
import app.ui.widgets.GroupNode;
import app.ui.widgets.TreeItemNode;

class HostLookupTask implements Runnable {
	private final TabHost owner;
	private final GroupNode model;
	private final TreeItemNode treeNode;
	private final String host;

	HostLookupTask(TabHost owner, String host, GroupNode model, TreeItemNode node) {
		this.owner = owner;
		this.host = host;
		this.model = model;
		this.treeNode = node;
	}

	public void run() {
		try {
			String result = InetAddress.getByName(host).getHostName();
			if (null == result) {
				return;
			}
			if (result.equals("")) {
				return;
			}
			// For "mail.example.org" the last dot is at 12, which gives the domain "org"; with no
			// dot, or only a leading one, the domain stays empty.
			int i = result.lastIndexOf(".");
			String domain = "";
			if (i > 0) {
				domain = result.substring(i + 1);
				Formatter f = new Formatter();
				domain = f.format(domain);
			}
			SwingUtilities.invokeLater(new HostResultTask(this, result, domain));
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	static TabHost getOwner(HostLookupTask task) {
		return task.owner;
	}

	static GroupNode getModel(HostLookupTask task) {
		return task.model;
	}

	static TreeItemNode getNode(HostLookupTask task) {
		return task.treeNode;
	}
}
