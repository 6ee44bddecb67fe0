package app.util;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A dummy event listener for capturing the state of an event.  <P>
 * <P/>
 * The dummy event listener will catch events and report them to the encapsulating <CODE>
 * ComponentListenerHub</CODE> to be recorded.<P/>
 */
class ForwardingListener implements KeyListener, MouseMotionListener, MouseListener {
    ComponentListenerHub owner;

    public void mouseReleased(MouseEvent mouseevent) {
    }

    public void mousePressed(MouseEvent mouseevent) {
        forward(mouseevent);
    }

    public void mouseMoved(MouseEvent mouseevent) {
        forward(mouseevent);
    }

    public void mouseExited(MouseEvent mouseevent) {
    }

    public void mouseEntered(MouseEvent mouseevent) {
    }

    public void mouseDragged(MouseEvent mouseevent) {
        forward(mouseevent);
    }

    public void mouseClicked(MouseEvent mouseevent) {
    }

    public void keyTyped(KeyEvent keyevent) {
        forward(keyevent);
    }

    public void keyReleased(KeyEvent keyevent) {
    }

    public void keyPressed(KeyEvent keyevent) {
    }

    private void forward(AWTEvent awtevent) {
        owner.handleEvent(awtevent);
    }

    ForwardingListener(ComponentListenerHub componentlistenerhub) {
        super();
        owner = componentlistenerhub;
    }
}
