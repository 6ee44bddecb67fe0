package app.ui.widgets;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

/**
 * Panel that subclasses fill with their controls in contentPanel. The host
 * receives what the panel produces; the descriptions are its tool tips.
 * The six action methods are what the ButtonCommandRelays call.
 */
public class BaseActionButton extends JPanel {
    protected JPanel contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    protected ListenerCallback callback;
    protected String text;

    public BaseActionButton(ListenerCallback callback, String text, String shortDesc, String longDesc) {
        super(new BorderLayout());
        this.callback = callback;
        this.text = text;
        setToolTipText(longDesc != null ? longDesc : shortDesc);
        add(contentPanel, BorderLayout.CENTER);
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
}
