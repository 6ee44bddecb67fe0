/*
 * Contract for a collection of Node items kept in Vectors and addressed by name; the name lookup
 * can throw.
 */
package app.store;

import java.util.Vector;

import app.settings.Node;

public interface SessionStore {
    void clear();

    Vector getAll();

    Node findByName(String name) throws Exception;

    void removeByName(String name);

    void addAll(Vector items);

    void addItem(Node node);

    void removeItem(Node node);

    void putItem(String name, Node node, String extra);
}
