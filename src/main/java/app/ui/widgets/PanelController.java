/*
 * Panel with a text field above a left-aligned row of six buttons. Each button's click goes
 * through its own relay to the numbered hook of the same position, and focus on the field goes
 * through PanelFocusGainedRelay to fieldFocusGained. Every hook is empty here, so a subclass
 * overrides the ones it needs.
 */
package app.ui.widgets;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel with a text field and a row of six command buttons; subclasses give
 * the commands and what the field does when it gains the focus.
 */
public class PanelController extends JPanel {
    protected JTextField field = new JTextField();
    protected JButton[] buttons = new JButton[6];

    /**
     * labels needs at least six entries, or labels[i] throws ArrayIndexOutOfBoundsException;
     * entries past the sixth are ignored.
     */
    public PanelController(String[] labels) {
        super(new BorderLayout());
        // Order matters: relays[0] goes to the first button and calls firstActionPerformed,
        // through relays[5] for the sixth.
        ActionListener[] relays = {new PanelCommandRelayA(this), new PanelCommandRelayB(this),
            new PanelCommandRelayC(this), new PanelCommandRelayD(this), new PanelCommandRelayE(this),
            new PanelCommandRelayF(this)};
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new JButton(labels[i]);
            buttons[i].addActionListener(relays[i]);
            row.add(buttons[i]);
        }
        field.addFocusListener(new PanelFocusGainedRelay(this));
        add(field, BorderLayout.NORTH);
        add(row, BorderLayout.CENTER);
    }

    public void firstActionPerformed(ActionEvent e) {
    }

    public void secondActionPerformed(ActionEvent e) {
    }

    public void thirdActionPerformed(ActionEvent e) {
    }

    public void fourthActionPerformed(ActionEvent e) {
    }

    public void fifthActionPerformed(ActionEvent e) {
    }

    public void sixthActionPerformed(ActionEvent e) {
    }

    public void fieldFocusGained(FocusEvent e) {
    }
}
