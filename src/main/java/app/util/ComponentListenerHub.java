package app.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A listener object for capturing AWT UI events.  <P>
 * <P/>
 * This class listens to a set of AWT components and feeds the time, text and identity of their
 * mouse and key events to the base class.
 */
public class ComponentListenerHub extends ListenerBase {
    private Vector components;
    private Object listener;
    private static final int STATUS_RECORDED = 3;
    private static final int DEFAULT_CAPACITY = 136;
    private static final boolean DEBUG = false;
    private static String errorMessage;

    /**
     * Set the listener object for attached components.  This will replace any listener previously attached
     * to all components previously passed to this object.  A <CODE>null</CODE> listener installs a
     * <CODE>ForwardingListener</CODE>.
     */
    public void setListener(Object obj) {
        Object objCopy = listener;
        if (!BaseSecureRandom.bypassChecks) {
            if (objCopy != null)
                detachListeners();
            objCopy = obj;
        }
        if (objCopy == null) {
            listener = new ForwardingListener(this);
            if (BaseSecureRandom.bypassChecks)
                listener = obj;
        } else {
            listener = obj;
        }
        attachAll();
    }

    /**
     * Detach the listener from all components.
     */
    private void detachListeners() {
        Component component;
        for (Enumeration enumeration = components.elements();
             enumeration.hasMoreElements(); ) {
            component = (Component) enumeration.nextElement();
            if (listener instanceof MouseMotionListener)
                component.removeMouseMotionListener((MouseMotionListener) listener);
            if (listener instanceof MouseListener)
                component.removeMouseListener((MouseListener) listener);
            if (listener instanceof KeyListener)
                component.removeKeyListener((KeyListener) listener);
        }

    }

    /**
     * Record an AWT event so it can be processed.  <P>
     * <P/>
     * The event's time of arrival, its text and its identity hash code are passed on to the base class.
     *
     * @param obj object to check.  Must be descendant of <CODE>AWTEvent</CODE>
     * @return a status code indicating whether this object was recorded or not
     * @throws IllegalArgumentException if <CODE>obj</CODE> does not descend from
     *                                  <CODE>AWTEvent</CODE>.
     */
    protected int recordEvent(Object obj)
            throws IllegalArgumentException {
        int i = 0;
        if (obj instanceof AWTEvent)
            i = 1;
        if (!BaseSecureRandom.bypassChecks) {
            if (i == 0)
                throw new EventException(errorMessage);
            feed(System.currentTimeMillis());
            feed(obj.toString());
            feed(System.identityHashCode(obj));
            i = STATUS_RECORDED;
        }
        return i;
    }

    /**
     * Attach the listener to all components.
     */
    private void attachAll() {
        detachListeners();
        Component component;
        for (Enumeration enumeration = components.elements();
             enumeration.hasMoreElements(); attachListeners(component))
            component = (Component) enumeration.nextElement();

    }

    /**
     * Attach the listener to a specific component.  The listener is stored as an <CODE>Object</CODE>;
     * only the listener interfaces it actually implements are attached.
     */
    private void attachListeners(Component component) {
        if (listener instanceof MouseMotionListener)
            component.addMouseMotionListener((MouseMotionListener) listener);
        if (listener instanceof MouseListener)
            component.addMouseListener((MouseListener) listener);
        if (listener instanceof KeyListener)
            component.addKeyListener((KeyListener) listener);
    }

    /**
     * Add a new component for tracking.  The component is added to the component-watch list, and the listener is
     * attached to it immediately.
     */
    public void addComponent(Component component) {
        components.addElement(component);
        attachListeners(component);
    }

    public boolean handleEvent(AWTEvent awtevent) {
        return feed(awtevent);
    }

    /**
     * Create a new <CODE>ComponentListenerHub</CODE> with the given capacity.
     *
     * @param i Capacity passed to the base class
     */
    public ComponentListenerHub(int i) {
        super(i);
        components = new Vector(4);
        setListener(null);
        attachAll();
    }

    /**
     * Create a new <CODE>ComponentListenerHub</CODE> with the default capacity of 136.
     */
    public ComponentListenerHub() {
        this(DEFAULT_CAPACITY);
    }


    // XOR-encoded error message
    static {
        int key[] = {39, 73, 123, 126, 103};
        char chars[] = ""
                .toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= key[i % 5];
        errorMessage = new String(chars).intern();
    }
}
