/*
 * Accepts a file when the first segment of its name is in the given vector; a null vector accepts
 * every file.
 */
package app.archive;

import java.io.File;
import java.io.FileFilter;
import java.util.Vector;

class NameFilter implements FileFilter {

	Vector names = null;

	public NameFilter(final ZipArchiver fileManager, final Vector set) {
		this.names = set;
	}

	public boolean accept(final File dirName) {
		if (names == null) {
            return true;
        }
		// Vector.contains uses equals, so the segment must match exactly.
		final String dirVersion = VersionUtils.getFirstSegment(dirName.getName());
		return names.contains(dirVersion);
	}

}
