/*
 * Runnable that zips selected files from a source directory into one archive and reports to an
 * optional listener. run first asks the ZipArchiver for the matching files, then writes them to
 * the zip directory plus separator, file name and suffix, and may delete the sources. onCopied
 * follows only if both steps finish.
 */
package app.archive;

import java.io.File;
import java.util.Vector;

import app.log.ErrorLogger;

class FileWriteTask implements Runnable {
	private final String cachePath;

	private final String sourcePath;

	private final Vector files;

	private final String fileName;

	private final boolean deleteSources;

	private final ZipArchiver store;
	
	private final ResultListener callback;

	@Override
	public void run() {
		try {
			// A null cache path puts the archive in the source directory itself.
			String zipDir = cachePath == null? sourcePath : cachePath;
			Vector found = ZipArchiver.collectFilesOf(store, sourcePath, files);
			File zipFile = new File(zipDir + CacheConstants.PATH_SEPARATOR + fileName + suffix);
			ZipArchiver.writeZipOf(store, sourcePath, zipFile, found, deleteSources);
			if (callback != null) {
				callback.onCopied(fileName);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			if (callback != null) {
				callback.onCopyError(fileName, e.getMessage());
			}
		}
	}

	private static String suffix;

	// Builds the suffix appended to the file name
	static {
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 50;
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 55;
					break;
			}
			chars[i] ^= key;
		}
		suffix = new String(chars).intern();
	}

    FileWriteTask(final ZipArchiver store, final String cachePath, final String sourcePath,
                  final Vector files, final String fileName, final boolean deleteSources,
                  final ResultListener callback) {
		this.store = store;
        this.cachePath = cachePath; 
		this.sourcePath = sourcePath;
		this.files = files;
		this.fileName = fileName;
		this.deleteSources = deleteSources;
		this.callback = callback;
	}
}
