package app.state;

import java.util.Vector;

/**
 * Storage of a domain model: the Controller hands its model and values to it.
 */
public interface Store {

    Object[] loadValues(String[] keys, boolean useDefaultValues);

    Object loadValue(String key, boolean useDefaultValue);

    void saveVector(Vector v);

    void saveObject(Object object);

    void removeVector(Vector v);

    void removeObject(Object object);

    /** Restores the saved model, or null when there is none. */
    Snapshot load(boolean useDefaultValues);

    void save(Model model);
}
