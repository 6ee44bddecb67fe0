/*
 * Maps keys to values using one field that takes one of three forms: null when empty, a flat
 * Object[] of alternating keys and values for up to eight pairs, or a Hashtable beyond that. put2
 * grows the array by one pair per new key and switches to a Hashtable on any put while the array
 * holds eight pairs. remove3 switches back only when the Hashtable shrinks to seven entries, so a
 * size near eight does not flip forms on every call. Array lookups are linear equals scans in
 * insertion order; Hashtable order is whatever its enumeration gives.
 */
package app.state;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Small map that keeps up to eight key/value pairs in a flat array and
 * switches to a Hashtable when it grows beyond that.
 */
class SmallMap implements Cloneable {
    
    /**
     * Largest pair count kept in array form; a put at this size switches to a Hashtable, and a
     * removal down to one less switches back.
     */
    private static final int THRESHOLD = 8;
    
    /**
     * Either null, an Object[] with keys at even indices and each value right after its key, or a
     * Hashtable; isArray tells which.
     */
    private Object storage;

    SmallMap() {
        storage = null;
    }

    /**
     * 2-arg store like a map.
     */
    public void put2(Object key, Object value) {
        if (storage==null) {
            // First entry: a two-slot array with the key at index 0 and the value at 1.
            storage = new Object[] {key, value};
        } else {
            int s = size2();
            
            if (s < THRESHOLD) {
                // An existing key is updated in place so keys stay unique; the loop is sure to
                // find it because containsKey2 just did.
                if (containsKey2(key)) {
                    Object[] data = (Object[]) storage;

                    for (int i = 0; i < data.length - 1; i +=2) {
                        
                        if (data[i].equals( key )) {
                            data[i + 1] = value;
                            return;
                        }
                    }
                    return;
                } else {
                    Object[] data = (Object[]) storage;
                    int x = data.length;
                    // Each new key copies the array into one two slots longer, e.g. three pairs
                    // (length 6) become length 8 with the new pair at indices 6 and 7.
                    Object[] newData = new Object[x + 2];
                    System.arraycopy(data, 0, newData, 0, x);
                    newData[x] = key;
                    newData[x + 1] = value;
                    storage = newData;
                }
            } else {
                // Reached when s is at least eight: an array of exactly eight pairs is converted
                // before the put; otherwise storage is already a Hashtable, which never holds
                // fewer than eight entries while it remains one.
                if (s == THRESHOLD && isArray()) {
                    toHashtable();
                }

                Hashtable h = (Hashtable) storage;
                // Hashtable rejects null keys and values with NullPointerException.
                h.put( key, value );
            }
        }
    }
    
    /**
     * 2-arg retriever like a map.
     */
    public Object get2(Object key) {
        // Returns null both for an absent key and for a key mapped to null.
        Object value=null;
        
        if (storage != null) {
            if (isArray()) {
                Object[] data = (Object[]) storage;

                for (int i = 0; i < data.length - 1; i +=2) {
                    if (data[i].equals( key )) {
                        return data[i + 1];
                    }
                }
                
            } else {
                Hashtable h = (Hashtable) storage;
                value = h.get(key);
            }
        }
        
        return value;
    }
    
    /**
     * 2-arg size operator like a map.
     */
    public int size2() {
        int s = 0;
        
        if (storage == null) {
            // empty
        } else if (isArray()) {
            Object[] data = (Object[]) storage;
            // The array length is always even, so halving gives the pair count.
            s = data.length / 2;
        } else {
            Hashtable h = (Hashtable) storage;
            s = h.size();
        }
        
        return s;
    }
    
    /**
     * 2-arg containsKey operator like a map.
     */
    public boolean containsKey2(Object key) {
        boolean ck=false;
        
        if (storage != null) {
            if (isArray()) {
                Object[] data = (Object[]) storage;

                for (int i = 0; i < data.length - 1; i +=2) {
                    if (data[i].equals( key )) {
                        return true;
                    }
                }
                
            } else {
                Hashtable h = (Hashtable) storage;
                ck = h.containsKey(key);
            }
        }
        
        return ck;
    }

    /**
     * Removes the mapping for a key and returns its value.
     */
    public Object remove3(Object key) {
        // A null key returns null without searching.
        if (key == null) return null;
        
        Object removed = null;
        
        if (storage != null) {
            if (isArray()) {
                int n = -1;
                
                Object[] data = (Object[]) storage;

                // Scans pairs from the end; since keys are unique, the direction does not change
                // which pair is found.
                for (int i = data.length - 2; i >= 0; i -=2) {
                    if (data[i].equals( key )) {
                        n = i;
                        removed = data[i + 1];
                        break;
                    }
                }
                
                if (n==-1) {
                    return removed;
                }
                
                // move array elements below removed bits up
                Object[] newData = new Object[data.length - 2];
                // Copies the pairs before the removed one, then the pairs after it two slots
                // lower; e.g. removing index 2 of a length-6 array copies data[0..1] and
                // data[4..5] into a length-4 array.
                System.arraycopy(data, 0, newData, 0, n);
                if (n < newData.length) {
                    System.arraycopy(data, n + 2, newData, n,
                        newData.length - n);
                }
                
                // Removing the last pair returns to the null state of a new map.
                storage = (newData.length == 0) ? null : newData;
            } else {
                Hashtable h = (Hashtable) storage;
                removed = h.remove(key);
            }
            
            // A Hashtable removal that leaves seven entries converts back to array form.
            if (size2()==THRESHOLD-1 && !isArray()) {
                toArray();
            } 
        }
        
        return removed;
    }
    
    /**
     * Drops any existing maps, removes all mappings
     */
    public void clear() {
        storage = null;
    }
    
    /**
     * Builds the copy through put2, so it follows the same size-based form rules; the keys and
     * values themselves are shared, not copied.
     */
    public Object clone() {
        SmallMap clone = new SmallMap();
        
        if (isArray()) {
            Object[] data = (Object[]) storage;
            for (int i = 0; i < data.length - 1; i += 2) {
                clone.put2(data[i], data[i + 1]);
            }
        } else if (storage != null) {
            Hashtable h = (Hashtable) storage;
            for (Enumeration e=h.keys(); e.hasMoreElements();) {
                Object key = e.nextElement();
                clone.put2(key, h.get(key));
            }
        }
        
        return clone;
    }
    
    /**
     * Create an array of object values.
     */
    public Object[] copyValues(Object[] values) {
        // Returns null when empty, not a zero-length array; a supplied array is filled from index
        // 0 and must hold at least size2() slots.
        if (storage==null) return null;
        
        if (isArray()) {
            Object[] data = (Object[]) storage;
            if (values==null) {
                values = new Object[ data.length / 2 ]; 
            }
            // Values sit at odd indices, so i starts at 1 while j counts pairs.
            for(int i=1, j=0; i < data.length; i += 2, j++) {
                values[j]=data[i];
            }
        } else {
            Hashtable h = (Hashtable) storage;
            Enumeration e=h.elements();
            if (values==null) {
                values = new Object[ h.size() ];
            }
            // Hashtable values come in its enumeration order, not insertion order.
            for(int i=0; i < h.size() && e.hasMoreElements(); i++) {
                values[i]=e.nextElement();
            }            
        }
        
        return values;
    }

    /**
     * Create an array of object keys.
     */
    public Object[] copyKeys(Object[] keys) {
        // Works like copyValues but for keys: null when empty, and a supplied array needs at least
        // size2() slots.
        if (storage==null) return null;
        
        if (isArray()) {
            Object[] data = (Object[]) storage;
            if (keys==null) {
                keys = new Object[ data.length / 2 ]; 
            }
            for(int i=0, j=0; i < data.length - 1; i += 2, j++) {
                keys[j]=data[i];
            }
        } else {
            Hashtable h = (Hashtable) storage;
            Enumeration e=h.keys();
            if (keys==null) {
                keys = new Object[ h.size() ];
            }
            for(int i=0; i < h.size() && e.hasMoreElements(); i++) {
                keys[i]=e.nextElement();
            }            
        }
        
        return keys;
    }

    private boolean isArray() {
        return (storage instanceof Object[]);
    }
    
    private void toHashtable() {
        Object[] data = (Object[]) storage;
        // Initial capacity is the pair count, e.g. 8 for a 16-slot array.
        Hashtable h = new Hashtable( data.length / 2 );
        for(int i=0; i < data.length; i += 2) {
            h.put(data[i], data[i + 1]);
        }
        storage = h;
    }

    private void toArray() {
        Hashtable h = (Hashtable) storage;
        // Two slots per entry, each key followed by its value.
        Object[] data = new Object[ h.size() * 2 ];
        Enumeration e=h.keys();
        for(int i=0; e.hasMoreElements(); ) {
            Object key = e.nextElement();
            data[i++] = key;
            data[i++] = h.get(key);
        }
        storage = data;
    }

}
