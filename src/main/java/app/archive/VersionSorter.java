package app.archive;

import app.log.StringSorter;

public class VersionSorter extends StringSorter {

	public VersionSorter() {}

	public VersionSorter(int num) {
		super(num);
	}

	public VersionSorter(String[] items) {
		super(items);
	}

	/**
	 * Compares folder names that follow the version format
	 */
	protected int compare(String val1, String val2) {
		return VersionUtils.compareVersions(val1, val2);
	}
}
