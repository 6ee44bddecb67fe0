/*
 * Panel that pairs a fixed-size button, whose icon an IconAnimator drives, with a text label, all
 * styled from a ThemeProvider. The panel's border, label colour and font follow two states: the
 * selected flag set by updateSelection and whether the animator is running. onStart and onStop,
 * the AnimationListener callbacks, swap the border for that state, and setHighlighted swaps in
 * hover borders. initComponents must run before anything touches the animator, since it creates
 * it. handleMouse passes events with the tag text to the registered MouseActionHandler.
 */
package app.ui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.log.ErrorLogger;
import sf.f.messages.LocalizedMessages;

public class TagButton extends JPanel implements AnimationListener {

    BorderLayout layout = new BorderLayout();
    JButton button = new JButton();
    /**
     * Stays null until setActionListener is called; while it is null, handleMouse ignores events.
     */
    MouseActionHandler actionListener = null;
    IconAnimator animator = null;
    Border buttonBorder = null;
    JLabel label = new JLabel();
    Font normalFont = null;
    Font highlightFont = null;
    /**
     * The six borders are chosen by state, not by their getter names: idle is unselected and
     * running, hover is unselected and stopped, active is selected and running, activeHover is
     * selected and stopped, inactive is highlighted and unselected, inactiveHover is highlighted
     * and selected.
     */
    Border idleBorder = null;
    Border hoverBorder = null;
    Border activeBorder = null;
    Border activeHoverBorder = null;
    Border inactiveBorder = null;
    Border inactiveHoverBorder = null;
    String text = "";
    Color background = null;
    MouseListener mouseHandler = null;
    boolean selected = false;
    ThemeProvider itemSource;
    /**
     * Used by position: [0] is appended to the label text, [2] and [1] are the BorderLayout
     * constraints for the button and the label, and [3] is the message key logged when loading
     * frames or the icon fails.
     */
    private static String[] lookupStrings;

    static {
        lookupStrings = new String[]{decode(""), decode(""), decode(""), decode("")};
    }

    /**
     * Each character is XORed with one of five keys picked by its index modulo 5, and the result
     * is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * If loading frames or the icon throws, the error is logged and the constructor returns before
     * background is recorded, so background stays null. An exception from initComponents is
     * printed, and background is still recorded.
     */
    public TagButton(ThemeProvider itemSource, String text) {
        try {
            this.text = text;
            this.itemSource = itemSource;
            initComponents();
            try {
                Vector v = itemSource.getItems();
                if (v != null) {
                    // The frames start at index 0; a null Vector leaves the animator without
                    // frames.
                    animator.setFrames(v, 0);
                }
                ImageIcon icon = itemSource.getIcon();
                if (icon != null) {
                    animator.setCurrentIcon(icon);
                }
            } catch (Exception e) {
                LocalizedMessages messages = LocalizedMessages.getInstance();
                ErrorLogger.log(text + " " + messages.getString(lookupStrings[3]));
                return;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        background = getBackground();
    }

    void initComponents() throws Exception {
        setLayout(layout);
        // Preferred, minimum and maximum are all 33 by 20, so layouts that honour these sizes keep
        // the button at that size.
        button.setPreferredSize(new Dimension(33, 20));
        button.setMinimumSize(new Dimension(33, 20));
        button.setMaximumSize(new Dimension(33, 20));
        layout.setVgap(0);
        layout.setHgap(1);
        add(button, lookupStrings[2]);
        normalFont = itemSource.getPlainFont();
        label.setFont(normalFont);
        add(label, lookupStrings[1]);
        idleBorder = itemSource.getNormalBorder();
        hoverBorder = itemSource.getHoverBorder();
        activeBorder = itemSource.getPressedBorder();
        activeHoverBorder = itemSource.getDisabledBorder();
        inactiveBorder = itemSource.getFocusBorder();
        inactiveHoverBorder = itemSource.getSelectedBorder();
        buttonBorder = itemSource.getPanelBorder();
        highlightFont = itemSource.getTextFont();
        button.setBorder(buttonBorder);
        setBorder(idleBorder);
        // The animator is created after the borders are loaded, and registers this panel so that
        // onStart and onStop can change the border.
        animator = new IconAnimator(button);
        animator.setListener(this);
        label.setText(String.valueOf(text).concat(lookupStrings[0]));
        // One handler serves the panel, the button and the label, so a click anywhere on the tag
        // is handled the same way.
        mouseHandler = new TagMouseListener(this);
        addMouseListener(mouseHandler);
        button.addMouseListener(mouseHandler);
        label.addMouseListener(mouseHandler);
    }

    /**
     * Highlighting picks a hover border by the selected flag. Turning it off calls updateSelection
     * with the current flag, which restores the border, label colour and font.
     */
    public void setHighlighted(boolean highlight) {
        if (!highlight) {
            updateSelection(selected);
            return;
        }
        if (selected) {
            setBorder(inactiveHoverBorder);
            return;
        }
        setBorder(inactiveBorder);
    }

    /**
     * For example, selected with the animator stopped gives activeHoverBorder, a red label and
     * highlightFont; unselected and running gives idleBorder, black text and normalFont.
     */
    public void updateSelection(boolean pbisSelected) {
        this.selected = pbisSelected;
        boolean running = animator.isRunning();
        if (this.selected) {
            if (running) {
                setBorder(activeBorder);
            } else {
                setBorder(activeHoverBorder);
            }
            label.setForeground(Color.red);
            label.setFont(highlightFont);
            return;
        }
        if (running) {
            setBorder(idleBorder);
        } else {
            setBorder(hoverBorder);
        }
        label.setForeground(Color.black);
        label.setFont(normalFont);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * This clears the fields the styling methods read, so updateSelection, setHighlighted, onStart
     * and onStop called afterwards set null borders and fonts. The handler is removed only from
     * the button.
     */
    public void release() {
        if (actionListener != null) {
            actionListener = null;
        }
        button.removeMouseListener(mouseHandler);
        animator.release();
        idleBorder = null;
        hoverBorder = null;
        activeBorder = null;
        activeHoverBorder = null;
        inactiveBorder = null;
        inactiveHoverBorder = null;
        buttonBorder = null;
        normalFont = null;
        highlightFont = null;
    }

    public String getText() {
        return text;
    }

    /**
     * True while the animator reports it is running.
     */
    public boolean isActive() {
        return animator.isRunning();
    }

    public void startAnimation() {
        animator.start();
    }

    public void stopAnimation() {
        animator.requestStop();
    }

    public void setActionListener(MouseActionHandler listener) {
        actionListener = listener;
    }

    /**
     * The event is passed on together with the tag text, so one handler can tell the tags apart.
     */
    public void handleMouse(MouseEvent event) {
        if (actionListener == null) {
            return;
        }
        actionListener.onMouseAction(text, event);
    }

    /**
     * Sets the same border as updateSelection's running branch and leaves the label's colour and
     * font unchanged; onStop mirrors the stopped branch.
     */
    public void onStart() {
        if (selected) {
            setBorder(activeBorder);
            return;
        }
        setBorder(idleBorder);
    }

    public void onStop() {
        if (selected) {
            setBorder(activeHoverBorder);
            return;
        }
        setBorder(hoverBorder);
    }
}
