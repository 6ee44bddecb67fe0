package app.archive;

import java.io.File;
import java.io.FileFilter;

/**
 *
 *  Accepts only entries that are not directories.
 */
class DirectoryFilter implements FileFilter {

	private DirectoryFilter(final ZipArchiver p_fileMan) {
	}

	/**
	 *
	 * @see FileFilter
	 */
	public boolean accept(final File pathName) {
		return !pathName.isDirectory();
	}

	DirectoryFilter(final ZipArchiver p_fileMan, final Marker marker) {
		this(p_fileMan);
	}
}
