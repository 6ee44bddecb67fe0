package sf.pagecache;

import sf.ui.node.ArrayNode;

public interface EntryIndexContract {
    /**
     * clear the pools and the memory
     */
    public void clear();

    /**
     * checks whether the page with this userId and folderId been cached in the memory
     *
     * @param userId   user id
     * @param folderId folder id
     * @return true if exists, false otherwise
     */
    public boolean contains(String userId, String folderId);

    /**
     * get the array node for a user with his folders
     *
     * @param userId   user id
     * @param folderId folder id
     * @return array node
     */
    public ArrayNode get(String userId, String folderId);

    /**
     * adds a node to the pools
     *
     * @param node array node
     */
    public void add(ArrayNode node);
}
