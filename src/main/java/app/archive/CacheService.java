package app.archive;

import java.io.File;
import java.util.Vector;

/**
 * Cache offers ways to copy files to a cache directory
 * and to copy files from the cache directory back.
 */
public interface CacheService {

	/** 
	 *
	 *  Archives files at the point in given directory.
	 */
	void storeFiles(final Vector files, final String sourceDir, final String targetDir, 
        final String targetName, final boolean overwrite, final ResultListener callback);

	/** 
	 *
	 *	Unarchives a file to the point at cache directory.
	 */
	void fetchFile(final String sourceDir, final String targetDir,
                   final String fileName, final boolean delete, final ResultListener callback);

	/**
     *
	 * Returns byte content for zip entry.
	 *
	 * @param file &mdash; zip file
     * @param fileName  &mdash; entry name
	 *
	 * @return array of bytes forming the entry content
	 */
	byte[] readBytes(final File file, final String fileName, final String postfix);

	/** 
	 *
	 * Gets the files and passes them back to callback.
	 */
	void fetchContents(final String sourceDir, final String targetDir, final Vector files,
                    final ContentCallback callback);

	/**
     *
	 * Gets zip entries as a vector.
     *
	 * @return vector of entry names
     */
	Vector listEntries(final File file);

	/**
     *
	 * @return vector of entry names
     */
	Vector listEntriesMatching(final File file, final String prefix);

	/**
     *
	 * Removes entries from zip file.
     *
     * @param entries entry names
	 */
	void removeEntries(final File file, final Vector entries, final ResultListener callback);
}
