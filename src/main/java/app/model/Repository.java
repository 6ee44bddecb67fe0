/*
 * Contract for a named store of Selection items returned in Vectors, with lookup by group and key,
 * keyword search, grouped bulk save, insert, replace, removal, count, flush and close.
 */
package app.model;

import java.util.Vector;

import app.settings.Selection;

public interface Repository {
    void flush();

    String getName();

    Vector getAll();
    
    Vector findAll(String keyword);

    void save(Selection item);

    Selection find(String group, String key) throws Exception;

    void update(String group, String key);

    void saveAll(Vector items, String group);

    void remove(String key);

    void delete(Selection node);

    void insert(String prefix, Selection value, String fallback);

    void replace(String oldName, Selection node, String tag);

    void close();

    int count();
}
