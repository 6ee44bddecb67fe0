package sf.pagecache;

import sf.cache.file.CacheFile;

public interface PageCacheApi {
    /**
     * Sets the directory where the files must be stored in hard disk.
     *
     * @param dir is path to storage directory
     */
    public abstract void setDirectory(String dir);

    /**
     * Clear the pools and all the resources that exist.
     */
    public abstract void clear();

    /**
     * finds a file using user id and file id
     *
     * @param userId user id
     * @param fileID file id
     * @return the file object if exists null otherwise
     */
    public abstract CacheFile find(String userId, String fileID);

    public CacheFile[] getPages();

    /**
     * caches an object.
     *
     * @param userId user id
     * @param fileId file id
     * @param file   file object that must be cached
     */
    public abstract void put(String userId, String fileId, CacheFile file);

    public void setPage(CacheFile file, int pageId);

    /**
     * removes an object from cache
     *
     * @param userId user id
     * @param fileID file id
     * @return returns the object if exists null otherwise
     */
    public abstract CacheFile remove(String userId, String fileID);

    /**
     * Removes all the objects that are related to this folder
     *
     * @param name       user id
     * @param folderName folder id
     */
    public abstract void removeByPrefix(String name, String folderName);

    public String keyOf(String name, String fileName);

    public CacheFile loadPage(String pageFile, int pageId);

    public CacheFile getPage(int i);

    public void releasePages();
}
