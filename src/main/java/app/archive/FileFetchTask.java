/*
 * Runnable that extracts one cached archive into a directory and reports the outcome to an
 * optional listener. run builds the archive path from the cache directory, the file name and a
 * class-wide suffix, unzips it through the shared ZipArchiver, then may delete the archive.
 */
package app.archive;

import java.io.File;

import app.log.ErrorLogger;

class FileFetchTask implements Runnable {

	private final String targetDir;

	private final String cacheDir;

	private final String fileName;

	private final boolean deleteAfter;

	private final ZipArchiver store;
	
	private final ResultListener callback;

	@Override
	public void run() {
		try {
			// A null target falls back to the cache directory, so the archive is extracted beside
			// itself.
			String destDir = targetDir == null? cacheDir : targetDir;
			File archive = new File(cacheDir + CacheConstants.PATH_SEPARATOR + fileName + suffix);
			ZipArchiver.unzipOf(store, destDir, archive);
			if (deleteAfter) {
				archive.delete();
			}
			if (callback != null) {
				callback.onDeleted(fileName);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			if (callback != null) {
				callback.onDeleteError(fileName, e.getMessage());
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
					key = 118;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 105;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 114;
					break;
			}
			chars[i] ^= key;
		}
		suffix = new String(chars).intern();
	}

    FileFetchTask(final ZipArchiver store, final String targetDir, final String cacheDir,
                  final String fileName, final boolean deleteAfter, final ResultListener callback) {
		this.store = store;
        this.targetDir = targetDir; 
		this.cacheDir = cacheDir;
		this.fileName = fileName;
		this.deleteAfter = deleteAfter;
		this.callback = callback;
	}
	
	
}
