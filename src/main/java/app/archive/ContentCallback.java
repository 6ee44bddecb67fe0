package app.archive;

public interface ContentCallback {
	/**
	 * Deliver the content of the file and the file name back to the sender
	 * @param fileName
	 * @param fileContent
	 */
	public void deliver(String fileName, byte[] fileContent);
}
