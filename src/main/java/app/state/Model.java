package app.state;

import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
 * Domain model that a Controller saves through its Store.
 */
public interface Model extends Serializable {

    void setStatus(String message);

    void addPropertyChangeListener(PropertyChangeListener listener);
}
