package app.ui.widgets;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import org.junit.Test;

public class RelayPanelsTest {

    @Test
    public void buttonsReachTheirPanelActions() {
        StringBuilder calls = new StringBuilder();
        PanelController panel = new PanelController(new String[] {"1", "2", "3", "4", "5", "6"}) {
            public void firstActionPerformed(ActionEvent e) { calls.append('1'); }
            public void secondActionPerformed(ActionEvent e) { calls.append('2'); }
            public void thirdActionPerformed(ActionEvent e) { calls.append('3'); }
            public void fourthActionPerformed(ActionEvent e) { calls.append('4'); }
            public void fifthActionPerformed(ActionEvent e) { calls.append('5'); }
            public void sixthActionPerformed(ActionEvent e) { calls.append('6'); }
            public void fieldFocusGained(FocusEvent e) { calls.append('f'); }
        };
        for (int i = 5; i >= 0; i--)
            panel.buttons[i].doClick();
        for (java.awt.event.FocusListener l : panel.field.getFocusListeners())
            l.focusGained(new FocusEvent(panel.field, FocusEvent.FOCUS_GAINED));

        DlPanel dl = new DlPanel("p", "s") {
            public void primaryAction(ActionEvent e) { calls.append('p'); }
            public void secondaryAction(ActionEvent e) { calls.append('s'); }
        };
        dl.secondaryButton.doClick();
        dl.primaryButton.doClick();

        DmPanel dm = new DmPanel("o", "v") {
            public void open(ActionEvent e) { calls.append('o'); }
            public void save(ActionEvent e) { calls.append('v'); }
        };
        dm.saveButton.doClick();
        dm.openButton.doClick();

        assertEquals("654321fspvo", calls.toString());
    }
}
