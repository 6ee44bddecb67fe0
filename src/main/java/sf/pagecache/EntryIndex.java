/*
 * Indexes ArrayNode objects by getKey(), keeping under each key an array of nodes that differ by
 * getTitle3(). add either swaps in a node whose title3 matches, releasing the old one, or appends
 * it. contains and get scan the array for a matching title3. clear releases every node and then
 * nulls the map, so it has to be the last call on an instance.
 */
package sf.pagecache;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import app.log.ErrorLogger;
import sf.ui.node.ArrayNode;

public class EntryIndex implements EntryIndexContract {
    /**
     * Maps each key to an ArrayNode[]; an array is created with one element and only ever replaced
     * by a longer one, so it is never empty.
     */
    private Map entries = new TreeMap();

    public void clear() {
        for (Iterator i = entries.values().iterator(); i.hasNext(); ) {
            ArrayNode[] arr = (ArrayNode[]) i.next();
            for (int i1 = 0; i1 < arr.length; i1++) {
                arr[i1].release();
                arr[i1] = null;
            }
        }
        entries.clear();
        entries = null;
    }

    public boolean contains(String fileID, String folderID) {
        try {
            if (entries.containsKey(fileID)) {
                ArrayNode[] arr = (ArrayNode[]) entries.get(fileID);
                for (int i = 0; i < arr.length; i++) {
                    // A node whose getTitle3() is null throws here; the exception is logged and
                    // false is returned.
                    if (arr[i].getTitle3().equals(folderID)) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return false;
    }

    /**
     * Same scan as contains, so contains is true exactly when this returns non-null, with both
     * relying on title3 being unique within one key's array.
     */
    public ArrayNode get(String fileID, String folderID) {
        try {
            if (entries.containsKey(fileID)) {
                ArrayNode[] arr = (ArrayNode[]) entries.get(fileID);
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i].getTitle3().equals(folderID)) {
                        return arr[i];
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return null;
    }

    public void add(ArrayNode node) {
        try {
            String key = node.getKey();
            if (!entries.containsKey(key)) {
                ArrayNode[] arr = new ArrayNode[1];
                arr[0] = node;
                entries.put(key, arr);
                return;
            }
            ArrayNode[] arr = (ArrayNode[]) entries.get(key);
            boolean exists = false;
            for (int i = 0; i < arr.length; i++) {
                // If node's title3 already appears under this key, the old node is released and
                // the new one takes its slot, so the array length stays the same.
                if (arr[i].getTitle3().equals(node.getTitle3())) {
                    exists = true;
                    arr[i].release();
                    arr[i] = node;
                    break;
                }
            }
            if (exists) {
                return;
            }
            // Appends by copying into a new array one longer: two nodes become three with node
            // last, and the old array's slots are nulled after copying.
            ArrayNode[] arr1 = new ArrayNode[arr.length + 1];
            for (int j = 0; j < arr.length; j++) {
                arr1[j] = arr[j];
                arr[j] = null;
            }
            arr1[arr1.length - 1] = node;
            entries.put(key, arr1);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
