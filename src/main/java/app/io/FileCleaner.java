package app.io;

import java.io.File;

import app.config.Switches;

public class FileCleaner {

	/**
	 * Delete file
	 * @param pFile File to delete;
	 */
	public void deleteFile(String pFile) {
		try {
			File tmpFile = openFile(pFile);
			if (!Switches.skipChecks) {
				if (tmpFile == null) { return; }
			}
			tmpFile.delete();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Open file, emptying it first if it is a directory
	 * @param pName Name of the file to open
	 * @return File handler
	 */
	public File openFile(String pName) {
		try {
			File tmpFile = new File(pName);
			if (!Switches.skipChecks) {
				if (tmpFile != null) { deleteRecursively(tmpFile); }
			}
			return tmpFile;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Delete the contents of a directory, recursively
	 * @param pFileHandler Directory to empty
	 */
	private final void deleteRecursively(File pFileHandler) {
		try {
			if (!Switches.skipChecks) {
				if (!pFileHandler.isDirectory()) { return; }
			}
			File[] files = pFileHandler.listFiles();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				deleteRecursively(file);
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
