/*
 * Finds whether the character at an offset lies inside an HTML anchor and reports that anchor's
 * href to a LinkListener. mouseClicked gets the offset from a click point, and updateLinkAt gets
 * it from CaretSyncListener's caret updates. In an editable pane, the href, the character
 * attributes and the offset go to onLinkClick and the tooltip shows the href. In a read-only pane,
 * only onHover is sent. setListener must be called before the first click or caret update, because
 * onLinkClick is invoked on the listener directly.
 */
package app.ui.editor;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import app.log.BuildFlags;

public class LinkClickHandler extends MouseAdapter implements MouseMotionListener {
    private LinkListener listener = null;
    private JTextPane textPane = null;
    private int clickOffset = 0;

    /**
     * With a null pane the constructor registers nothing. Otherwise the handler adds itself to the
     * pane as both a mouse listener and a motion listener.
     */
    public LinkClickHandler(JTextPane textPane) {
        this.textPane = textPane;
        if (BuildFlags.flag == 0) {
            if (this.textPane == null) {
                return;
            } else {
                this.textPane.addMouseListener(this);
            }
        }
        this.textPane.addMouseMotionListener(this);
    }

    public void setListener(LinkListener listener) {
        this.listener = listener;
    }

    /**
     * Hover notices are dropped while no listener is set.
     */
    private void notifyHover(String href) {
        if (BuildFlags.flag == 0) {
            if (this.listener == null) {
                return;
            }
        }
        this.listener.onHover(href);
    }

    /**
     * Motion events are received, but link state changes only on clicks and caret updates.
     */
    public void mouseDragged(MouseEvent mouseEvent) {
    }

    public void mouseMoved(MouseEvent mouseEvent) {
    }

    public void mouseClicked(MouseEvent mouseEvent) {
        int flag = BuildFlags.flag;
        int offset = 0;
        try {
            JTextPane jTextPane = (JTextPane) mouseEvent.getSource();
            Point point = new Point(mouseEvent.getX(), mouseEvent.getY());
            if (flag == 0) {
                // viewToModel gives a negative value when the point maps to no position, and the
                // click is then ignored.
                offset = jTextPane.viewToModel(point);
                if (offset < 0) {
                    return;
                }
            }
            Document document = jTextPane.getDocument();
            if (flag == 0) {
                if (!(document instanceof HTMLDocument)) {
                    return;
                }
            }
            // The leaf element at the offset carries an HTML.Tag.A attribute whose value is itself
            // an attribute set that holds HREF.
            AttributeSet charactersAttributes = ((HTMLDocument) document).getCharacterElement(offset).getAttributes();
            AttributeSet anchor = (AttributeSet) charactersAttributes.getAttribute(HTML.Tag.A);
            Object value = anchor;
            if (flag == 0) {
                value = anchor == null ? null : anchor.getAttribute(HTML.Attribute.HREF);
            }
            String href = (String) value;
            if (href != null) {
                // In an editable pane a link click is reported with its attributes and offset. A
                // read-only pane falls through to a hover notice instead.
                if (jTextPane.isEditable()) {
                    setToolTip(href);
                    this.listener.onLinkClick(href, charactersAttributes, offset);
                    if (flag == 0) {
                        return;
                    }
                }
                notifyHover(href);
                if (flag == 0) {
                    return;
                }
            }
            // Clicking off any link in an editable pane clears the tooltip and sends nulls with
            // the offset, which tells the listener there is no link there.
            if (jTextPane.isEditable()) {
                setToolTip(null);
                this.listener.onLinkClick(null, null, offset);
            }
        } catch (Exception unused) {
            // Any failure while resolving the link is reported as "no link here".
            if (flag == 0) {
                setToolTip(null);
                if (offset < 0) {
                    return;
                }
            }
            this.listener.onLinkClick(null, null, offset);
        }
    }

    /**
     * Uses the same anchor lookup as mouseClicked but takes its offset from the caret, and
     * negative offsets do nothing. For example, with the caret at 12 inside an anchor with href
     * "x" in an editable pane, the tooltip becomes "x" and onLinkClick("x", attrs, 12) is sent.
     */
    public void updateLinkAt(int offset) {
        int flag = BuildFlags.flag;
        try {
            if (offset >= 0) {
                Document document = this.textPane.getDocument();
                if (flag == 0) {
                    if (!(document instanceof HTMLDocument)) {
                        return;
                    }
                }
                AttributeSet charactersAttributes = ((HTMLDocument) document).getCharacterElement(offset).getAttributes();
                AttributeSet anchor = (AttributeSet) charactersAttributes.getAttribute(HTML.Tag.A);
                Object value = anchor;
                if (flag == 0) {
                    value = anchor == null ? null : anchor.getAttribute(HTML.Attribute.HREF);
                }
                String href = (String) value;
                if (href != null) {
                    if (flag == 0) {
                        if (this.textPane.isEditable()) {
                            setToolTip(href);
                            this.listener.onLinkClick(href, charactersAttributes, offset);
                            return;
                        }
                    }
                    notifyHover(href);
                    if (flag == 0) {
                        return;
                    }
                }
                // A read-only pane gets no notice when the caret is off a link. An editable pane
                // has its tooltip cleared and receives nulls.
                if (flag == 0) {
                    if (!this.textPane.isEditable()) {
                        return;
                    }
                    setToolTip(null);
                }
                this.listener.onLinkClick(null, null, offset);
            }
        } catch (Exception unused) {
            if (flag == 0) {
                setToolTip(null);
                if (offset < 0) {
                    return;
                }
            }
            this.listener.onLinkClick(null, null, offset);
        }
    }

    /**
     * With a null pane, tooltip changes do nothing.
     */
    private void setToolTip(String text) {
        if (BuildFlags.flag == 0) {
            if (this.textPane == null) {
                return;
            }
        }
        this.textPane.setToolTipText(text);
    }

    private String getToolTip() {
        if (BuildFlags.flag == 0) {
            if (this.textPane == null) {
                return null;
            }
            return this.textPane.getToolTipText();
        }
        return this.textPane.getToolTipText();
    }

    private void setCursorType(int cursorType) {
        if (BuildFlags.flag == 0) {
            if (this.textPane == null) {
                return;
            }
        }
        this.textPane.setCursor(Cursor.getPredefinedCursor(cursorType));
    }
}
