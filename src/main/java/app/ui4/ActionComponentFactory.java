/*
 * Builds Swing toolbar buttons, menu items, popup items and separators bound to ActionKeys
 * actions, and sizes toolbar controls by the height that ActionKeys.getHeight reports. Each public
 * add method creates a widget and, except addMenuSeparator, addPopupSeparator and
 * addToolBarSpacers, registers it as a property-change listener on the action. It then hands the
 * widget to a private bind helper that sets the action, mnemonic, icon, size and border and adds
 * it to the container. Icon toolbar buttons, text buttons added with showText false, and glue
 * pieces are also collected in the shared buttons vector, which getButtons exposes.
 */
package app.ui4;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

import app.ui.ActionKeys;
import app.ui.widgets.ActionButton;
import app.ui.widgets.ActionCheckBoxMenuItem;
import app.ui.widgets.MenuItem;
import app.ui.widgets.ModeToggleButton;

public class ActionComponentFactory {

    /**
     * Etched outline built once in the constructor; createSpacer applies this same instance to
     * every spacer, and getBorder returns it.
     */
    private Border border;

    /**
     * Filled by bindToolBarButton and createGlue; nothing in this class removes entries, so it
     * grows with every toolbar build.
     */
    private Vector buttons = new Vector();

    /**
     * largeHeight is chosen when ActionKeys.getHeight() returns exactly 24; smallHeight is chosen
     * for any other value.
     */
    private int largeHeight = 28;
    private int smallHeight = 24;

    Insets padding = new Insets(20, 20, 20, 20);

    public ActionComponentFactory() {

        // The inner empty border has zero width on all sides, so the compound adds no padding
        // beyond the etched line.
        this.border = BorderFactory
                .createCompoundBorder(
                        BorderFactory
                                .createEtchedBorder(Color.WHITE, new Color(148, 145, 140)),
                        BorderFactory.createEmptyBorder(0, 0, 0, 0));

    }

    public Vector getButtons() {
        return this.buttons;
    }

    public Border getBorder() {
        return this.border;
    }

    private JButton createSpacer() {

        // Maps the reported height to a control height, for example 24 gives largeHeight (28) and
        // 16 gives smallHeight (24).
        int height = ActionKeys.getHeight();
        height = (height == 24) ? largeHeight : smallHeight;

        // A 2-pixel-wide bordered divider built with this factory and a null argument; unlike the
        // glue pieces, it is not recorded in buttons.
        JButton spacer = new NonFocusButton(this, null);
        spacer.setBorder(border);
        spacer.setMaximumSize(new Dimension(2, height));
        spacer.setMinimumSize(new Dimension(2, 21));
        spacer.setPreferredSize(new Dimension(2, height));
        spacer.setActionCommand("");
        spacer.setMargin(new Insets(1, 20, 1, 20));

        return spacer;
    }

    /**
     * Disabled, unfilled filler with a preferred width of 20 and a maximum width of 10, placed on
     * both sides of the spacer.
     */
    private JButton createGlue() {

        int height = ActionKeys.getHeight();
        height = (height == 24) ? largeHeight : smallHeight;

        JButton spacer = new JButton();
        spacer.setBorder(createToolBarBorder());
        spacer.setMaximumSize(new Dimension(10, height));
        spacer.setMinimumSize(new Dimension(2, 21));
        spacer.setPreferredSize(new Dimension(20, height));
        spacer.setActionCommand("");
        spacer.setContentAreaFilled(false);
        spacer.setMargin(new Insets(1, 1, 1, 1));
        spacer.setEnabled(false);

        buttons.add(spacer);

        return spacer;
    }

    private static String mnemonicKey;

    // decodes the XOR-encoded action key
    static {
        // Builds mnemonicKey by XORing each character with a key cycled by index mod 5; the
        // interned result is the action property key that both mnemonic lookups read.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int xorKey;
            switch (i % 5) {
                case 0:
                    xorKey = 46;
                    break;
                case 1:
                    xorKey = 43;
                    break;
                case 2:
                    xorKey = 106;
                    break;
                case 3:
                    xorKey = 83;
                    break;
                default:
                    xorKey = 33;
            }
            chars[i] ^= xorKey;
        }
        mnemonicKey = new String(chars).intern();
    }

    /**
     * Adds a toolbar button bound to the action.
     */
    public JButton addToolBarButton(JToolBar toolbar, ActionKeys action,
                                    boolean showText) {

        // The button starts listening before binding, so later property changes on the action also
        // reach it.
        ActionButton button = new ActionButton();
        action.addPropertyChangeListener(button);

        bindToolBarButton(toolbar, button, action, showText);

        return button;
    }

    /**
     * Unlike bindToolBarButton, this sets the mnemonic before setAction and applies no size,
     * border or tracking. When showText is false it clears the icon and returns, leaving only the
     * action's text. Otherwise an action icon replaces the text.
     */
    public void configureButton(AbstractButton button, ActionKeys action,
                                boolean showText) {

        Integer mnemonic = (Integer) action.getValue(ActionComponentFactory.mnemonicKey);

        if (mnemonic != null) {
            button.setMnemonic(mnemonic.intValue());
        }

        button.setAction(action);

        Icon icon = action.getIcon();

        if (showText == false) {

            button.setIcon(null);
            return;
        }

        if (icon != null) {

            button.setText("");
            button.setIcon(icon);

        }

    }

    /**
     * Add a toggle button to the toolbar.
     */
    public JToggleButton addToolBarToggle(JToolBar toolbar, ActionKeys action) {

        // Only an icon set on the action is applied as the selected icon; showText is passed as
        // false, which matters only when the action has no icon.
        ModeToggleButton button = new ModeToggleButton();

        Icon selectedIcon = action.getSelectedIcon();

        if (selectedIcon != null) {

            button.setSelectedIcon(selectedIcon);
        }

        action.addPropertyChangeListener(button);

        bindToolBarButton(toolbar, button, action, false);

        return button;
    }

    /**
     * Add a button to the toolbar.
     */
    private void bindToolBarButton(JToolBar toolbar, AbstractButton button,
                                   ActionKeys action, boolean showText) {

        // setAction runs first so that the icon, empty text and mnemonic set below override what
        // the action installed.
        button.setAction(action);

        Integer mnemonic = (Integer) action.getValue(ActionComponentFactory.mnemonicKey);

        if (mnemonic != null) {

            button.setMnemonic(mnemonic.intValue());
        }

        Icon icon = action.getIcon();

        // Icon buttons get equal minimum, maximum and preferred sizes so the toolbar cannot
        // stretch them: 30x28 when the height is 24, otherwise 26x24.
        if (icon != null) {

            button.setIcon(icon);
            button.setText("");

            int height = ActionKeys.getHeight();

            if (height == 24) {
                button.setMaximumSize(new Dimension(30, largeHeight));
                button.setMinimumSize(new Dimension(30, largeHeight));
                button.setPreferredSize(new Dimension(30, largeHeight));
            } else {
                button.setMaximumSize(new Dimension(26, smallHeight));
                button.setMinimumSize(new Dimension(26, smallHeight));
                button.setPreferredSize(new Dimension(26, smallHeight));
            }

            button.setBorder(this.createToolBarBorder());

            buttons.add(button);

            toolbar.add(button);

        } else {

            // Text buttons are 12 pixels wide per character, so a 5-character label gives 60x24;
            // action.getText() must be non-null here.
            String text = action.getText();
            button.setMaximumSize(new Dimension(text.length() * 12, 24));
            button.setMinimumSize(new Dimension(text.length() * 12, 24));
            button.setPreferredSize(new Dimension(text.length() * 12, 24));

            // Only with showText false does a text button get a thin empty border and join
            // buttons; otherwise it keeps its default border and is not tracked.
            if (showText == false) {

                button.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
                buttons.add(button);
            }

            toolbar.add(button);
        }

    }

    public void addToolBarSpacers(JToolBar toolbar) {

        // Adds glue, spacer and glue in that order; each call creates fresh components and records
        // both glue pieces in buttons.
        toolbar.add(this.createGlue(), null);

        toolbar.add(this.createSpacer(), null);

        toolbar.add(this.createGlue(), null);

    }

    private void bindMenuButton(JMenu menu, AbstractButton button,
                                ActionKeys action) {

        // Menu items take all their properties from the action; no mnemonic, size or tracking is
        // applied.
        button.setAction(action);

        menu.add(button);

    }

    public JMenuItem addMenuItem(JMenu menu, ActionKeys action, boolean showText) {

        MenuItem button = new MenuItem();

        action.addPropertyChangeListener(button);

        bindMenuButton(menu, button, action);

        if (showText == false) {

            button.setIcon(null);
        }

        return button;
    }

    public JMenuItem addMenuItemWithAccelerator(JMenu menu, ActionKeys action,
                                                KeyStroke accelerator, boolean showText) {

        // The accelerator is set before bindMenuButton calls setAction.
        MenuItem button = new MenuItem();

        ((JMenuItem) button).setAccelerator(accelerator);

        action.addPropertyChangeListener(button);

        bindMenuButton(menu, button, action);

        if (showText == false) {

            button.setIcon(null);
        }

        return button;
    }

    private void bindPopupButton(JPopupMenu menu, AbstractButton button,
                                 ActionKeys action) {
        button.setAction(action);

        // Runs after setAction has applied the action's icon, so popup items never show an icon.
        button.setIcon(null);

        menu.add(button);

    }

    public JMenuItem addPopupMenuItem(JPopupMenu menu, ActionKeys action) {
        MenuItem button = new MenuItem();

        action.addPropertyChangeListener(button);

        bindPopupButton(menu, button, action);

        return button;
    }

    public JCheckBoxMenuItem addCheckMenuItem(JMenu menu, ActionKeys action) {

        // Only an icon set on the action is applied as the selected icon.
        ActionCheckBoxMenuItem button = new ActionCheckBoxMenuItem();

        Icon selectedIcon = action.getSelectedIcon();

        if (selectedIcon != null) {

            button.setSelectedIcon(action.getSelectedIcon());
        }

        action.addPropertyChangeListener(button);

        bindMenuButton(menu, button, action);

        return button;
    }

    public void addMenuSeparator(JMenu menu) {

        menu.add(new JSeparator());

    }

    public void addPopupSeparator(JPopupMenu menu) {

        menu.add(new JSeparator());

    }

    public Border createToolBarBorder() {
        // Returns a new border on each call, so no two buttons share a border instance.
        return BorderFactory.createEmptyBorder(1, 6, 1, 6);
    }

    public Insets getPadding() {
        return padding;
    }

}
