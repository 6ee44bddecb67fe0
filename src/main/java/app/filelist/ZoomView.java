package app.filelist;

import java.awt.Font;

import javax.swing.JTextArea;

/**
 * Text view whose font follows a zoom in percent.
 */
class ZoomView extends JTextArea {
    private final Font base = new Font(Font.MONOSPACED, Font.PLAIN, 12);

    ZoomView() {
        setFont(base);
    }

    void setZoom(int percent) {
        setFont(base.deriveFont(base.getSize2D() * percent / 100f));
    }
}
