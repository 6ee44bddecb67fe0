package app.state;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.SwingPropertyChangeSupport;

/**
 * Base for observable data models that notify registered listeners of
 * property changes.
 * 
 * @see java.beans.PropertyChangeListener
 */
public class ObservableModel {
    
    /**
     * Bean property change support for notifying listeners.
     */
    protected transient SwingPropertyChangeSupport support;
    
    public static boolean guard = false;

    /**
     * Fires a property change to the registered listeners, if any.
     */
    protected void fireChange(String field, Object previous, Object present) {
        if ( support != null) {
            support.firePropertyChange(field, previous, present);
        }
    }

    protected void fireChange(PropertyChangeEvent evt) {
        if ( support != null) {
            support.firePropertyChange(evt);
        }
    }

    /**
     * Constructs property change support if absent, registers new property
     * change listener.
     */
    public synchronized void addPropertyChangeListener(
        PropertyChangeListener propertyChangeListener) {
        if (support == null) {
            support = new SwingPropertyChangeSupport(this);
        }
        support.addPropertyChangeListener(propertyChangeListener);
    }

    /** The last status message; not saved with the model */
    private String status;

    public void setStatus(String message) {
        String old = status;
        status = message;
        fireChange("status", old, message);
    }

    public void addListener(PropertyChangeListener listener) {
        addPropertyChangeListener(listener);
    }

    public void removeListener(PropertyChangeListener listener) {
        removePropertyChangeListener(listener);
    }

    /**
     * Removes a registered listener.
     */
    public synchronized void removePropertyChangeListener(
        PropertyChangeListener propertyChangeListener) {
        if (support!=null) {
            support.removePropertyChangeListener(propertyChangeListener);
        }
    }
    
}
